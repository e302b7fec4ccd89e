package com.sydatra.android.rygzdcg.coloringlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Random;

/**
 * Fills the region of the outline picture around a point. A pixel whose red, green and blue are
 * all at most those of blackColorBound is an outline and ends the region. Each fill is returned as
 * a transparent layer of the picture's size.
 */
public class FloodFill {
    private final Bitmap boundaries;
    private final int boundR;
    private final int boundG;
    private final int boundB;
    private final Random random = new Random();

    /** Glitter: distance between star slots, and the star sizes from minSize to maxSize in deltaSize steps. */
    private int glitDelay = 14;
    private int glitMinSize = 8;
    private int glitMaxSize = 20;
    private int glitDeltaSize = 4;

    public FloodFill(Bitmap boundaries, int blackColorBound) {
        this.boundaries = boundaries;
        boundR = Color.red(blackColorBound);
        boundG = Color.green(blackColorBound);
        boundB = Color.blue(blackColorBound);
    }

    /**
     * The floors stop the slot loop in glitterFill from stepping by 0 and the size count from
     * dividing by 0. maxSize is raised to minSize, so there is always at least one size.
     */
    public void setGlitOptions(int delay, int minSize, int maxSize, int deltaSize) {
        glitDelay = Math.max(1, delay);
        glitMinSize = Math.max(1, minSize);
        glitMaxSize = Math.max(glitMinSize, maxSize);
        glitDeltaSize = Math.max(1, deltaSize);
    }

    /**
     * Each channel is checked separately: with bound 0xFF404040, (30,30,30) is an outline but
     * (30,30,200) is not.
     */
    private boolean isOutline(int pixel) {
        return Color.red(pixel) <= boundR && Color.green(pixel) <= boundG && Color.blue(pixel) <= boundB;
    }

    /** The region around p, as one flag per pixel; all false when p is on an outline. */
    private boolean[] region(Point p) {
        int w = boundaries.getWidth();
        int h = boundaries.getHeight();
        boolean[] inside = new boolean[w * h];
        if (p.x < 0 || p.y < 0 || p.x >= w || p.y >= h) {
            return inside;
        }
        int[] pixels = new int[w * h];
        boundaries.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pixel is pushed at most once, since it is marked inside before the push, so w*h
        // slots always suffice.
        int[] stack = new int[w * h];
        int top = 0;
        int start = p.y * w + p.x;
        if (isOutline(pixels[start])) {
            return inside;
        }
        inside[start] = true;
        stack[top++] = start;
        while (top > 0) {
            int i = stack[--top];
            int x = i % w;
            // Left and right stop at the row's edge, so a fill does not wrap to the previous or
            // next row. Up and down are bounds-checked below.
            int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int n : next) {
                if (n >= 0 && n < inside.length && !inside[n] && !isOutline(pixels[n])) {
                    inside[n] = true;
                    stack[top++] = n;
                }
            }
        }
        return inside;
    }

    private Bitmap layer(boolean[] inside, int color) {
        int w = boundaries.getWidth();
        int[] pixels = new int[inside.length];
        for (int i = 0; i < inside.length; i++) {
            pixels[i] = inside[i] ? color : Color.TRANSPARENT;
        }
        return Bitmap.createBitmap(pixels, w, boundaries.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public Bitmap floodFill(Point p, int color) {
        return layer(region(p), color);
    }

    /** Stars scattered over the region around p, cut off at its edges. */
    public Bitmap glitterFill(Point p, ArrayList<Bitmap> stars) {
        int w = boundaries.getWidth();
        int h = boundaries.getHeight();
        boolean[] inside = region(p);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Without stars, and also when p is on an outline or off the picture, the result stays
        // fully transparent.
        if (stars == null || stars.isEmpty()) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        // With the defaults, (20-8)/4+1 = 4 sizes: 8, 12, 16 and 20 px.
        int sizes = (glitMaxSize - glitMinSize) / glitDeltaSize + 1;
        // Slots sit every glitDelay px from glitDelay/2: with 14 they are at 7, 21, 35 and so on.
        // A star is drawn where its slot's centre is inside.
        for (int y = glitDelay / 2; y < h; y += glitDelay) {
            for (int x = glitDelay / 2; x < w; x += glitDelay) {
                if (inside[y * w + x]) {
                    int half = (glitMinSize + glitDeltaSize * random.nextInt(sizes)) / 2;
                    Bitmap star = stars.get(random.nextInt(stars.size()));
                    // Stars may overhang the region or the bitmap; the canvas clips at the bitmap,
                    // and the pass below clears everything outside the region.
                    canvas.drawBitmap(star, null, new Rect(x - half, y - half, x + half, y + half), null);
                }
            }
        }
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            if (!inside[i]) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
