/*
 * Reports whether the keyguard is showing right now, and answers false when the keyguard service
 * is unavailable.
 */
package com.sydatra.android.rygzdcg.puzzle.utils;

import android.app.KeyguardManager;
import android.content.Context;

public class ScreenLockCheck {
    public static boolean isDeviceLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }
}
