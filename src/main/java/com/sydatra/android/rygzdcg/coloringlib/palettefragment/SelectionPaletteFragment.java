/*
 * A palette page that reuses the parent fragment's argument bundle and view, and adds an isGlitter
 * flag; when the flag is set, it finds its glitterButton by resource name and makes it visible.
 */
package com.sydatra.android.rygzdcg.coloringlib.palettefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A palette page of the DEFAULT and GLITTER pager types: an SPFragmentGlitterButtons page that,
 * when it is the glitter page, also shows its glitterButton.
 */
public class SelectionPaletteFragment extends SPFragmentGlitterButtons {
    private ImageView glitterButton;

    public static SelectionPaletteFragment newInstance(int page, boolean last, int selectionPaletteFragmentLayout, int colorHistNum) {
        return newInstance(page, last, false, selectionPaletteFragmentLayout, colorHistNum);
    }

    public static SelectionPaletteFragment newInstance(int page, boolean last, boolean glitter, int selectionPaletteFragmentLayout, int colorHistNum) {
        SelectionPaletteFragment fragment = new SelectionPaletteFragment();
        // The Bundle is taken from a parent fragment built only for its arguments, so every key
        // the parent sets is kept, and isGlitter is added on top.
        Bundle args = SPFragmentGlitterButtons.newInstance(page, last, selectionPaletteFragmentLayout, colorHistNum).getArguments();
        args.putBoolean("isGlitter", glitter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null && getArguments().getBoolean("isGlitter")) {
            // The id is looked up by name at run time in the activity's package, so the layout
            // passed in must contain a view whose id is glitterButton.
            glitterButton = view.findViewById(getResources().getIdentifier("glitterButton", "id", requireActivity().getPackageName()));
            glitterButton.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Null on pages that are not glitter pages and before onCreateView runs, because the field is
     * set only there.
     */
    @Override
    public ImageView getColorGlitterButton() {
        return glitterButton;
    }
}
