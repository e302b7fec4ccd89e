/*
 * Drives the colouring list and the colouring screen through their real views, with Robolectric
 * native graphics so fills produce real pixels that are read back from the screen's updated
 * bitmap. Most tests open a ColoringActivity for one picture, let the paused main looper run, then
 * click palette swatches and dispatch taps at fractions of the colouring view. Swatches carry
 * their colour as the view tag, so expected fill colours are read from the swatch rather than
 * written into the test. Dialogs, toasts and started intents come back through Robolectric
 * shadows. State that outlives a screen, such as saved progress and the colour history, is checked
 * by closing one activity and opening another for the same picture.
 */
package com.sydatra.android.rygzdcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatra.android.rygzdcg.coloringglittermermaids.ColoringActivity;
import com.sydatra.android.rygzdcg.coloringglittermermaids.StickerScreenActivity;
import com.sydatra.android.rygzdcg.coloringlib.GradientView;
import com.sydatra.android.rygzdcg.coloringlib.TouchImageView;
import com.sydatra.android.rygzdcg.coloringlib.history.HistoryVideo;
import com.sydatra.android.rygzdcg.ui.color.ListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The colouring list and the colouring screen. Picture 3 is a square outline in the middle of a
 * 400 x 400 picture, from about 122 to 278 each way; the view shows it whole at zoom 1.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringTest extends AppTest {
    /**
     * Colour of the picture's unfilled areas; pixels a fill must not reach are compared against
     * it.
     */
    private static final int WHITE = Color.WHITE;

    /**
     * Builds the intent the colouring screen is started with; only the picture number varies, and
     * the two category extras are the same in every test.
     */
    private static Intent coloringIntent(int picI) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColoringActivity.class);
        intent.putExtra("picI", picI);
        intent.putExtra("sCategoryNumber", "1/pic_b/");
        intent.putExtra("nCategoryNumber", 1);
        return intent;
    }

    /**
     * Runs the full create-start-resume setup, then advances the main looper by 500 ms so work the
     * screen posts during setup has run before the test reads or taps the view.
     */
    private static ColoringActivity open(int picI) {
        ColoringActivity activity = launch(ColoringActivity.class, coloringIntent(picI));
        idle(500);
        return activity;
    }

    /** A short tap at (x, y) of the view. */
    private static void tap(View view, float x, float y) {
        // The up event reuses the down time and comes 50 ms later with no move in between, so the
        // view receives one press and release at a single point; the events go straight to the
        // view, not through the window.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap at a fraction of the coloring view. */
    private static void tapAt(ColoringActivity activity, float fx, float fy) {
        // Fractions are scaled by the laid-out size of the view, so 0.5, 0.5 is its centre
        // whatever size the test screen gives it.
        View view = activity.findViewById(R.id.coloringView);
        tap(view, fx * view.getWidth(), fy * view.getHeight());
    }

    /**
     * Reads in picture coordinates, not view coordinates: (20, 20) lies outside the square outline
     * near a corner, and (200, 200) is the middle of the square.
     */
    private static int pixel(ColoringActivity activity, int x, int y) {
        return activity.getColoring().getUpdatedBitmap().getPixel(x, y);
    }

    /**
     * The cast unboxes the Integer tag a swatch holds; a view without a tag would make it throw.
     */
    private static int tagColor(ColoringActivity activity, int id) {
        return (int) activity.findViewById(id).getTag();
    }

    /** A view of the last palette page: picker, dropper and colour history. */
    private static View lastPage(ColoringActivity activity, int id) {
        // Only the last palette page shows the picker layout, so its visibility picks that page
        // among the pager's fragments; fragments whose view is not created yet are skipped.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().findViewById(R.id.colorPickerLayout).getVisibility() == View.VISIBLE) {
                return page.getView().findViewById(id);
            }
        }
        // Reached when no page with a visible picker layout is attached, e.g. if the pager has not
        // created the last page yet.
        throw new AssertionError("no last page");
    }

    /**
     * Sixty pictures in three columns; clicking adapter position 2 asks for picture 3, so picture
     * numbers are positions plus one, and a fill made there must appear in the list's thumbnail
     * afterwards.
     */
    @Test
    public void listShowsSixtyPicturesAndOpensOneWithItsProgress() {
        ListActivity list = launch(ListActivity.class, null);
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        assertEquals(60, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ColoringActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("picI", 0));

        ActivityController<ColoringActivity> coloring = Robolectric.buildActivity(ColoringActivity.class, intent).setup();
        idle(500);
        coloring.get().findViewById(R.id.color6).performClick();
        tapAt(coloring.get(), 0.5f, 0.5f);
        int color = tagColor(coloring.get(), R.id.color6);
        // Pausing, stopping and destroying the screen is what the relaunched list relies on to
        // find the saved progress.
        coloring.pause().stop().destroy();

        list = launch(ListActivity.class, null);
        grid = list.findViewById(R.id.recycler_view);
        // The cell's image is a BitmapDrawable of the saved colouring; 200 px wide is half the 400
        // px picture, so thumbnail pixel (100, 100) is picture pixel (200, 200), inside the filled
        // square.
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) grid.findViewHolderForAdapterPosition(2).itemView).getDrawable()).getBitmap();
        assertEquals(200, thumbnail.getWidth());
        assertEquals(color, thumbnail.getPixel(100, 100));
    }

    /**
     * The screen starts on the glitter swatch; a glitter fill mixes the swatch colour with other
     * pixels, while a plain fill gives one colour to exactly the connected region under the tap.
     */
    @Test
    public void glitterAtStartThenAPlainFillOfJustTheRegion() {
        ColoringActivity activity = open(3);
        int glitterColor = tagColor(activity, R.id.color0);
        // Before any swatch click the current colour equals the first swatch's tag.
        assertEquals(glitterColor, activity.getNewColorPalette());
        tapAt(activity, 0.5f, 0.5f);
        Bitmap glitter = activity.getColoring().getUpdatedBitmap();
        int fill = 0;
        int other = 0;
        // Scans row 200 from 140 to 259, inside the square (about 122 to 278) and clear of the
        // outline, counting pixels of the glitter colour against everything else.
        for (int x = 140; x < 260; x++) {
            int p = glitter.getPixel(x, 200);
            if (p == glitterColor) fill++;
            else other++;
        }
        assertTrue("filled", fill > 20);
        assertTrue("stars over the fill", other > 5);
        assertEquals(WHITE, glitter.getPixel(20, 20));

        activity.findViewById(R.id.color7).performClick();
        int plain = tagColor(activity, R.id.color7);
        // A tap near the top-left corner lands outside the square; the fill must reach both (20,
        // 20) and the opposite corner (390, 390), since the whole outside is one region.
        tapAt(activity, 0.05f, 0.05f);
        assertEquals(plain, pixel(activity, 20, 20));
        assertEquals(plain, pixel(activity, 390, 390));
        assertEquals("the outline stops it", Color.BLACK, pixel(activity, 122, 200));
        assertNotEquals(plain, pixel(activity, 200, 200));
        // 0.305 of the width is 122 of the 400 px picture when the picture spans the view at zoom
        // 1, so this tap hits the outline itself.
        tapAt(activity, 0.305f, 0.5f);
        assertEquals("a tap on an outline fills nothing", Color.BLACK, pixel(activity, 122, 200));
    }

    /**
     * Each click on the next arrow moves the pager by one page and the 500 ms idle lets the page
     * change settle; after three clicks the pager is on page 3 and the next arrow hides, so pages
     * run from 0 to 3.
     */
    @Test
    public void arrowsMoveBetweenPagesAndHideAtTheEnds() {
        ColoringActivity activity = open(1);
        View prev = activity.findViewById(R.id.prevPal);
        View next = activity.findViewById(R.id.nextPal);
        assertEquals(View.INVISIBLE, prev.getVisibility());
        for (int page = 1; page <= 3; page++) {
            next.performClick();
            idle(500);
            assertEquals(page, activity.getPager().getCurrentItem());
            assertEquals(View.VISIBLE, prev.getVisibility());
        }
        assertEquals(View.INVISIBLE, next.getVisibility());
        // Going back one page from the last shows the next arrow again.
        prev.performClick();
        idle(500);
        assertEquals(2, activity.getPager().getCurrentItem());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    /**
     * The picker dialog starts on the current colour; OK applies the colour picked from the two
     * gradients and puts it first in the colour history, which survives a restart, while Cancel
     * leaves the current colour unchanged.
     */
    @Test
    public void pickerOkSetsTheColourAndItsHistoryCancelKeepsTheOld() {
        ColoringActivity activity = open(1);
        activity.findViewById(R.id.color6).performClick();
        int start = activity.getNewColorPalette();
        lastPage(activity, R.id.colorPickerButton).performClick();
        idle(100);
        // The picker is a DialogFragment shown under the tag "ContentValues", so it is looked up
        // by that tag.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ContentValues");
        GradientView top = picker.getDialog().findViewById(R.id.top);
        GradientView bottom = picker.getDialog().findViewById(R.id.bottom);
        assertEquals(start, bottom.getColor());
        long t = SystemClock.uptimeMillis();
        // Touching the top gradient at two thirds of its width, then the bottom one near its right
        // end, should give a colour unlike the starting swatch.
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, top.getWidth() * 0.66f, 0, 0));
        bottom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bottom.getWidth() * 0.9f, 1, 0));
        int picked = bottom.getColor();
        assertNotEquals(start, picked);
        picker.getDialog().findViewById(R.id.buttonOkDialog).performClick();
        idle(100);
        tapAt(activity, 0.05f, 0.05f);
        assertEquals(picked, pixel(activity, 20, 20));
        assertEquals(picked, (int) lastPage(activity, R.id.colorHist0).getTag());
        activity.finish();

        activity = open(1);
        assertEquals("the history survives a restart", picked, (int) lastPage(activity, R.id.colorHist0).getTag());
        // Choosing the first history entry makes the picked colour current again before the picker
        // is opened and cancelled.
        lastPage(activity, R.id.colorHist0).performClick();
        lastPage(activity, R.id.colorPickerButton).performClick();
        idle(100);
        picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ContentValues");
        top = picker.getDialog().findViewById(R.id.top);
        // Reuses the old event time; only a single down event is sent, so no gesture timing
        // depends on it.
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        picker.getDialog().findViewById(R.id.buttonCancelDialog).performClick();
        idle(100);
        tapAt(activity, 0.05f, 0.05f);
        assertEquals(picked, pixel(activity, 20, 20));
    }

    /**
     * After recreation the screen's current colour is back to the first swatch's, while the
     * restored picker dialog still holds the swatch chosen before; OK then makes that colour
     * current and first in the history.
     */
    @Test
    public void aRecreatedScreenKeepsItsPaletteAndTheOpenPicker() {
        ActivityController<ColoringActivity> controller = Robolectric.buildActivity(ColoringActivity.class, coloringIntent(1)).setup();
        idle(500);
        controller.get().findViewById(R.id.color6).performClick();
        int color = tagColor(controller.get(), R.id.color6);
        lastPage(controller.get(), R.id.colorPickerButton).performClick();
        idle(100);
        // recreate() runs the save-and-restore path of a configuration change on the same
        // controller, so the DialogFragment is restored by the fragment manager.
        controller.recreate();
        idle(500);
        ColoringActivity activity = controller.get();
        assertEquals(tagColor(activity, R.id.color0), activity.getNewColorPalette());
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ContentValues");
        assertEquals(color, ((GradientView) picker.getDialog().findViewById(R.id.bottom)).getColor());
        picker.getDialog().findViewById(R.id.buttonOkDialog).performClick();
        idle(100);
        assertEquals(color, activity.getNewColorPalette());
        assertEquals(color, (int) lastPage(activity, R.id.colorHist0).getTag());
    }

    /** The base is flattened once the undo history is full; the outlines must stay as drawn. */
    @Test
    public void aFullHistoryLeavesTheOutlinesAsTheyAre() {
        ColoringActivity activity = open(3);
        activity.findViewById(R.id.color7).performClick();
        // The dropper picks up black from the outline, so the next tap paints the background the
        // same colour as the outlines.
        lastPage(activity, R.id.colorDropperButton).performClick();
        tapAt(activity, 0.305f, 0.5f);
        tapAt(activity, 0.05f, 0.05f);
        assertEquals(Color.BLACK, pixel(activity, 20, 20));
        // Four fills of the square, alternating two swatches so each fill changes the colour of
        // the region, add history steps after the black fill.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(i % 2 == 0 ? R.id.color6 : R.id.color7).performClick();
            tapAt(activity, 0.5f, 0.5f);
        }
        activity.findViewById(R.id.color8).performClick();
        tapAt(activity, 0.05f, 0.05f);
        // A fill of the background must still work after those steps and turn (20, 20) into the
        // chosen swatch colour.
        assertEquals(tagColor(activity, R.id.color8), pixel(activity, 20, 20));
    }

    /**
     * The dropper changes its icon when switched on; its next tap only reads a colour and changes
     * no pixel, and the tap after that fills with the colour it read.
     */
    @Test
    public void dropperTakesTheColourUnderTheTapWithoutFilling() {
        ColoringActivity activity = open(3);
        activity.findViewById(R.id.color8).performClick();
        tapAt(activity, 0.05f, 0.05f);
        activity.findViewById(R.id.color9).performClick();
        ImageView dropper = (ImageView) lastPage(activity, R.id.colorDropperButton);
        Bitmap inactive = ((BitmapDrawable) dropper.getDrawable()).getBitmap();
        dropper.performClick();
        // sameAs compares pixels, so this fails if the active icon has the same pixels as the
        // inactive one.
        assertFalse("the active dropper looks different", inactive.sameAs(((BitmapDrawable) dropper.getDrawable()).getBitmap()));
        Bitmap before = activity.getColoring().getUpdatedBitmap();
        tapAt(activity, 0.05f, 0.05f);
        assertTrue(before.sameAs(activity.getColoring().getUpdatedBitmap()));
        // This second tap fills the square with the colour the dropper took from the corner, not
        // with the color9 swatch selected before it.
        tapAt(activity, 0.5f, 0.5f);
        assertEquals(tagColor(activity, R.id.color8), pixel(activity, 200, 200));
    }

    /**
     * Undo takes back only the last fill; reset changes nothing until its confirmation dialog is
     * accepted, then clears the fills while the outline stays black and a toast confirms.
     */
    @Test
    public void undoRemovesTheLastFillAndResetClearsAfterAsking() {
        ColoringActivity activity = open(3);
        activity.findViewById(R.id.color10).performClick();
        tapAt(activity, 0.5f, 0.5f);
        tapAt(activity, 0.05f, 0.05f);
        activity.findViewById(R.id.buttonUndo).performClick();
        assertEquals(WHITE, pixel(activity, 20, 20));
        assertEquals(tagColor(activity, R.id.color10), pixel(activity, 200, 200));

        activity.findViewById(R.id.buttonReset).performClick();
        // The reset dialog is the AppCompat AlertDialog, so its buttons come from getButton on
        // that type.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tagColor(activity, R.id.color10), pixel(activity, 200, 200));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(WHITE, pixel(activity, 200, 200));
        assertEquals(Color.BLACK, pixel(activity, 124, 200));
        assertEquals(activity.getString(R.string.reset_done_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomedInATapFillsTheRegionUnderTheFinger() {
        ColoringActivity activity = open(3);
        activity.findViewById(R.id.color11).performClick();
        TouchImageView view = activity.findViewById(R.id.coloringView);
        view.setZoom(2f);
        // At zoom 2 the view shows the central half of the picture, from 0.25 to 0.75; a tap at
        // 0.2 of the view maps to 0.25 + 0.2 × 0.5 = 0.35 of the picture, 140 px of 400, inside
        // the square, while at zoom 1 it would be 80 px, outside it.
        assertEquals(0.25f, view.getZoomedRect().left, 0.01f);
        // at zoom 1 this point of the view lies outside the square; zoomed in, inside it
        tap(view, 0.2f * view.getWidth(), 0.2f * view.getHeight());
        assertEquals(tagColor(activity, R.id.color11), pixel(activity, 200, 200));
        assertEquals(WHITE, pixel(activity, 20, 20));
    }

    /**
     * Leaving by the back button saves the colouring; reopening the same picture shows the fill
     * and HistoryVideo for picture 5 reports two images after the one fill.
     */
    @Test
    public void leavingSavesAndReopeningShowsTheColouring() {
        ActivityController<ColoringActivity> first = Robolectric.buildActivity(ColoringActivity.class, coloringIntent(5)).setup();
        idle(500);
        first.get().findViewById(R.id.color6).performClick();
        tapAt(first.get(), 0.5f, 0.5f);
        int color = tagColor(first.get(), R.id.color6);
        first.get().findViewById(R.id.buttonBack).performClick();
        assertTrue(first.get().isFinishing());
        // The rest of the lifecycle is driven by hand so the destroy-time work runs before the
        // second screen opens.
        first.pause().stop().destroy();

        ColoringActivity again = open(5);
        assertEquals(color, pixel(again, 200, 200));
        assertEquals(2, new HistoryVideo(again, 5).getImagesCount());
    }

    /**
     * Sharing starts a chooser around an ACTION_SEND of a PNG stream whose URI comes from the
     * app's FileProvider authority, with the share text; the stickers button opens the sticker
     * screen for the same picture.
     */
    @Test
    public void shareSendsThePictureThroughTheFileProvider() {
        ColoringActivity activity = open(2);
        activity.findViewById(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so that inner intent carries the
        // stream, type and text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.sydatra.android.rygzdcg.fileprovider", picture.getAuthority());
        assertEquals("image/png", send.getType());
        assertEquals(activity.getString(R.string.share_body), send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.buttonStickers).performClick();
        Intent stickers = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerScreenActivity.class.getName(), stickers.getComponent().getClassName());
        assertEquals(2, stickers.getIntExtra("picI", 0));
    }
}
