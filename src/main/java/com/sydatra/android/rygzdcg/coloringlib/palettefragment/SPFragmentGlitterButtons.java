/*
 * Shows one page of a paged color palette. An ordinary page colors its swatches from color
 * resources named pal_<page>_<i>. The last page instead shows the picker, the dropper and a row of
 * color-history buttons. The page index, history size, layout and last flag travel in the fragment
 * arguments and are saved and restored with instance state. History colors persist in
 * SharedPreferences under the keys colorHist0, colorHist1 and so on. onCreateView loads them, and
 * saveColorToHist shifts them one place and writes the new color at slot 0.
 */
package com.sydatra.android.rygzdcg.coloringlib.palettefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringlib.utils.ColorsCount;

public class SPFragmentGlitterButtons extends SelectionPaletteCore {
    // Store instance variables
    private int page, colorHistNum = 0, selectionPaletteFragmentLayout;
    /**
     * True for the page that shows the picker, dropper and history instead of palette swatches.
     */
    private boolean last;
    private ImageView[] colorHistButtons;
    /**
     * Only the last page sets the picker and dropper, and only other pages set the first color
     * button; the getters return null for whichever was not set.
     */
    private ImageView colorPickerButton, colorDropperButton, firstColorButton; // kostyl
    private SharedPreferences prefs;

    @Override
    public ImageView getFirstColorButton() {
        return firstColorButton;
    }

    private String getColorHistKey(int colorHistNum) {
        return "colorHist"+ colorHistNum;
    }


    private int getColorHistValue(int colorHistNum){
        // Requires the button's tag to hold an Integer, as set by onCreateView or
        // setColorHistValue.
        return (int)colorHistButtons[colorHistNum].getTag();
    }

    /**
     * Updates the button's tag and background and stages the value in the editor; nothing is
     * stored until the caller applies the editor.
     */
    private void setColorHistValue(int colorHistNum, int color, SharedPreferences.Editor editor) {
        colorHistButtons[colorHistNum].setTag(color);
        colorHistButtons[colorHistNum].setBackgroundColor(color);
        String key = getColorHistKey(colorHistNum);
        editor.putInt(key, color);
    }

    // newInstance constructor for creating fragment with arguments
    public static SPFragmentGlitterButtons newInstance(int page, boolean last,
                                                       int selectionPaletteFragmentLayout,
                                                       int colorHistNum) {
        // onCreate reads these values back under the same keys.
        SPFragmentGlitterButtons fragmentFirst = new SPFragmentGlitterButtons();
        Bundle args = new Bundle();
        args.putInt("pageI", page);
        args.putInt("colorHistNum", colorHistNum);
        args.putInt("lPalette", selectionPaletteFragmentLayout);
        args.putBoolean("isLast", last);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    private int getResId(String rDrawableName, String defType, Context context) {
        try {
            return context.getResources().getIdentifier(rDrawableName,
                    defType, getActivity().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            page = getArguments().getInt("pageI");
            this.colorHistNum = getArguments().getInt("colorHistNum");
            this.selectionPaletteFragmentLayout = getArguments().getInt("lPalette");
            this.last = getArguments().getBoolean("isLast");
            // The history array is allocated only for a nonzero count. With zero it stays null,
            // and every history path checks colorHistNum first.
            if (this.colorHistNum != 0)
                this.colorHistButtons = new ImageView[this.colorHistNum];
        }

        // Saved state, when present, overrides the arguments read above; its keys match those
        // written by onSaveInstanceState.
        if (savedInstanceState != null){
            page = savedInstanceState.getInt("pageI");
            this.colorHistNum = savedInstanceState.getInt("colorHistNum");
            this.selectionPaletteFragmentLayout = savedInstanceState.getInt("lPalette");
            this.last = savedInstanceState.getBoolean("isLast");
            if (this.colorHistNum != 0)
                this.colorHistButtons = new ImageView[this.colorHistNum];
        }

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        @SuppressLint("InflateParams") View view =
                inflater.inflate(selectionPaletteFragmentLayout, null);
        // Both container views are looked up on every page, and only the one matching the last
        // flag is made visible.
        View paletteOriginView = view.findViewById(getResId("paletteOriginLayout", "id", view.getContext()));
        View colorPickerLayoutView = view.findViewById(getResId("colorPickerLayout", "id", view.getContext()));
        // связь с файлом параметров
        prefs = view.getContext().
                getSharedPreferences(getString(R.string.shared_pref_filekey), Context.MODE_PRIVATE);

        if (last){
            colorPickerLayoutView.setVisibility(View.VISIBLE);
            colorPickerButton = view.findViewById(getResId("colorPickerButton","id",view.getContext()));
            colorDropperButton = view.findViewById(getResId("colorDropperButton","id",view.getContext()));

            // кнопки истории цветов
            if (colorHistNum != 0) {
                // The loop variable shadows the field, which supplies the bound. A key not yet
                // stored falls back to "#cccccc".
                for (int colorHistNum = 0; colorHistNum < this.colorHistNum; colorHistNum++) {
                    int colorsHistRId = getResources().getIdentifier(
                            "colorHist" + colorHistNum, "id", getActivity().getPackageName());
                    ImageView colorHistButton = view.findViewById(colorsHistRId);
                    String key = getColorHistKey(colorHistNum);
                    int colorHist = prefs.getInt(key, Color.parseColor("#cccccc"));
                    colorHistButton.setTag(colorHist);
                    colorHistButton.setBackgroundColor(colorHist);
                    colorHistButtons[colorHistNum] = colorHistButton;
                }
            }

        } else {
            paletteOriginView.setVisibility(View.VISIBLE);
            // кнопки палитры
            for (int i = 0; i < ColorsCount.COLORS_NUM; i++) {

                // Swatch i of page p takes its color from the color resource pal_p_i, so on page 2
                // the button color5 gets pal_2_5.
                int colorsRId = getResources().getIdentifier("color" + i,
                        "id", getActivity().getPackageName());

                ImageView colorButton = view.findViewById(colorsRId);
                // Keeps swatch 0 so callers can reach the page's first color through
                // getFirstColorButton.
                if (i == 0) firstColorButton = colorButton;
                int rowColorRId = getResources().getIdentifier("pal_" + page + "_" +  i
                        ,"color", getActivity().getPackageName());

                int rowColor = ResourcesCompat.getColor(getResources(), rowColorRId, null);
                colorButton.setTag(rowColor);
                colorButton.setBackgroundColor(rowColor);
            }
        }
        return view;
    }

    @Override
    public void saveColorToHist(int colorID) {
        if (colorHistNum != 0) {
            SharedPreferences.Editor editor = prefs.edit();
            // Сохранение истории выбора цвета
            for (int colorHistNum = this.colorHistNum -1; colorHistNum > 0; colorHistNum--){
                setColorHistValue(colorHistNum,getColorHistValue(colorHistNum-1), editor);
            }
            setColorHistValue(0, colorID, editor);
            editor.apply();
        }
    }

    @Override
    public ImageView getColorDropperButton() {
        return colorDropperButton;
    }

    @Override
    public ImageView getColorPickerButton() {
        return colorPickerButton;
    }

    @Override
    public ImageView getColorGlitterButton() {
        // This layout has no glitter-color button, so there is none to return.
        return null;
    }

    // Save this fragment's state
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onCreate reads from saved state.
        outState.putInt("pageI", page);
        outState.putInt("colorHistNum", this.colorHistNum);
        outState.putInt("lPalette", selectionPaletteFragmentLayout);
        outState.putBoolean("isLast", this.last);
        super.onSaveInstanceState(outState);
    }
}
