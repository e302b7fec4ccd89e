/*
 * Robolectric tests of the first launch through SplashActivity: the privacy dialog and its two
 * links, refusing, which finishes the activity without initializing the union SDK, and agreeing,
 * which shows a splash ad and then opens MainActivity. The "showPrivate" preference carries
 * consent between launches: it stays 0 after a refusal, becomes 1 after agreeing, and a preset 1
 * skips the dialog. The last two tests replace the served config with one that has ads off, or
 * with an unreachable URL, and check that the menu still opens exactly once.
 */
package com.sydatra.android.rygzdcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cc.common.help.HelperManager;
import com.cc.common.util.DownloadConfig;
import com.cc.common.util.SharedPreferencesUtil;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import configserver.ConfigServer;

/**
 * The start: privacy consent, config download, splash ad, main menu.
 */
public class StartTest extends AppTest {

    /**
     * Runs before each test, so every test starts from the default config; a test that needs
     * another one calls ConfigServer.serve afterwards.
     */
    @Before
    public void serveConfig() throws IOException {
        ConfigServer.serveDefault();
        // The id is static and outlives a test, so it is cleared here; otherwise a null check
        // could see an id set by an earlier test.
        VivoUnionSDK.initializedAppId = null;
    }

    /**
     * Fails unless the latest dialog is showing; the cast throws ClassCastException if that dialog
     * is not an AlertDialog.
     */
    private static AlertDialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void privacyLinksOpenTheBrowser() {
        SplashActivity splash = launch(SplashActivity.class, null);
        TextView text = privacyDialog().findViewById(R.id.ppp);
        // The consent text must hold exactly two clickable spans, the user page first and the
        // privacy page second.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The span is clicked directly, with the text view as its widget; the shadow records the
        // ACTION_VIEW intent instead of opening a browser.
        links[0].onClick(text);
        Intent user = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, user.getAction());
        assertEquals("https://pages.example/zqUser.html", user.getDataString());
        links[1].onClick(text);
        // getNextStartedActivity removes each intent it returns, so this call sees the second
        // link's intent.
        assertEquals("https://pages.example/zqprivacy.html", shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void refusingClosesTheAppWithoutInit() {
        SplashActivity splash = launch(SplashActivity.class, null);
        privacyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        idle(3000);
        assertTrue(splash.isFinishing());
        assertNull(VivoUnionSDK.initializedAppId);
        // Consent stays 0 after a refusal; only a stored 1 skips the dialog on a later launch, as
        // the ads-off test shows.
        assertEquals(0, new SharedPreferencesUtil(splash).getInt("showPrivate"));
    }

    /** Also the README's start command: it saves the screen it reaches as target/start-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void agreeingShowsTheSplashAdThenTheMainMenu() throws IOException {
        SplashActivity splash = launch(SplashActivity.class, null);
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(1, new SharedPreferencesUtil(splash).getInt("showPrivate"));
        ViewGroup container = splash.findViewById(R.id.splash_container);
        waitUntil(() -> container.getChildCount() > 0);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("105623884", VivoUnionSDK.initializedAppId);
        // The default config turns ads on, while the ads-off test's config leaves this false.
        assertTrue(HelperManager.getInstance(splash).isAdOpen());
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity menu = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        // The qualifiers fix the screen at 360 by 640 dp at xhdpi, a scale of 2, so the bitmap is
        // 720 by 1280 pixels; NATIVE graphics mode makes draw produce real pixels.
        View screen = menu.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream throws if the target folder does not exist; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void withAdsOffTheMenuOpensAfterTwoSeconds() throws IOException {
        ConfigServer.serve("{\"channel_vivo\": false, \"gdtId2\": \"m\", \"gdtKp\": \"k\"}");
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).addInt("showPrivate", 1);
        SplashActivity splash = launch(SplashActivity.class, null);
        assertNull("no dialog on a later launch", ShadowDialog.getLatestDialog());
        // Waiting for gdtKp "k" proves that this config, and not the default one, has been read
        // before isAdOpen is checked.
        waitUntil(() -> "k".equals(HelperManager.getInstance(splash).getCurrentConfig().gdtKp));
        assertFalse(HelperManager.getInstance(splash).isAdOpen());
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        next(splash, MainActivity.class);
    }

    @Test
    public void withNoConfigTheMenuOpensOnceWithAdsOff() throws IOException {
        // Port 0 lets the system pick a free loopback port; closing the socket at once leaves a
        // port where connections are refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // The config URL is read from the app's manifest metadata, so it is changed in the package
        // manager's stored package info before launch.
        Bundle settings = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        String url = settings.getString(DownloadConfig.CONFIG_URL);
        settings.putString(DownloadConfig.CONFIG_URL, "http://127.0.0.1:" + closed + "/config.json");
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).addInt("showPrivate", 1);
        SplashActivity splash = launch(SplashActivity.class, null);
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, MainActivity.class);
        assertFalse(HelperManager.getInstance(splash).isAdOpen());

        // Restoring the URL lets a later download succeed, which ads turning on then confirms.
        settings.putString(DownloadConfig.CONFIG_URL, url);
        waitUntil(() -> HelperManager.getInstance(splash).isAdOpen());
        // Even after the late config turns ads on, no second menu starts and no splash ad appears.
        idle(5000);
        assertNull("no second menu", shadowOf(splash).getNextStartedActivity());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
    }
}
