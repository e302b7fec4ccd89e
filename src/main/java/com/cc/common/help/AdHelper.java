/*
 * No-op banner and interstitial hooks that subclasses such as VivoHelper override.
 */
package com.cc.common.help;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 广告辅助基类
 */
public class AdHelper {
    protected void showBanner(ViewGroup parent) {
    }

    protected void preloadIntersitialAd(final Activity activity) {
    }

}
