/*
 * Base type for palette page fragments, giving access to their first color, dropper, picker and
 * glitter buttons and a way to record a chosen color.
 */
package com.sydatra.android.rygzdcg.coloringlib.palettefragment;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public abstract class SelectionPaletteCore extends Fragment {

    public abstract ImageView getFirstColorButton();

    public abstract void saveColorToHist(int colorID);

    public abstract ImageView getColorDropperButton();
    public abstract ImageView getColorPickerButton();
    public abstract ImageView getColorGlitterButton();
}
