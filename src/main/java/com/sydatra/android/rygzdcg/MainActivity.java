/*
 * Two menu handlers, each taking the clicked View, play the click sound and then open the
 * colouring list or the puzzle list. Back goes to exit() from the base class.
 */
package com.sydatra.android.rygzdcg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydatra.android.rygzdcg.coloringlib.Sound;
import com.sydatra.android.rygzdcg.ui.color.ListActivity;
import com.sydatra.android.rygzdcg.ui.puzzle.ListPuzzleActivity;

/**
 * Main menu: colouring or puzzle; back asks before leaving.
 */
public class MainActivity extends MermaidsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void openColoring(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
        startActivity(new Intent(this, ListActivity.class));
    }

    public void openPuzzle(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
        startActivity(new Intent(this, ListPuzzleActivity.class));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the app goes only through exit().
        exit();
    }
}
