package com.sydatra.android.rygzdcg;

import com.cc.common.ui.SplashAdActivity;

/**
 * The launcher: privacy consent, config download and splash ad, then the main menu.
 */
public class SplashActivity extends SplashAdActivity {

    /**
     * The screen the splash base class opens when it finishes.
     */
    @Override
    protected Class FinishAndStartActivity() {
        return MainActivity.class;
    }
}
