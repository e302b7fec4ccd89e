/*
 * Lists the two palette layouts: three rows or two rows.
 */
package com.sydatra.android.rygzdcg.coloringlib.model;

public enum SelectionPaletteVP {
    THREE_ROWS, TWO_ROWS
}
