/*
 * Stand-in for the sticker view library com.xiaopo.flying.sticker (not served): a small working
 * replacement.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;

/** Something drawn over the StickerView's child, with its top-left corner at (x, y). */
public abstract class Sticker {
    float x;
    float y;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    boolean contains(float px, float py) {
        return px >= x && px <= x + getWidth() && py >= y && py <= y + getHeight();
    }
}
