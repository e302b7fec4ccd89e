/*
 * Runs one puzzle level. It either cuts the screen-fitted asset picture into a new rows x cols
 * grid of pieces and saves them to the level's table, or reloads the pieces saved there. It then
 * crops each piece's image from that picture and places the piece at its last margins. The pieces
 * list, cols and the same db handler are shared with the TouchListener built here. gameOver
 * unlocks the next level, wipes the saved game and returns to the level list.
 */
package com.sydatra.android.rygzdcg.puzzle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cc.common.help.Constants;
import com.cc.common.util.SharedPreferencesUtil;
import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringlib.Sound;
import com.sydatra.android.rygzdcg.puzzle.listeners.TouchListener;
import com.sydatra.android.rygzdcg.puzzle.db.PuzzlePieceDBHandler;
import com.sydatra.android.rygzdcg.puzzle.utils.HideSystemUI;
import com.sydatra.android.rygzdcg.puzzle.utils.MusicManager;
import com.sydatra.android.rygzdcg.ui.puzzle.ListPuzzleActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * One level's game. With rows and cols it cuts the level's picture into a new, scattered set of
 * pieces; without them it goes on with the level's saved game, or asks for the grid size.
 */
public class PuzzleActivity extends AppCompatActivity {

    /**
     * An immutable pixel position; findFigureCenter returns one for a group's centre.
     */
    public static class Point {
        public final int x;
        public final int y;

        Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Filled by newGame or replaced by the saved list; showPieces and isGameOver both walk it.
     */
    public ArrayList<PuzzlePiece> pieces = new ArrayList<>();
    /**
     * Grid width; newGame needs it set before cutting, and for a resumed game it is rebuilt from
     * the pieces' columns.
     */
    public int cols;
    private int level;
    private PuzzlePieceDBHandler db;
    private RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        HideSystemUI.hideUIAgain(this);
        layout = findViewById(R.id.puzzleLayout);
        Intent intent = getIntent();
        String assetName = intent.getStringExtra("assetName");
        level = intent.getIntExtra("level", 1);
        int rows = intent.getIntExtra("rows", 0);
        cols = intent.getIntExtra("cols", 0);
        db = new PuzzlePieceDBHandler(this, level);
        // A fresh game needs both sizes above 0; if either extra is missing, it stays 0 and the
        // saved game is resumed.
        if (rows > 0 && cols > 0) {
            Bitmap picture = loadPicture(assetName);
            newGame(picture, rows);
            showPieces(picture);
            return;
        }
        // getPuzzlePieces creates the table if it is absent, so a level never played gives an
        // empty list rather than an error.
        pieces = db.getPuzzlePieces(this);
        if (pieces.isEmpty()) {
            Intent choose = new Intent(this, NumberOfPuzzlesActivity.class);
            choose.putExtra("assetName", assetName);
            choose.putExtra("level", level);
            startActivity(choose);
            finish();
            return;
        }
        // cols is not stored on its own, so it is taken as the highest saved column plus one;
        // columns 0..3 give 4.
        for (PuzzlePiece piece : pieces) {
            cols = Math.max(cols, piece.column + 1);
        }
        showPieces(loadPicture(assetName));
    }

    /** The level's picture, fitted to the screen. */
    private Bitmap loadPicture(String assetName) {
        try (InputStream in = getAssets().open("img/" + assetName)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            DisplayMetrics screen = getResources().getDisplayMetrics();
            // Uses the smaller of the two screen ratios, so the whole picture fits and keeps its
            // aspect: 1000x500 on a 1080x1920 screen scales by min(1.08, 3.84) to 1080x540.
            float scale = Math.min((float) screen.widthPixels / picture.getWidth(), (float) screen.heightPixels / picture.getHeight());
            return Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale), Math.round(picture.getHeight() * scale), true);
        } catch (IOException e) {
            throw new IllegalArgumentException("no picture " + assetName, e);
        }
    }

    private int originX(Bitmap picture) {
        // Left edge of the picture when it is centred on the screen; for the 1080x540 example,
        // originX is 0 and originY is (1920-540)/2 = 690.
        return (getResources().getDisplayMetrics().widthPixels - picture.getWidth()) / 2;
    }

    private int originY(Bitmap picture) {
        return (getResources().getDisplayMetrics().heightPixels - picture.getHeight()) / 2;
    }

    /** Cuts rows x cols pieces, keyId 1, 2, ... row by row, each its own group, and scatters them. */
    private void newGame(Bitmap picture, int rows) {
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // Integer division drops leftover pixels at the right and bottom: a 1080-wide picture in 7
        // columns gives 154-pixel pieces and 2 unused pixels.
        int pieceWidth = picture.getWidth() / cols;
        int pieceHeight = picture.getHeight() / rows;
        Random random = new Random();
        // Wipes the previous saved game first, so the new keyIds starting from 1 don't clash with
        // old primary keys.
        db.clearTable();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // keyId counts row by row from 1; in a 3-column grid, row 1 col 2 is 1*3+2+1 = 6.
                // It also serves as the groupId, so each piece starts alone.
                int keyId = row * cols + col + 1;
                // xCoord/yCoord is the solved screen spot; the random margins scatter the piece,
                // and Math.max(1, ...) keeps nextInt's bound positive when a piece is as wide or
                // as tall as the screen.
                PuzzlePiece piece = new PuzzlePiece(this, keyId, level, pieceWidth, pieceHeight,
                        originX(picture) + col * pieceWidth, originY(picture) + row * pieceHeight,
                        random.nextInt(Math.max(1, screen.widthPixels - pieceWidth)),
                        random.nextInt(Math.max(1, screen.heightPixels - pieceHeight)), keyId);
                piece.row = row;
                piece.column = col;
                db.addPuzzlePiece(piece);
                pieces.add(piece);
            }
        }
    }

    /**
     * Crops at the solved position minus the picture's origin, so the crop is relative to the
     * bitmap; this is correct only while the picture is fitted the same way as when the pieces
     * were cut.
     */
    private void showPieces(Bitmap picture) {
        TouchListener touchListener = new TouchListener(this, db);
        for (PuzzlePiece piece : pieces) {
            piece.originSizeX = piece.pieceWidth;
            piece.originSizeY = piece.pieceHeight;
            piece.setImageBitmap(Bitmap.createBitmap(picture, piece.xCoord - originX(picture),
                    piece.yCoord - originY(picture), piece.pieceWidth, piece.pieceHeight));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(piece.pieceWidth, piece.pieceHeight);
            params.leftMargin = piece.lastLeftMargin;
            params.topMargin = piece.lastTopMargin;
            layout.addView(piece, params);
            piece.setOnTouchListener(touchListener);
        }
        // A second pass, after every piece is added, so each locked piece is moved behind all the
        // movable ones.
        for (PuzzlePiece piece : pieces) {
            if (!piece.canMove) {
                sendViewToBack(piece);
            }
        }
    }

    /**
     * Averages the pieces' centres from their current layout margins, using integer division; the
     * group must not be empty.
     */
    public Point findFigureCenter(ArrayList<PuzzlePiece> group) {
        int x = 0;
        int y = 0;
        for (PuzzlePiece piece : group) {
            x += piece.getlParam().leftMargin + piece.pieceWidth / 2;
            y += piece.getlParam().topMargin + piece.pieceHeight / 2;
        }
        return new Point(x / group.size(), y / group.size());
    }

    /** A short swell about (x, y) that shows where pieces joined or locked. */
    public void pieceScaleAnimation(PuzzlePiece piece, int x, int y, Animation.AnimationListener listener) {
        // The pivot is in the piece's own coordinates, so the layout point (x, y) is offset by the
        // piece's margins; the 150 ms grow to 110% repeats once in reverse, 300 ms in all.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.ABSOLUTE,
                x - piece.getlParam().leftMargin, Animation.ABSOLUTE, y - piece.getlParam().topMargin);
        animation.setDuration(150);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(listener);
        piece.startAnimation(animation);
    }

    /**
     * True when no piece can move, which also holds for an empty list.
     */
    public boolean isGameOver() {
        for (PuzzlePiece piece : pieces) {
            if (piece.canMove) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the next level, clears this level's saved game and goes back to the level list, once:
     * each piece of a group locked last calls it.
     */
    public void gameOver() {
        // A later call made after finish() has begun returns here, so the sound, the unlock and
        // the navigation happen once.
        if (isFinishing()) {
            return;
        }
        Sound.playSound(Sound.SoundType.WIN);
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(this);
        // Keeps the highest level unlocked: finishing level 2 while CURRENT_NUM is 5 leaves 5, and
        // finishing level 5 sets 6.
        prefs.addInt(Constants.CURRENT_NUM, Math.max(prefs.getInt(Constants.CURRENT_NUM, 1), level + 1));
        db.clearTable();
        Intent intent = new Intent(this, ListPuzzleActivity.class);
        // CLEAR_TOP goes back to an existing list screen and drops the screens above it, instead
        // of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Removing the view and adding it again at index 0 makes it draw beneath its siblings; a view
     * with no parent is left as it is.
     */
    public static void sendViewToBack(View child) {
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            parent.removeView(child);
            parent.addView(child, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HideSystemUI.hideUI(this);
        // Track 0 is the only entry in MusicManager's track list.
        MusicManager.start(this, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MusicManager.pause();
    }
}
