/*
 * Base activity that shows a colour palette in one of two modes, picked by the static RVorVP flag:
 * a ViewPager of palette fragments (set up through setResources, then initPalettePager) or a
 * two-span RecyclerView grid (set up through setResourcesRecyclerView, then initRV). Colour
 * choices from palette buttons, the list and the picker dialog all go through setColor. setColor
 * hands the colour to Coloring, repaints the picker button, and turns the dropper and glitter
 * states off. newColorView and oldColorView track the current and previous buttons so the old one
 * can be drawn inactive. Colour history is kept in colorHistButtons and saved in SharedPreferences
 * under numbered keys. Subclasses supply the page count, the history size and the mark* methods
 * that draw active and inactive states.
 */
package com.sydatra.android.rygzdcg.coloringlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sydatra.android.rygzdcg.MermaidsBaseActivity;
import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringlib.adapter.PaletteRVAdapterGlitter;
import com.sydatra.android.rygzdcg.coloringlib.adapter.PaletteRVCallback;
import com.sydatra.android.rygzdcg.coloringlib.model.ColorHistButtons;
import com.sydatra.android.rygzdcg.coloringlib.palettefragment.SPFragmentGlitterButtons;
import com.sydatra.android.rygzdcg.coloringlib.palettefragment.SelectionPaletteCore;
import com.sydatra.android.rygzdcg.coloringlib.palettefragment.SelectionPaletteFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectionPalette extends MermaidsBaseActivity implements PaletteRVCallback, ColorPickerDialog.IColorPickerDialogListener {

    /**
     * Chooses which RecyclerView adapter initRVAdapter builds.
     */
    protected enum TypeAdapterRV {
        DEFAULT, GLITTER
    }

    /**
     * Orientation for the grid; rvOrientation maps it to 0 or 1, the int orientation passed to
     * GridLayoutManager.
     */
    protected enum RV {
        HORIZONTAL, VERTICAL
    }

    /**
     * Chooses which fragment class and page roles MyFragmentPagerAdapter uses; GLITTER puts a
     * glitter page last, GLITTER_BUTTONS_FIRST_ROW has glitter colour buttons and no separate
     * glitter page.
     */
    public enum TypeAdapterVP {
        DEFAULT, GLITTER, GLITTER_BUTTONS_FIRST_ROW
    }

    /**
     * Colour values of the history slots, indexed 0 (newest) up to getColorHistNum() - 1.
     */
    ColorHistButtons[] colorHistButtons;
    /**
     * Views of the history slots, parallel to colorHistButtons; entries stay null until the
     * RecyclerView binds the matching item.
     */
    ImageView[] colorHistImageButtons;
    /**
     * Page index of the pager at the last setColor call in pager mode.
     */
    private int savedPosition = 0;

    int palI = 0;
    private boolean isColorDropperActiveFlag = false;
    /**
     * Suppresses the click sound for the first selection, which is the automatic initial colour
     * rather than a user tap.
     */
    private boolean firstPlayClick = true;
    private boolean glitterActive = false;
    private boolean glitterButtonsActive = false;

    private SelectionPaletteCore glitterFragment;
    private SelectionPaletteCore lastFragment;
    private SelectionPaletteCore firstFragment;

    private static final int DROPPER_N_PICKER_DEFAULT = 5;
    private static final int COLOR_LIST_DEFAULT = 6;

    protected ImageView glitterButton;
    protected ImageView colorDropperButton;
    protected ImageView colorPickerButton;

    private ImageView newColorView;
    private ImageView oldColorView;

    private ImageView nextButton;
    private ImageView prevButton;



    // Number of layouts (views) in Selection Palette View Pager Fragment
    protected abstract int getPalettePagesCount();

    /**
     * Length of both history arrays, and the number of history items appended after the colours in
     * the RecyclerView.
     */
    protected abstract int getColorHistNum();

    protected TypeAdapterVP getViewPagerType() {
        return TypeAdapterVP.DEFAULT;
    }

    public int getSelectionPaletteFragmentLayout() {return selectionPaletteFragmentLayout;}

    public void setSelectionPaletteFragmentLayout(int selectionPaletteFragmentLayout) {
        this.selectionPaletteFragmentLayout = selectionPaletteFragmentLayout;
    }

    public ImageView getNewColorView() {
        return newColorView;
    }

    public void setNewColorView(ImageView newColorView) {
        this.newColorView = newColorView;
    }

    public ImageView getOldColorView() {
        return oldColorView;
    }

    public void setOldColorView(ImageView oldColorView) {
        this.oldColorView = oldColorView;
    }

    public boolean isGlitterButtonsActive() {
        return glitterButtonsActive;
    }

    //set color after initialization, retrying until the first fragment is ready
    private void setInitialColor() {
        if (firstFragment != null && firstFragment.getFirstColorButton() != null) {
            if (getViewPagerType() != TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW) {
                setColorButton(firstFragment.getFirstColorButton());
            }
            else {
                setGlitterWithColor(firstFragment.getFirstColorButton());
            }
        }
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setInitialColor();
                }
            }, 100);
        }
    }

    private PagerAdapter pagerAdapter;
    private ViewPager pager;

    private ViewPager pagerPalette;
    private RecyclerView rvPalette;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private SharedPreferences prefs;

    /**
     * Static, so the value is shared by every instance and is reset by each initPalettePager or
     * initRV call.
     */
    public static String PACKAGE_NAME;
    private Coloring coloring;
    private int selectionPaletteFragmentLayout;   // Selection Palette fragment
    private int selectionPaletteRVItemLayout;
    /**
     * False means ViewPager mode and true means RecyclerView mode; it is static, so it also holds
     * across instances and is read again in onCreate.
     */
    public static boolean RVorVP;

    private int countColors;
    private int newColorPalette;

    public String getPackage() {
        return this.getPackageName();
    }

    public Coloring getColoring() {
        return coloring;
    }

    /**
     * In pager mode the fragment manager recreates pages itself after a restart, and getItem is
     * not called again for them, so the role references are read back from the bundle under the
     * same keys onSaveInstanceState used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(
                getString(R.string.shared_pref_filekey), MODE_PRIVATE);
        if (!RVorVP) {
            if (savedInstanceState != null) {
                glitterFragment = (SelectionPaletteCore) getSupportFragmentManager().getFragment(savedInstanceState, "glitterFragment");
                lastFragment = (SelectionPaletteCore) getSupportFragmentManager().getFragment(savedInstanceState, "lastFragment");
                firstFragment = (SelectionPaletteCore) getSupportFragmentManager().getFragment(savedInstanceState, "firstFragment");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // putFragment needs each fragment to be attached to this fragment manager.
        if (!RVorVP) {
            getSupportFragmentManager().putFragment(outState, "glitterFragment", glitterFragment);
            getSupportFragmentManager().putFragment(outState, "lastFragment", lastFragment);
            getSupportFragmentManager().putFragment(outState, "firstFragment", firstFragment);
        }
    }

    /**
     * Selects a normal palette colour. The order matters: setColor runs before oldColorView is
     * replaced, so it can still find and unmark the previous button. glitterButtonsActive is
     * cleared only afterwards, so the previous button is unmarked with the style matching what it
     * was.
     */
    public void setColorButton(View view) {
        if (!firstPlayClick) {
            ColoringActivityLib.playSound(0);
        }
        //mark choosen color as active
        setNewColorView((ImageView) view);
        markColorButtonActive(getNewColorView());

        //get color from tag
        int color = (int) getNewColorView().getTag();
        setColor(color);

        //set previously chosen color
        setOldColorView(getNewColorView());

        glitterButtonsActive = false;
        firstPlayClick = false;
    }

    /**
     * Same flow as setColorButton, but it leaves glitterButtonsActive unchanged; the RecyclerView
     * calls it when binding position 0.
     */
    public void setColorButtonFromRV(View view) {
        if (!firstPlayClick) {
            ColoringActivityLib.playSound(0);
        }
        //mark choosen color as active
        setNewColorView((ImageView) view);
        markColorButtonActive(getNewColorView());

        //get color from tag
        int color = (int) getNewColorView().getTag();
        setColor(color);

        //set previously chosen color
        setOldColorView(getNewColorView());

        firstPlayClick = false;
    }

    // Set new color after click on one of ColorButtons
    // or after callback from ColorPickerDialog
    protected void setColor(int color) {
        // The colour is also kept as newColorPalette, which pickerPal uses as the dialog's
        // starting colour.
        getColoring().setPaintColor(color);
        setNewColorPalette(color);

        // Only unmarks the old button when it differs from the new one, so tapping the already
        // chosen colour leaves it marked; with newColorView set to null (dialog colours) the old
        // button is always unmarked.
        if (getOldColorView() != null && (getOldColorView() != getNewColorView())) {
            if (getOldColorView() != null) {
                if (isGlitterButtonsActive()) {
                    markGlitterInactive(getOldColorView());
                }
                else {
                    markColorButtonInactive(getOldColorView());
                }
            }
        }

        //check if state Color Dropper is active and mark it as Inactive
        if (isColorDropperActive()) {
            setColorDropperInactive();
        }

        //check if Glitter is active, if yes back to normal color
        if (isGlitterActive()) {
            setGlitterInactive();
        }

        if (!RVorVP) {
            // In pager mode the picker button lives on lastFragment, which can be null before that
            // page is created, hence the check.
            savedPosition = getPager().getCurrentItem();
            if (lastFragment != null) {
                lastFragment.getColorPickerButton().setBackgroundColor(color);
            }
        }

        else {
            // In RecyclerView mode colorPickerButton is only found once the picker item has been
            // bound, so it may still be null here.
            if (colorPickerButton != null) {
                colorPickerButton.setBackgroundColor(color);
                Log.i("button", "set background color = " + color);
            }
        }
    }

    protected abstract void markColorButtonActive(View view);
    protected abstract void markColorButtonInactive(View view);

    //ColorDropper
    @Override
    public void setColorDropperButton(View view) {
    }

    protected boolean isColorDropperActive() {
        return isColorDropperActiveFlag;
    }

    /**
     * Turns the dropper on and clears the current colour and glitter highlights. In pager mode the
     * dropper button belongs to lastFragment, so that page must already exist.
     */
    protected void setColorDropperActive() {
        isColorDropperActiveFlag = true;
        if (!RVorVP) {
            markColorDropperActive(lastFragment.getColorDropperButton());
        }
        else {
            markColorDropperActive(colorDropperButton);
        }

        if (getOldColorView() != null) {
            if (isGlitterButtonsActive()) {
                markGlitterInactive(getOldColorView());
            }
            else {
                markColorButtonInactive(getOldColorView());
            }
        }

        //check if Glitter is active, if yes back to normal color
        if (isGlitterActive()) {
            setGlitterInactive();
            glitterButtonsActive = false;
        }
    }

    protected void setColorDropperInactive() {
        isColorDropperActiveFlag = false;
        if (!RVorVP) {
            markColorDropperInactive(lastFragment.getColorDropperButton());
        }
        else {
            markColorDropperInactive(colorDropperButton);
        }
    }

    protected abstract void markColorDropperActive(View view);
    protected abstract void markColorDropperInactive(View view);

    //colorHist buttons
    private void initColorHist() {
        // Both arrays are allocated with the same length, so each index addresses one slot in
        // both.
        colorHistImageButtons = new ImageView[getColorHistNum()];
        colorHistButtons = new ColorHistButtons[getColorHistNum()];

        for (int i = 0; i < colorHistButtons.length; i++) {
            colorHistButtons[i] = new ColorHistButtons();
            // Slots with no saved value start with a fixed default colour.
            colorHistButtons[i].setColor(prefs.getInt(getColorHistKey(i), Color.parseColor("#cccccc")));
        }
    }

    /**
     * Preference key for a slot, for example slot 2 gives "colorHist2".
     */
    private String getColorHistKey(int histColorNum) {
        return "colorHist" + Integer.toString(histColorNum);
    }

    private int getColorHistValue(int histColorNum) {
        return colorHistButtons[histColorNum].getColor();
    }

    // save chosen color to colorHist
    @Override
    public void setColorFromDialog(int color) {
        // Clearing newColorView means no palette button counts as selected, so setColor unmarks
        // the previous one.
        setNewColorView(null);
        //set new color
        setColor(color);
        //save new color to color hist
        saveColorToHistVariant(color);
    }

    /**
     * In pager mode the history belongs to lastFragment, which stores it itself; in RecyclerView
     * mode this activity's arrays and preferences are used.
     */
    protected void saveColorToHistVariant(int color) {
        if (!RVorVP) {
            lastFragment.saveColorToHist(color);
        }
        else {
            saveColorToHist(color);
        }
    }

    /**
     * Moves every slot down one and puts the new colour at slot 0, dropping the oldest. For
     * example, with 4 slots the loop copies 2→3, 1→2, 0→1, then writes slot 0. All writes share
     * one editor and are applied together.
     */
    private void saveColorToHist(int paletteColor) {
        //shift one position down
        SharedPreferences.Editor edit = prefs.edit();
        for (int i = getColorHistNum(); --i > 0; ) {
            setColorHistValue(i, getColorHistValue(i - 1), edit);
        }
        //add new color to first place
        setColorHistValue(0, paletteColor, edit);
        edit.apply();
    }

    /**
     * Updates the colour value, repaints the slot's view if it has been bound, and stages the
     * value in the editor under the slot's key.
     */
    private void setColorHistValue(int histColorNum, int paletteColor, SharedPreferences.Editor edit) {
        colorHistButtons[histColorNum].setColor(paletteColor);
        if (colorHistImageButtons[histColorNum] != null) {
            colorHistImageButtons[histColorNum].setTag(paletteColor);
            colorHistImageButtons[histColorNum].setBackgroundColor(paletteColor);
        }
        edit.putInt(getColorHistKey(histColorNum), paletteColor);
    }

    //colorPicker
    @Override
    public void setColorPickerButton(View view) {
    }

    /**
     * Opens the picker dialog preset to the last chosen colour; the dialog reports back through
     * setColorFromDialog.
     */
    public void pickerPal(View view) {
        ColoringActivityLib.playSound(0);

        ColorPickerDialog.showDialog(this, getNewColorPalette());
    }

    public int getNewColorPalette() {
        return newColorPalette;
    }

    public void setNewColorPalette(int newColorPalette) {
        this.newColorPalette = newColorPalette;
    }

    public ViewPager getPager() {
        return pager;
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void setColorToColorPickerButton(int paletteColor) {
        setNewColorPalette(paletteColor);
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    //glitter
    @Override
    public void setGlitterButton(View view) {
    }

    public boolean isGlitterActive() {
        return glitterActive;
    }

    /**
     * In GLITTER_BUTTONS_FIRST_ROW mode this does nothing, since glitter there comes from coloured
     * glitter buttons. Otherwise it highlights the glitter button (in pager mode the one on
     * glitterFragment), turns the dropper off and unmarks the current colour button.
     */
    public void setGlitterActive() {
        if (getViewPagerType() != TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW) {
            glitterActive = true;
            if (!RVorVP) {
                markGlitterActive(glitterFragment.getColorGlitterButton());
            } else {
                markGlitterActive(glitterButton);
            }

            //check if Color Dropper is active
            if (isColorDropperActive()) {
                setColorDropperInactive();
            }

            if (getOldColorView() != null) {
                markColorButtonInactive(getOldColorView());
            }
        }
    }

    protected abstract void markGlitterActive(View view);
    protected abstract void markGlitterInactive(View view);

    /**
     * Does nothing if glitter is already on, so a repeated tap does not redraw the highlight.
     */
    public void setGlitter(View view) {
        if (!firstPlayClick) {
            ColoringActivityLib.playSound(0);
        }
        //turn glitter mode on
        if (!isGlitterActive()) {
            setGlitterActive();
        }
    }

    /**
     * Selects a glitter colour button. It follows the same order as setColorButton, but marks the
     * button with the glitter style and sets glitterButtonsActive only after setColor, so the
     * previous button is unmarked according to its own kind.
     */
    public void setGlitterWithColor(View view) {
        if (!firstPlayClick) {
            ColoringActivityLib.playSound(0);
        }
        //mark choosen color as active
        setNewColorView((ImageView) view);
        markGlitterActive(getNewColorView());
        //get color from tag
        int color = (int) getNewColorView().getTag();
        setColor(color);
        //set previously chosen color
        setOldColorView(getNewColorView());

        glitterButtonsActive = true;
        firstPlayClick = false;
    }

    /**
     * Like setGlitterActive, this does nothing in GLITTER_BUTTONS_FIRST_ROW mode.
     */
    public void setGlitterInactive() {
        if (getViewPagerType() != TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW) {
            glitterActive = false;
            if (!RVorVP) {
                markGlitterInactive(glitterFragment.getColorGlitterButton());
            }
            else {
                markGlitterInactive(glitterButton);
            }
        }
    }

    public void enableColorDropper(View view) {
        ColoringActivityLib.playSound(0);
        setColorDropperActive();
    }

    //setter for nextButton and prevButton
    public void initPalettePager(Coloring coloring, ImageView prevPalButton, ImageView nextPalButton) {
        this.coloring = coloring;
        prevButton = prevPalButton;
        nextButton = nextPalButton;

        PACKAGE_NAME = getApplicationContext().getPackageName();
        prevButton.setVisibility(View.INVISIBLE);

        pager = pagerPalette;

        //set this property to number of pages - 1
        pager.setOffscreenPageLimit(getPalettePagesCount() - 1);

        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                buttonVisible(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the adapter is attached, so the polling in setInitialColor can find the first
        // page once it exists.
        setInitialColor();
    }

    /**
     * Shows both arrows, then hides the back arrow on page 0 and the forward arrow on the last
     * page.
     */
    private void buttonVisible(int position) {

        if (position > 0 || position < getPalettePagesCount() - 1) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }

        if (position == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        }

        if (position == getPalettePagesCount() - 1) {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves forward one page with animation; it does nothing on the last page.
     */
    public void nextPal(View view) {
        int position = getPager().getCurrentItem();

        if (position < getPalettePagesCount() - 1) {
            getPager().setCurrentItem(position + 1, true);
        }
    }

    /**
     * Moves back one page with animation; it does nothing on page 0.
     */
    public void prevPal(View view) {

        int position = getPager().getCurrentItem();

        if (position > 0) {
            getPager().setCurrentItem(position - 1, true);

        }
    }

    /**
     * Requires setResourcesRecyclerView first (for rvPalette), and rvOrientation if a vertical
     * grid is wanted. countColors is the adapter position of the picker item.
     */
    public void initRV(Coloring coloring, List<Integer> colorsList, int countColors) {
        this.coloring = coloring;
        this.countColors = countColors;

        PACKAGE_NAME = getApplicationContext().getPackageName();

        // Must run before initRVAdapter, because the glitter adapter receives the history arrays.
        initColorHist();

        RecyclerView.LayoutManager layoutManager;

        layoutManager = new GridLayoutManager(SelectionPalette.this, 2, rvOrientation, false);

        rvPalette.setDrawingCacheEnabled(true);
        rvPalette.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // for imagecaching, specify the size of the offscreen cache as the number
        // of items in the "countColors" variable
        rvPalette.setItemViewCacheSize(countColors);
        DividerItemDecoration itemDecor = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        rvPalette.addItemDecoration(itemDecor);

        // The span lookup below reads mAdapter, so the adapter has to be built first.
        initRVAdapter(colorsList);

        mLayoutManager = layoutManager;
        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (mAdapter.getItemViewType(position)) {
                    case 0:
                    case 1:
                    case 3:
                    case 5:
                        return 2;
                    default:
                        return 1;
                }
            }
        });

        rvPalette.setLayoutManager(mLayoutManager);
        rvPalette.setAdapter(mAdapter);
    }

    private int rvOrientation = 0;

    protected void rvOrientation(RV orientation) {
        switch (orientation) {
            case VERTICAL:
                rvOrientation = 1;
                break;
            case HORIZONTAL:
                rvOrientation = 0;
                break;
            default:
                rvOrientation = 0;
                break;
        }
    }

    protected TypeAdapterRV getRvAdapter() {
        return TypeAdapterRV.DEFAULT;
    }

    /**
     * Subclasses choose the adapter by overriding getRvAdapter; both branches use
     * selectionPaletteRVItemLayout as the item layout.
     */
    private void initRVAdapter(List<Integer> colorsList) {
        switch (getRvAdapter()) {
            case DEFAULT:
                mAdapter = new PaletteRVAdapterDefault(colorsList, selectionPaletteRVItemLayout);
                break;
            case GLITTER:
                mAdapter = new PaletteRVAdapterGlitter(SelectionPalette.this, colorsList, selectionPaletteRVItemLayout, colorHistButtons, colorHistImageButtons, SelectionPalette.this);
                break;
            default:
                mAdapter = new PaletteRVAdapterDefault(colorsList, selectionPaletteRVItemLayout);
                break;
        }
    }

    private List<Integer> changeArrayPosition(List<Integer> list) {
        List<Integer> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int value;
            if (i % 2 == 0) {
                value = list.get(i);
                newList.add(list.get(i + 1));
                newList.add(value);
            }
            else {
                newList.add(list.get(i));
            }
        }
        return newList;
    }

    /**
     * Builds each page fragment and records which fragments play the first, last and glitter
     * roles, which the rest of the activity reads.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getPalettePagesCount();
        }

        @Override
        public Fragment getItem(int position) {

            SelectionPaletteCore selectionPaletteFragment = null;
            boolean lastPal = position == getPalettePagesCount() - 1;
            boolean glitterPal = position == getPalettePagesCount() - 2;
            boolean firstPal = position == 0;

            switch (getViewPagerType()) {
                //glitter layout with the glitter palette as the last page
                case GLITTER: {
                    // For GLITTER the last colour page is second to last and the glitter page is
                    // last; for example, with 5 pages, page 3 is lastPal and page 4 is glitterPal.
                    lastPal = position == getPalettePagesCount() - 2;
                    glitterPal = position == getPalettePagesCount() - 1;
                    firstPal = position == 0;

                    selectionPaletteFragment = SelectionPaletteFragment.newInstance(position,
                            lastPal,
                            glitterPal,
                            getSelectionPaletteFragmentLayout(),
                            getColorHistNum()
                    );
                }
                break;
                //glitter layout with buttons
                case GLITTER_BUTTONS_FIRST_ROW: {
                    lastPal = position == getPalettePagesCount() - 1;
                    firstPal = position == 0;

                    selectionPaletteFragment = SPFragmentGlitterButtons.newInstance(position,
                            lastPal,
                            getSelectionPaletteFragmentLayout(),
                            getColorHistNum()
                    );
                }
                break;
                case DEFAULT: {
                    lastPal = position == getPalettePagesCount() - 1;
                    firstPal = position == 0;

                    selectionPaletteFragment = SelectionPaletteFragment.newInstance(position,
                            lastPal,
                            getSelectionPaletteFragmentLayout(),
                            getColorHistNum()
                    );
                }
                break;
            }

            // The roles are checked in order, so with a single page, position 0 becomes only
            // firstFragment.
            if (firstPal) {
                firstFragment = selectionPaletteFragment;
            }
            else if (lastPal) {
                lastFragment = selectionPaletteFragment;
            }
            else if (glitterPal) {
                glitterFragment = selectionPaletteFragment;
            }
            return selectionPaletteFragment;
        }
    }

    /**
     * Selects pager mode; it must be called before initPalettePager.
     */
    public void setResources(ViewPager pagerPalette, int selectionPaletteFragmentLayout) {
        this.pagerPalette = pagerPalette;
        this.selectionPaletteFragmentLayout = selectionPaletteFragmentLayout;
        RVorVP = false;
    }

    /**
     * Selects RecyclerView mode; it must be called before initRV.
     */
    public void setResourcesRecyclerView(RecyclerView rvPalette, int selectionPaletteRVItemLayout) {
        this.rvPalette = rvPalette;
        this.selectionPaletteRVItemLayout = selectionPaletteRVItemLayout;
        RVorVP = true;
    }

    /**
     * Lays out the palette colours first, then one picker item, then the history slots. Each item
     * inflates the same layout and shows only the part that fits its position.
     */
    public class PaletteRVAdapterDefault extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Integer> mDataset;
        Context context;
        private final int selectionPaletteRVItemLayout;

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImageView;
            LinearLayout colorPickerLayoutRV;
            ImageView colorHistLayoutRV;

            ViewHolder(View v) {
                super(v);
                mImageView = v.findViewById(getResId("colorPaletteImage", "id", v.getContext()));
                colorPickerLayoutRV = v.findViewById(getResId("colorPickerLayoutRV", "id", v.getContext()));
                colorHistLayoutRV = v.findViewById(getResId("colorHist", "id", v.getContext()));
            }
        }

        public PaletteRVAdapterDefault(List<Integer> dataSet, int resource) {
            mDataset = dataSet;

            Log.i("button", "color list size = " + dataSet.size());

            selectionPaletteRVItemLayout = resource;
        }

        /**
         * Only the position equal to countColors is the picker (type 5); every other position is
         * type 6.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == countColors) {
                return 5;
            }
            else {
                return 6;
            }
        }

        @Override
        public int getItemCount() {
            // For example, 10 colours and 4 history slots give 15 items: colours at 0–9, the
            // picker at 10 and history at 11–14.
            return mDataset.size() + getColorHistNum() + 1;
        }

        @Override
        public PaletteRVAdapterDefault.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The context is stored before the ViewHolder is built, because the holder's getResId
            // reads its package name.
            context = parent.getContext();
            View rowView = LayoutInflater.from(parent.getContext())
                    .inflate(selectionPaletteRVItemLayout, parent, false);
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PaletteRVAdapterDefault.ViewHolder holder = (PaletteRVAdapterDefault.ViewHolder)viewHolder;
            if (holder.getItemViewType() == 5) {
                holder.colorPickerLayoutRV.setVisibility(View.VISIBLE);
                holder.mImageView.setVisibility(View.GONE);
                holder.colorHistLayoutRV.setVisibility(View.GONE);

                // Keeps the picker and dropper buttons in activity fields so setColor and the
                // dropper methods can reach them in RecyclerView mode.
                colorPickerButton = holder.colorPickerLayoutRV.findViewById(getResId("colorPickerButton", "id", getApplicationContext()));
                colorDropperButton = holder.colorPickerLayoutRV.findViewById(getResId("colorDropperButton", "id", getApplicationContext()));
            }
            else if (!(position >= mDataset.size() + 1 && position <= mDataset.size() + getColorHistNum())) {
                holder.colorPickerLayoutRV.setVisibility(View.GONE);
                holder.colorHistLayoutRV.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.VISIBLE);

                // The tag holds the colour int that setColorButtonFromRV later reads.
                holder.mImageView.setTag(mDataset.get(position));
                holder.mImageView.setBackgroundColor(mDataset.get(position));

                // Binding position 0 selects the first colour automatically.
                if (position == 0) {
                    setColorButtonFromRV(holder.mImageView);
                }
            }
            else if (position >= mDataset.size() + 1 && position <= mDataset.size() + getColorHistNum()) {
                holder.colorPickerLayoutRV.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.GONE);
                holder.colorHistLayoutRV.setVisibility(View.VISIBLE);

                //set current color in color hist
                ImageView tempButton = holder.colorHistLayoutRV.findViewById(getResId("colorHist", "id", getApplicationContext()));

                // The history slot follows from the position: the first slot comes right after
                // the picker item.
                int buttonI = position - mDataset.size() - 1;
                // With 10 colours, position 11 gives slot 0 and position 14 gives slot 3.
                int buttonColor = colorHistButtons[buttonI].getColor();

                tempButton.setTag(buttonColor);

                tempButton.setBackgroundColor(buttonColor);

                colorHistButtons[buttonI].setColor(buttonColor);

                // Keeping the bound view lets saveColorToHist repaint this slot when the history
                // shifts.
                colorHistImageButtons[buttonI] = tempButton;
            }
        }

        /**
         * Looks up a resource id by name in the adapter context's package; it returns -1 if the
         * lookup throws.
         */
        private int getResId(String resName, String defType, Context context) {

            try {
                return context.getResources().getIdentifier(resName, defType, this.context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return -1;
        }

    }

}
