/*
 * Each test builds a Config from a JSON string and a channel name, and then reads the values back
 * through Config.getInstance(). The later tests call HelperManager.showCp and watch Robolectric's
 * latest dialog to see whether an interstitial loaded.
 */
package com.sydatra.android.rygzdcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;

import com.cc.common.BaseApp;
import com.cc.common.help.Config;
import com.cc.common.help.HelperManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad rules the screens rest on: config parsing, ads open by channel, the interstitial's
 * interval and its load.
 */
public class AdRulesTest extends AppTest {

    @Test
    public void configParsingFallsBackAndBadJsonTurnsAdsOff() {
        // A cp_interval that is not a number falls back to 30, and the absent cp_scale is 30 as
        // well.
        new Config("{\"channel_vivo\": true, \"cp_interval\": \"soon\"}", "vivo");
        Config config = Config.getInstance();
        assertTrue(config.adOpen);
        assertEquals(30, config.cp_interval);
        assertEquals(30, config.cp_scale);

        new Config("{\"channel_vivo\": true, \"cp_interval\": 60, \"cp_scale\": 5, \"gdtKp\": \"k\"}", "vivo");
        assertEquals(60, Config.getInstance().cp_interval);
        assertEquals(5, Config.getInstance().cp_scale);
        assertEquals("k", Config.getInstance().gdtKp);

        // Text that is not JSON leaves ads off.
        new Config("not json", "vivo");
        assertFalse(Config.getInstance().adOpen);
    }

    @Test
    public void adsOpenOnlyForTheAppsOwnChannel() {
        // Only the channel_ key for the given channel counts: vivo's true opens nothing for oppo,
        // and "Vivo" does not match channel_vivo, so the match is case-sensitive.
        new Config("{\"channel_vivo\": true, \"channel_oppo\": false}", "oppo");
        assertFalse(Config.getInstance().adOpen);
        new Config("{\"channel_vivo\": true}", "Vivo");
        assertFalse(Config.getInstance().adOpen);
        new Config("{\"channel_oppo\": true}", "oppo");
        assertTrue(Config.getInstance().adOpen);
    }

    @Test
    public void interstitialIntervalCountsOnlyShownOnes() {
        BaseApp app = new BaseApp();
        // Times are in ms and the interval is in seconds. 100000 passes; 129999 is under 30 s
        // later and fails twice, so a refused call does not reset the clock; 130000 is exactly 30
        // s and passes.
        assertTrue(app.checkCpTime(100000, 30));
        assertFalse(app.checkCpTime(129999, 30));
        assertFalse(app.checkCpTime(129999, 30));
        assertTrue(app.checkCpTime(130000, 30));
    }

    /** The interval is set to one second here, as the check uses the wall clock. */
    @Test
    public void showCpLoadsTheInterstitialWhenAdsAreOpenAndTheIntervalAllows() throws InterruptedException {
        MainActivity screen = launch(MainActivity.class, null);
        HelperManager.getInstance(screen).showCp(screen, false, true);
        idle(1000);
        assertNull("ads are off before a config arrives", ShadowDialog.getLatestDialog());

        // An interval of 1 s lets the test wait past it with a real sleep.
        new Config("{\"channel_vivo\": true, \"gdtId2\": \"m\", \"gdtCp2\": \"cp\", \"cp_interval\": 1}", "vivo");
        HelperManager.getInstance(screen).showCp(screen, true, true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();

        // Within the second, the same dialog is still the latest, so no new ad was loaded.
        HelperManager.getInstance(screen).showCp(screen, true, true);
        idle(500);
        assertEquals("the interval has not passed", ad, ShadowDialog.getLatestDialog());
        // The 1.1 s sleep passes the 1 s interval on the wall clock, and a new dialog then
        // appears.
        Thread.sleep(1100);
        HelperManager.getInstance(screen).showCp(screen, true, true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != ad);
    }

    @Test
    public void theInterstitialShowsOnTheScreenThatLoadedIt() {
        // No cp_interval is set, so the 30-second default applies; both showCp calls pass false,
        // and the second ad still loads at once.
        new Config("{\"channel_vivo\": true, \"gdtId2\": \"m\", \"gdtCp2\": \"cp\"}", "vivo");
        MainActivity first = launch(MainActivity.class, null);
        HelperManager.getInstance(first).showCp(first, false, true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.dismiss();

        MainActivity second = launch(MainActivity.class, null);
        HelperManager.getInstance(second).showCp(second, false, true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != ad);
        // The dialog's base context is the second activity, so the ad is attached to the screen
        // that asked for it.
        assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}
