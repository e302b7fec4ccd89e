/*
 * Robolectric tests of StickerScreenActivity, run with native graphics so that bitmaps hold real
 * pixels. The screen shows the picture coloured in ColoringActivity and adds a draggable sticker
 * for each tap on its list. It saves a JPEG into a folder under Pictures only once storage
 * permission is granted, shares a PNG with the store link through a chooser, and shows an
 * interstitial dialog when ads are on. The helpers open the screen for a picture index, locate the
 * save folder, and open the save/share dialog after answering the permission request in code.
 */
package com.sydatra.android.rygzdcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cc.common.help.Config;
import com.sydatra.android.rygzdcg.coloringglittermermaids.ColoringActivity;
import com.sydatra.android.rygzdcg.coloringglittermermaids.StickerScreenActivity;
import com.sydatra.android.rygzdcg.coloringglittermermaids.util.FileUtil;
import com.sydatra.android.rygzdcg.coloringlib.ImageSaver;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Stickers over a coloured picture, then saving or sharing the result.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest extends AppTest {

    /**
     * Every test except the first reaches the screen through here; the first arrives from
     * ColoringActivity instead.
     */
    private static StickerScreenActivity open(int picI) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerScreenActivity.class);
        intent.putExtra("picI", picI);
        StickerScreenActivity activity = launch(StickerScreenActivity.class, intent);
        idle(500);
        return activity;
    }

    /**
     * Saved pictures go into a folder, named by the saveFolderName string, inside the public
     * Pictures directory.
     */
    private static File saveFolder(StickerScreenActivity activity) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.saveFolderName));
    }

    /** Opens the save/share dialog as a user with the given answer to the permission request. */
    private static Dialog saveShareDialog(StickerScreenActivity activity, boolean grant) {
        // The click must request storage permission with FileUtil's request code; Robolectric
        // shows no system prompt, so the answer is delivered by calling onRequestPermissionsResult
        // directly.
        activity.findViewById(R.id.buttonSaveShare).performClick();
        assertEquals(FileUtil.REQUEST_WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(FileUtil.REQUEST_WRITE_EXTERNAL_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The dialog must appear after either answer; the save test shows that pressing save while
        // denied only shows a toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void openedFromTheColouringItShowsThatPicture() {
        Intent coloringIntent = new Intent(RuntimeEnvironment.getApplication(), ColoringActivity.class);
        coloringIntent.putExtra("picI", 4);
        coloringIntent.putExtra("sCategoryNumber", "1/pic_b/");
        coloringIntent.putExtra("nCategoryNumber", 1);
        ActivityController<ColoringActivity> coloring = Robolectric.buildActivity(ColoringActivity.class, coloringIntent).setup();
        idle(500);
        coloring.get().findViewById(R.id.color6).performClick();
        View view = coloring.get().findViewById(R.id.coloringView);
        long t = SystemClock.uptimeMillis();
        // A down and, 50 ms later, an up at the view's centre make one tap, which colours the area
        // under that point with color6.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        // The button's tag holds its colour as an int, the value expected again on the sticker
        // screen.
        int color = (int) coloring.get().findViewById(R.id.color6).getTag();
        coloring.get().findViewById(R.id.buttonStickers).performClick();
        coloring.pause();
        StickerScreenActivity stickers = next(coloring.get(), StickerScreenActivity.class);

        ImageView back = stickers.findViewById(R.id.backPhotoView);
        Bitmap shown = ((BitmapDrawable) back.getDrawable()).getBitmap();
        // The picture arrives 400 pixels wide, so x = 200 is the tapped centre; finding the chosen
        // colour there shows that the coloured picture, not a blank one, was passed on.
        assertEquals(400, shown.getWidth());
        assertEquals(color, shown.getPixel(200, 200));
    }

    @Test
    public void eachTapOnTheListAddsAStickerThatCanBeDragged() {
        StickerScreenActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.rvHorizontalList);
        assertEquals(94, list.getAdapter().getItemCount());
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Each tap on the list adds one sticker, so two taps give two.
        assertEquals(2, stickerView.getStickers().size());

        // The last sticker added is at index 1 and is drawn on top, so a touch at its centre grabs
        // it rather than the first.
        Sticker top = stickerView.getStickers().get(1);
        float x = top.getX();
        float y = top.getY();
        // New stickers are centred horizontally to within a pixel: with a view 400 wide and a
        // sticker 100 wide, x is (400 - 100) / 2 = 150.
        assertEquals((stickerView.getWidth() - top.getWidth()) / 2f, x, 1);
        float cx = x + top.getWidth() / 2f;
        float cy = y + top.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, cx + 30, cy + 20, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, cx + 30, cy + 20, 0));
        // The top sticker moves by exactly the 30 by 20 drag, to within half a pixel, while the
        // first sticker stays where it was.
        assertEquals(x + 30, top.getX(), 0.5);
        assertEquals(y + 20, top.getY(), 0.5);
        assertEquals(x, stickerView.getStickers().get(0).getX(), 0.5);
    }

    @Test
    public void savingWritesAJpegOnlyWithThePermission() {
        StickerScreenActivity activity = open(1);
        saveShareDialog(activity, false).findViewById(R.id.saveButton).performClick();
        assertEquals(activity.getString(R.string.permission_message), ShadowToast.getTextOfLatestToast());
        // The folder may not exist at all, hence the exists check before listing it.
        assertFalse(saveFolder(activity).exists() && saveFolder(activity).list().length > 0);

        saveShareDialog(activity, true).findViewById(R.id.saveButton).performClick();
        File[] saved = saveFolder(activity).listFiles();
        // Exactly one file is expected because the denied attempt left the folder empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, which is enough to show that the bytes are
        // JPEG and not just the file name.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The toast ends with the saved file's absolute path.
        assertEquals("已经保存到 " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingSendsThePictureAndTheStoreLink() {
        StickerScreenActivity activity = open(1);
        saveShareDialog(activity, true).findViewById(R.id.shareButton).performClick();
        // Sharing starts a chooser that wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Shared pictures are PNG, while saved ones are JPEG.
        assertEquals("image/png", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri from the app's FileProvider, backed by a PNG written to the
        // cache's images folder.
        assertEquals("com.sydatra.android.rygzdcg.fileprovider", picture.getAuthority());
        assertTrue(new File(new File(activity.getCacheDir(), "images"), activity.getString(R.string.saveFolderName) + ".png").isFile());
        // The text is the share_body string, a space, then the market link for the package id.
        assertEquals(activity.getString(R.string.share_body) + " market://details?id=com.sydatra.android.rygzdcg",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openingAsksForAnInterstitialWhenAdsAreOpen() {
        // The test relies on this Config, with channel_vivo true unlike the ads-off config in
        // StartTest, to have ads open before the screen launches.
        new Config("{\"channel_vivo\": true, \"gdtId2\": \"m\", \"gdtCp2\": \"cp\"}", "vivo");
        open(1);
        // The interstitial appears as a dialog whose content starts with a text view reading AD.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("AD", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
