package com.sydatra.android.rygzdcg.coloringlib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture's outline as a mutable ARGB_8888 bitmap, fitted into w x h when a layout size
 * is set. Scaling keeps hard edges, so outlines stay as dark as they are drawn.
 */
public class DefaultBitmapDecoder {
    /** Pictures in the assets are PNG files named by their path without the extension. */
    public static final String ASSET_EXTENSION = ".png";

    public static Bitmap createBitmap(Resources resources, int drawableId, boolean layoutSet, int w, int h) {
        return fit(BitmapFactory.decodeResource(resources, drawableId), layoutSet, w, h);
    }

    public static Bitmap createBitmap(String assetPath, Context context, boolean layoutSet, int w, int h) {
        try (InputStream in = context.getAssets().open(assetPath + ASSET_EXTENSION)) {
            return fit(BitmapFactory.decodeStream(in), layoutSet, w, h);
        } catch (IOException e) {
            // A missing asset surfaces as an unchecked exception that keeps the IOException as its
            // cause.
            throw new IllegalArgumentException("no picture " + assetPath, e);
        }
    }

    private static Bitmap fit(Bitmap bitmap, boolean layoutSet, int w, int h) {
        if (layoutSet && w > 0 && h > 0) {
            // Uniform scale into the w x h box. For example, 400x200 into 300x300 gives min(0.75,
            // 1.5) = 0.75, so 300x150.
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            // Math.max(1, ...) keeps a very thin picture from rounding to a zero size, which
            // createScaledBitmap rejects.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), false);
        }
        // The result is always a mutable ARGB_8888 copy, scaled or not, so callers can draw and
        // fill on it.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static void logMemory() {
        Runtime runtime = Runtime.getRuntime();
        Log.i("memory", "heap used " + (runtime.totalMemory() - runtime.freeMemory()) / 1024 + " KB of "
                + runtime.maxMemory() / 1024 + " KB");
    }
}
