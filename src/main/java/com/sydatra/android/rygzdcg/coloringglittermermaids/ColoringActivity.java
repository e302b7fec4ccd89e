/*
 * Builds the colouring screen on top of the library base class. It reads which picture to show
 * from the intent extras, puts it in the colouring view, builds the palette pager with its
 * previous and next buttons, and starts the video history. Each pause saves the current bitmap to
 * that history. The overrides give the palette's page count, the colour-history size and the pager
 * layout, and they draw the selection marks on colour, dropper and glitter buttons.
 */
package com.sydatra.android.rygzdcg.coloringglittermermaids;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringlib.ColoringActivityLib;
import com.sydatra.android.rygzdcg.coloringlib.Sound;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Colouring one picture of the list, with a pager of glitter and plain colour pages.
 */
public class ColoringActivity extends ColoringActivityLib {
    private static final int PALETTE_PAGES = 4;
    private static final int COLOR_HIST_NUM = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coloring);
        Bundle extras = getIntent().getExtras();
        // With no extras, picI and the two category fields keep the values the base class gives
        // them.
        if (extras != null) {
            picI = extras.getInt("picI");
            sCategoryNumber = extras.getString("sCategoryNumber");
            nCategoryNumber = extras.getInt("nCategoryNumber");
        }
        // The sound list holds only the click.
        setSound(new ArrayList<>(Collections.singletonList(Sound.SoundType.CLICK)));
        setColoringView(findViewById(R.id.coloringView));
        setResources(findViewById(R.id.palettePager), R.layout.palette_page);
        loadImage();
        initPalettePager(coloring, findViewById(R.id.prevPal), findViewById(R.id.nextPal));
        initVideoHistory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that comes before the history exists.
        if (historyVideo != null) {
            historyVideo.saveImageToVideoHistory(getBitMap());
        }
    }

    public void shareColoring(View view) {
        playSound(0);
        share(getString(R.string.share_body));
    }

    public void openStickers(View view) {
        playSound(0);
        Intent intent = new Intent(this, StickerScreenActivity.class);
        // Only picI is passed on; the sticker screen receives no category values.
        intent.putExtra("picI", picI);
        startActivity(intent);
    }

    @Override
    protected void UpdateView() {
        // Redraws the colouring view whenever the base class asks for an update.
        coloringView.invalidate();
    }

    @Override
    protected int getPalettePagesCount() {
        return PALETTE_PAGES;
    }

    @Override
    protected int getColorHistNum() {
        return COLOR_HIST_NUM;
    }

    @Override
    protected TypeAdapterVP getViewPagerType() {
        // Glitter buttons fill the first row of the pager pages.
        return TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW;
    }

    @Override
    protected void markColorButtonActive(View view) {
        ((ImageView) view).setImageResource(R.drawable.mark_selected);
    }

    @Override
    protected void markColorButtonInactive(View view) {
        ((ImageView) view).setImageDrawable(null);
    }

    @Override
    protected void markColorDropperActive(View view) {
        ((ImageView) view).setImageResource(R.drawable.dropper_active);
    }

    @Override
    protected void markColorDropperInactive(View view) {
        ((ImageView) view).setImageResource(R.drawable.dropper);
    }

    @Override
    protected void markGlitterActive(View view) {
        ((ImageView) view).setImageResource(R.drawable.mark_glitter);
    }

    @Override
    protected void markGlitterInactive(View view) {
        ((ImageView) view).setImageDrawable(null);
    }
}
