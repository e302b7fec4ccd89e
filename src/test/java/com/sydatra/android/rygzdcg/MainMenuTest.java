/*
 * Launches the main menu before each test and drives its two list buttons, its back press and the
 * dialogs the screen gets from the shared library. The last shown dialog is read through
 * ShadowDialog and started intents through the activity's shadow. After each dialog button click
 * the main looper is idled 100 ms so the click handler and the dismissal have run before the
 * assertions.
 */
package com.sydatra.android.rygzdcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.cc.common.ui.CheckPermissionImp;
import com.sydatra.android.rygzdcg.ui.color.ListActivity;
import com.sydatra.android.rygzdcg.ui.puzzle.ListPuzzleActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main menu, and the shared library's dialogs as a screen calls them.
 */
public class MainMenuTest extends AppTest {
    /**
     * A new MainActivity per test, created in openMenu.
     */
    private MainActivity menu;

    @Before
    public void openMenu() {
        menu = launch(MainActivity.class, null);
    }

    /**
     * The library dialogs are framework AlertDialogs, unlike the AppCompat exit dialog; this fails
     * if the latest dialog is not showing.
     */
    private static android.app.AlertDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (android.app.AlertDialog) dialog;
    }

    /**
     * Text of the first item in the primary clip; with nothing copied the chain throws.
     */
    private String clipboard() {
        return ((ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Each button must start exactly the expected list screen; next() also launches it, so the
     * list must build without errors.
     */
    @Test
    public void buttonsOpenTheLists() {
        menu.findViewById(R.id.buttonColoring).performClick();
        next(menu, ListActivity.class);
        menu.findViewById(R.id.buttonPuzzle).performClick();
        next(menu, ListPuzzleActivity.class);
    }

    /**
     * The negative button keeps the menu open; after a second back press the positive button on
     * the dialog object from the first press makes the menu finish.
     */
    @Test
    public void backAsksBeforeLeaving() {
        menu.onBackPressed();
        androidx.appcompat.app.AlertDialog exit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(menu.isFinishing());
    }

    /**
     * Feedback dialog: neutral copies the mail address and closes, negative starts a mailto
     * ACTION_SENDTO to that address, positive only closes.
     */
    @Test
    public void feedbackCopiesTheAddressOrSendsMail() {
        menu.showFeedBackTipsDialog();
        shownDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(100);
        assertEquals(menu.getString(R.string.mail_address), clipboard());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        menu.showFeedBackTipsDialog();
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        Intent mail = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + menu.getString(R.string.mail_address), mail.getDataString());

        menu.showFeedBackTipsDialog();
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAMailAppTheCopyDialogShows() {
        // With activity checks on, Robolectric resolves no mail activity, so feedBack takes its
        // path for a device without a mail app.
        shadowOf(menu.getApplication()).checkActivities(true);
        menu.feedBack();
        android.app.AlertDialog copy = shownDialog();
        copy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(menu.getString(R.string.mail_address), clipboard());
    }

    /**
     * Both listeners record the button id; only the positive one should fire, and the message
     * argument must appear in the layout's tips view.
     */
    @Test
    public void tipsDialogShowsItsTextAndAnswers() {
        List<Integer> answers = new ArrayList<>();
        menu.ShowDialogTips("请稍候", "取消", "好", (d, w) -> answers.add(w), (d, w) -> answers.add(w));
        android.app.AlertDialog tips = shownDialog();
        assertEquals("请稍候", ((TextView) tips.findViewById(R.id.tips)).getText().toString());
        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), answers);
    }

    /**
     * Storage is granted beforehand and camera is not, so the callbacks split them, with all false
     * in onGranted, and only camera is requested; the assertions right after the call expect both
     * callbacks to have run already.
     */
    @Test
    public void checkPermissionsReportsHeldAndAsksForTheRest() {
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        menu.checkPermissions(new CheckPermissionImp() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                granted.addAll(permissions);
                assertFalse(all);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                denied.addAll(permissions);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), granted);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), denied);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(menu).getLastRequestedPermission().requestedPermissions));
    }
}
