package com.sydatra.android.rygzdcg.coloringlib.model;

/**
 * The colour held by one colour-history slot.
 */
public class ColorHistButtons {
    /**
     * A colour int; 0 until setColor is called, as Java zeroes fields.
     */
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
