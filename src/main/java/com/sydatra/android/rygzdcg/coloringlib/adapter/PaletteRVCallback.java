/*
 * Receives the dropper, picker and glitter views from PaletteRVAdapterGlitter each time those
 * items are bound.
 */
package com.sydatra.android.rygzdcg.coloringlib.adapter;

import android.view.View;

public interface PaletteRVCallback {
    void setColorDropperButton(View imageView);
    void setColorPickerButton(View imageView);
    void setGlitterButton(View imageView);
}
