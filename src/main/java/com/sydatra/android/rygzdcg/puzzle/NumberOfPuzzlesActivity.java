/*
 * Lets the player pick a grid size for a puzzle image and then opens PuzzleActivity with it.
 * onCreate reads the image name and level from the incoming intent, opens a piece database handler
 * for that level and wires four size buttons to onClick. onResume refreshes the sound buttons and
 * the shared music. A click clears the stored pieces, forwards the image name and level with equal
 * rows and cols from 3 to 6, and finishes this screen. The continueMusic flag decides whether
 * onPause pauses the music.
 */
package com.sydatra.android.rygzdcg.puzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringlib.Sound;
import com.sydatra.android.rygzdcg.puzzle.db.PuzzlePieceDBHandler;
import com.sydatra.android.rygzdcg.puzzle.utils.HideSystemUI;
import com.sydatra.android.rygzdcg.puzzle.utils.MusicManager;
import com.sydatra.android.rygzdcg.puzzle.utils.ScreenLockCheck;

public class NumberOfPuzzlesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * True while leaving for another screen of the app, so onPause keeps the music playing;
     * initSoundOnOff sets it false once it starts music here.
     */
    private boolean continueMusic = true;
    private PuzzlePieceDBHandler db;
    private ImageView buttonSoundOff;
    private ImageView buttonSoundOn;
    private String assetName;

    private int level = 1;

    /**
     * Must run before any click, since onClick uses db and forwards assetName and level; a missing
     * level extra falls back to 1 and a missing assetName leaves null.
     */
    private void initIntentValue() {
        Intent intent = getIntent();
        assetName = intent.getStringExtra("assetName");
        level = intent.getIntExtra("level", 1);
        db = new PuzzlePieceDBHandler(this, level);
    }

    /**
     * Chooses which of the two sound buttons is visible and starts or pauses the music; it needs
     * initView to have found both buttons first.
     */
    private void initSoundOnOff() {
        // A locked screen is treated like disabled sound, so the sound-on button is shown and the
        // player can turn sound back on.
        if (ScreenLockCheck.isDeviceLocked(this) || !MusicManager.isSoundEnable()) {
            buttonSoundOn.setVisibility(View.VISIBLE);
            buttonSoundOff.setVisibility(View.INVISIBLE);
            // Pauses only when this screen started the music itself; on a first entry with sound
            // already off, the flag is still true and nothing is paused.
            if (!continueMusic) {
                MusicManager.pause();
            }
        } else {
            buttonSoundOff.setVisibility(View.VISIBLE);
            buttonSoundOn.setVisibility(View.INVISIBLE);

            // Clearing the flag lets a later onPause, such as the app going to the background,
            // pause the music.
            continueMusic = false;
            MusicManager.start(this, 0);
        }
    }

    private void initView() {
        buttonSoundOff = findViewById(R.id.buttonSoundOff);
        buttonSoundOn = findViewById(R.id.buttonSoundOn);
        ImageView btn9 = findViewById(R.id.nine);
        ImageView btn16 = findViewById(R.id.sixteen);
        ImageView btn25 = findViewById(R.id.twenty_five);
        ImageView btn36 = findViewById(R.id.thirty_six);

        btn9.setOnClickListener(this);
        btn16.setOnClickListener(this);
        btn25.setOnClickListener(this);
        btn36.setOnClickListener(this);
    }

    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Plays the click sound and then leaves through onBackPressed, so the music flag is set just
     * as it is for the back key.
     */
    public void backToStack(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the exit as in-app navigation so that onPause does not pause the music.
        continueMusic = true;
    }

    @Override
    public void onClick(View v) {
        Sound.playSound(Sound.SoundType.CLICK);
        // Every one of the four buttons clears the piece table first, so the chosen grid starts
        // with no saved pieces.
        db.clearTable();
        Intent newIntent = new Intent(getApplicationContext(), PuzzleActivity.class);
        newIntent.putExtra("assetName", assetName);
        newIntent.putExtra("level", level);
        // Set before startActivity so that the pause which follows leaving this screen keeps the
        // music running.
        continueMusic = true;
        // Each case asks for a square grid; for example, twenty_five sends rows 5 and cols 5,
        // which gives 25 pieces. finish() removes this picker from the back stack.
        switch (v.getId()) {
            case R.id.nine:
                newIntent.putExtra("rows", 3);
                newIntent.putExtra("cols", 3);
                startActivity(newIntent);
                finish();
                break;
            case R.id.sixteen:
                newIntent.putExtra("rows", 4);
                newIntent.putExtra("cols", 4);
                startActivity(newIntent);
                finish();
                break;
            case R.id.twenty_five:
                newIntent.putExtra("rows", 5);
                newIntent.putExtra("cols", 5);
                startActivity(newIntent);
                finish();
                break;
            case R.id.thirty_six:
                newIntent.putExtra("rows", 6);
                newIntent.putExtra("cols", 6);
                startActivity(newIntent);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_of_puzzles);
        HideSystemUI.hideUIAgain(this);
        initAds();
        initIntentValue();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared music unless continueMusic marks the exit as a move to another screen
        // of the app.
        if (!continueMusic) {
            MusicManager.pause();
        }
    }

    public void initAds() {
    }

    public void onRemoveAdsClick(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
    }

    @Override
    public void onResume() {
        super.onResume();
        HideSystemUI.hideUI(this);
        // Runs on every resume so the buttons and the music follow any sound change made while the
        // screen was away.
        initSoundOnOff();
    }

    /**
     * Stores the choice through MusicManager and then redraws the buttons; with sound off, music
     * pauses if this screen had started it.
     */
    public void onSoundOffClick(View view) {
        MusicManager.setSoundEnable(false);
        Sound.playSound(Sound.SoundType.CLICK);
        initSoundOnOff();
    }

    public void onSoundOnClick(View view) {
        MusicManager.setSoundEnable(true);
        Sound.playSound(Sound.SoundType.CLICK);
        initSoundOnOff();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
