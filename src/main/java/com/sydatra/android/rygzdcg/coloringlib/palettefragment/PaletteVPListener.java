/*
 * Callbacks for clicks on a palette's color, picker, dropper, glitter-color and glitter buttons.
 */
package com.sydatra.android.rygzdcg.coloringlib.palettefragment;

import android.view.View;

public interface PaletteVPListener {
    void OnColorButtonClickVP(View v);
    void OnColorPickerClickVP();
    void OnColorDropperClickVP();
    void OnColorGlitterButtonClickVP(View v);
    void OnGlitterButtonClickVP();
}
