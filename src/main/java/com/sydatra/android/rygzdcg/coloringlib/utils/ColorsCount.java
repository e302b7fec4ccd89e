package com.sydatra.android.rygzdcg.coloringlib.utils;

/**
 * Colour buttons on one palette page: a first row of glitter colours, then plain ones.
 */
public class ColorsCount {
    /**
     * Counts every button on a page, the glitter row included.
     */
    public static final int COLORS_NUM = 12;
}
