/*
 * Stand-in for the vivo union SDK (not served): sign-in is a plain stand-in that signs nobody in,
 * and billing always answers unpaid.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    public static final int PAY_UNPAID = -1;
    /** The app id the SDK was started with; null until initSdk. */
    public static String initializedAppId;
    private static VivoAccountCallback accountCallback;

    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo info) {
        initializedAppId = appId;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // Nothing is ever paid here, so there are no missed orders to hand over.
        handler.process(new ArrayList<OrderResultInfo>());
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        if (accountCallback != null) {
            accountCallback.onVivoAccountLoginCancel();
        }
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        callback.onVivoPayResult(PAY_UNPAID, null);
    }

    public static void queryMissOrderResult(String openId) {
    }

    public static void reportOrderComplete(List<String> orders, boolean all) {
    }
}
