package com.sydatra.android.rygzdcg.coloringglittermermaids.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sydatra.android.rygzdcg.coloringlib.ImageSaver;
import com.sydatra.android.rygzdcg.coloringlib.utils.DefaultBitmapDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the pictures that the lists and the sticker screen show.
 */
public class Common {
    /** Where the colouring pictures' outlines lie in the assets, as the list opens them. */
    public static final String COLORING_ASSETS = "1/pic_b/";
    private static final String STICKER_EXTENSION = ".png";
    private static final float LOCKED_ALPHA = 0.35f;
    private final Context context;

    public Common(Context context) {
        this.context = context;
    }

    /**
     * The small progress copy of picture name saved in dir, or else its outline.
     */
    public void loadBitmapToImageSelection(ImageView imageView, String dir, String name) {
        // E.g. name "3" reads "1_pic_3m.png" from dir; null when that file does not exist.
        Bitmap progress = new ImageSaver(context).setDirectoryName(dir).setFileName("1_pic_" + name + "m.png").load();
        // Falls back to the outline from the assets; a missing asset leaves the view empty.
        imageView.setImageBitmap(progress != null ? progress
                : decodeAsset(COLORING_ASSETS + name + DefaultBitmapDecoder.ASSET_EXTENSION));
    }

    /**
     * A level's picture; a locked level is shown grey and faded.
     */
    public void loadBitmapToImageSelectionPuzzle(ImageView imageView, String dir, String name, boolean unlocked) {
        imageView.setImageBitmap(decodeAsset("img/" + name + ".jpg"));
        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 turns every colour to grey.
        grey.setSaturation(0);
        // Both branches set the filter and the alpha, so a view used again for another level keeps
        // no earlier state.
        imageView.setColorFilter(unlocked ? null : new ColorMatrixColorFilter(grey));
        imageView.setAlpha(unlocked ? 1f : LOCKED_ALPHA);
    }

    private Bitmap decodeAsset(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and height, a quarter of the pixels: a 1024x768 asset gives
            // 512x384.
            options.inSampleSize = 2;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Drawable loadDrawableImageFromAsset(Context context, String name) {
        // name comes without the extension; ".png" is added here. The image is decoded at full
        // size, and null is returned when the asset is missing.
        try (InputStream in = context.getAssets().open(name + STICKER_EXTENSION)) {
            return Drawable.createFromStream(in, null);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
