/*
 * Static pass-throughs to VivoUnionSDK: one registers a handler for missed order events, the other
 * reports a list of orders as complete.
 */
package com.cc.common.help;

import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

/**
 * Hands order events on to the vivo union SDK.
 */
public class VivoUnionHelper {

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }

    public static void reportOrderComplete(List<String> orders) {
        // Every report passes false as the SDK's second argument.
        VivoUnionSDK.reportOrderComplete(orders, false);
    }
}
