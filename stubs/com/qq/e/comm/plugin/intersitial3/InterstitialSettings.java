/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.intersitial3;

import java.util.HashMap;
import java.util.Map;

/** Per placement: seconds before the close icon shows, and ticks before the countdown-end event. */
public class InterstitialSettings {
    public static final int DEFAULT_CLOSE_COUNTDOWN = 5;
    private static final Map<String, int[]> settings = new HashMap<>();

    public static void set(String placementId, int closeCountdown, int countdownEndDelay) {
        settings.put(placementId, new int[]{closeCountdown, countdownEndDelay});
    }

    public static int getCloseCountdown(String placementId) {
        int[] s = settings.get(placementId);
        return s != null ? s[0] : DEFAULT_CLOSE_COUNTDOWN;
    }

    public static int getCountdownEndDelay(String placementId) {
        int[] s = settings.get(placementId);
        return s != null ? s[1] : DEFAULT_CLOSE_COUNTDOWN;
    }
}
