package com.sydatra.android.rygzdcg.puzzle.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Full screen: no status bar and no navigation bar until the user swipes them in.
 */
public class HideSystemUI {
    /**
     * STICKY lets bars the user swipes in hide again by themselves. The LAYOUT flags lay content
     * out as if the bars were absent, so it doesn't jump when they show or hide.
     */
    private static final int FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    public static void hideUI(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(FLAGS);
    }

    /** Also keeps the window full screen, for a screen that is just being created. */
    public static void hideUIAgain(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideUI(activity);
    }
}
