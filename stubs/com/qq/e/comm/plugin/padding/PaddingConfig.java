/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.padding;

import com.qq.e.comm.plugin.model.BaseAdInfo;

/** No extra touch padding is configured for any scene here. */
public class PaddingConfig {
    public enum AdScene {
        FULL_SCREEN_INTERSTITIAL
    }

    public static class PaddingInfo {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static PaddingInfo getPaddingInfo(AdScene scene, BaseAdInfo adInfo) {
        return null;
    }
}
