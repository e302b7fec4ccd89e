/*
 * Covers the puzzle level list, the grid-size screen and the game itself. Pieces are moved by
 * touch events sent straight to a PuzzlePiece, and the game's saved state is read back through the
 * level's PuzzlePieceDBHandler. A game intent with rows and cols opens the board directly; without
 * them, the first visit of a level finishes at once and opens the grid-size screen, while a level
 * with saved pieces opens its board. Sound is checked through shadows of the static SoundPool and
 * MediaPlayer fields, reached by reflection.
 */
package com.sydatra.android.rygzdcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cc.common.util.SharedPreferencesUtil;
import com.sydatra.android.rygzdcg.coloringglittermermaids.MyApplication;
import com.sydatra.android.rygzdcg.puzzle.NumberOfPuzzlesActivity;
import com.sydatra.android.rygzdcg.puzzle.PuzzleActivity;
import com.sydatra.android.rygzdcg.puzzle.PuzzlePiece;
import com.sydatra.android.rygzdcg.puzzle.db.PuzzlePieceDBHandler;
import com.sydatra.android.rygzdcg.puzzle.utils.MusicManager;
import com.sydatra.android.rygzdcg.ui.puzzle.ListPuzzleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The level list, the grid size screen and the game.
 */
public class PuzzleTest extends AppTest {

    /**
     * Level n uses asset "n.jpg"; a size of 0 leaves out the grid extras so the game must choose
     * the grid itself.
     */
    private static Intent game(int level, int size) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class);
        intent.putExtra("assetName", level + ".jpg");
        intent.putExtra("level", level);
        if (size > 0) {
            intent.putExtra("rows", size);
            intent.putExtra("cols", size);
        }
        return intent;
    }

    /** Drags a piece so that it ends at (left, top), in one move, as a finger would. */
    private static void dragTo(PuzzlePiece piece, int left, int top) {
        int dx = left - piece.getlParam().leftMargin;
        int dy = top - piece.getlParam().topMargin;
        // The touch starts near the piece's top-left for moves right or down and further in for
        // moves left or up, which keeps the end point positive: a move of dx = -200 from 280 ends
        // at x = 80.
        float x = dx >= 0 ? 40 : 280;
        float y = dy >= 0 ? 40 : 430;
        long t = SystemClock.uptimeMillis();
        piece.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        piece.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        piece.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // A second of main-looper time after the release lets any work the piece posts after a
        // drop run before the test reads the board or the database.
        idle(1000);
    }

    /**
     * A new handler per call reads the level's stored pieces; try-with-resources closes it
     * afterwards.
     */
    private static ArrayList<PuzzlePiece> saved(int level) {
        try (PuzzlePieceDBHandler db = new PuzzlePieceDBHandler(RuntimeEnvironment.getApplication(), level)) {
            return db.getPuzzlePieces(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * On a fresh install only level 1 is at full alpha; level 2 is dimmed below 0.5 and its click
     * starts nothing, while level 1 starts the game with asset "1.jpg".
     */
    @Test
    public void onANewInstallOnlyLevelOneOpens() {
        ListPuzzleActivity list = launch(ListPuzzleActivity.class, null);
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        assertEquals(60, grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(1f, first.getAlpha(), 0);
        assertTrue("shown locked", second.getAlpha() < 0.5f);
        second.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        first.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("1.jpg", intent.getStringExtra("assetName"));
        assertEquals(1, intent.getIntExtra("level", 0));
    }

    /**
     * A first game of level 3 without a size goes through the grid-size screen; the nine-piece
     * choice gives a 3 × 3 board stored in the database, and the thirty-six choice gives 36
     * pieces.
     */
    @Test
    public void aFirstGameAsksTheGridSizeThenScattersThePieces() {
        PuzzleActivity first = launch(PuzzleActivity.class, game(3, 0));
        assertTrue(first.isFinishing());
        NumberOfPuzzlesActivity sizes = next(first, NumberOfPuzzlesActivity.class);
        sizes.findViewById(R.id.nine).performClick();
        PuzzleActivity puzzle = next(sizes, PuzzleActivity.class);
        assertEquals(9, puzzle.pieces.size());
        int scattered = 0;
        for (int i = 0; i < 9; i++) {
            PuzzlePiece piece = puzzle.pieces.get(i);
            // Pieces are listed row by row: index i has key i + 1, row i / 3 and column i % 3, so
            // index 4 is row 1, column 1.
            assertEquals(i + 1, piece.getKeyId());
            assertEquals(i / 3, piece.row);
            assertEquals(i % 3, piece.column);
            assertTrue(piece.canMove);
            // Counts pieces whose current margins differ from their home coordinates; more than
            // six of nine must start away from home.
            if (piece.getlParam().leftMargin != piece.xCoord || piece.getlParam().topMargin != piece.yCoord) scattered++;
        }
        assertTrue(scattered > 6);
        // Home x of neighbouring pieces in a row differ by exactly one piece width.
        assertEquals(puzzle.pieces.get(1).xCoord - puzzle.pieces.get(0).xCoord, puzzle.pieces.get(0).pieceWidth);
        assertEquals(9, saved(3).size());

        sizes = launch(NumberOfPuzzlesActivity.class, game(3, 0));
        sizes.findViewById(R.id.thirty_six).performClick();
        assertEquals(36, next(sizes, PuzzleActivity.class).pieces.size());
    }

    /**
     * A drop within a few pixels of home locks the piece exactly at home and stores it as locked;
     * a drop a few pixels off the neighbour's slot snaps into place and joins the neighbour's
     * group, and moving one piece of the group moves the other with it.
     */
    @Test
    public void piecesLockInPlaceAndSnapToTheirNeighbours() {
        PuzzleActivity puzzle = launch(PuzzleActivity.class, game(1, 3));
        PuzzlePiece corner = puzzle.pieces.get(0);
        // Dropped 3 px right and 2 px up of home, yet its left margin must equal xCoord exactly.
        dragTo(corner, corner.xCoord + 3, corner.yCoord - 2);
        assertFalse(corner.canMove);
        assertEquals(corner.xCoord, corner.getlParam().leftMargin);
        assertFalse(saved(1).get(0).canMove);

        PuzzlePiece left = puzzle.pieces.get(3);
        PuzzlePiece right = puzzle.pieces.get(4);
        dragTo(left, 10, 300);
        assertEquals(10, saved(1).get(3).lastLeftMargin);
        // Aimed 4 px right and 3 px down of the slot beside left; it must land at 10 + width, 300.
        dragTo(right, 10 + left.pieceWidth + 4, 303);
        assertEquals(10 + left.pieceWidth, right.getlParam().leftMargin);
        assertEquals(300, right.getlParam().topMargin);
        assertEquals(left.getGroupId(), right.getGroupId());

        // Moving only the left piece to (30, 280) must carry the right one to 30 + width, 280,
        // both on screen and in the stored row.
        dragTo(left, 30, 280);
        assertEquals(30 + left.pieceWidth, right.getlParam().leftMargin);
        assertEquals(280, right.getlParam().topMargin);
        assertEquals(30 + left.pieceWidth, saved(1).get(4).lastLeftMargin);
        assertEquals(left.getGroupId(), saved(1).get(4).getGroupId());
    }

    /**
     * Destroying the board keeps its state; reopening level 2 without grid extras must not finish,
     * and must restore every piece's margins, group and lock, including the locked piece 0.
     */
    @Test
    public void reopeningTheLevelBringsBackThePieces() {
        ActivityController<PuzzleActivity> first = Robolectric.buildActivity(PuzzleActivity.class, game(2, 3)).setup();
        PuzzleActivity puzzle = first.get();
        dragTo(puzzle.pieces.get(0), puzzle.pieces.get(0).xCoord, puzzle.pieces.get(0).yCoord);
        dragTo(puzzle.pieces.get(3), 10, 300);
        dragTo(puzzle.pieces.get(4), 10 + puzzle.pieces.get(3).pieceWidth, 300);
        first.pause().stop().destroy();

        PuzzleActivity again = launch(PuzzleActivity.class, game(2, 0));
        assertFalse(again.isFinishing());
        assertEquals(9, again.pieces.size());
        for (int i = 0; i < 9; i++) {
            assertEquals(puzzle.pieces.get(i).getlParam().leftMargin, again.pieces.get(i).getlParam().leftMargin);
            assertEquals(puzzle.pieces.get(i).getlParam().topMargin, again.pieces.get(i).getlParam().topMargin);
            assertEquals(puzzle.pieces.get(i).getGroupId(), again.pieces.get(i).getGroupId());
            assertEquals(puzzle.pieces.get(i).canMove, again.pieces.get(i).canMove);
        }
        assertFalse(again.pieces.get(0).canMove);
    }

    /**
     * Placing every piece home ends the game: the activity finishes, the win sound plays, the
     * stored level becomes 2, the level's pieces are removed from the database and the list that
     * opens lets level 2 start.
     */
    @Test
    public void placingTheLastPieceWinsAndOpensTheNextLevel() {
        MyApplication.getInstance().setSoundsOn(true);
        PuzzleActivity puzzle = launch(PuzzleActivity.class, game(1, 3));
        // Iterates over a copy of the pieces list, checking before each drop that the game has not
        // ended early.
        for (PuzzlePiece piece : new ArrayList<>(puzzle.pieces)) {
            assertFalse(puzzle.isFinishing());
            dragTo(piece, piece.xCoord, piece.yCoord);
        }
        assertTrue(puzzle.isFinishing());
        assertTrue(shadowOf(Sound_pool()).wasResourcePlayed(R.raw.win));
        assertEquals(2, new SharedPreferencesUtil(puzzle).getInt("current_num"));
        assertTrue(saved(1).isEmpty());
        ListPuzzleActivity list = next(puzzle, ListPuzzleActivity.class);
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("level", 0));
    }

    /**
     * Two joined pieces are placed by one drag of the pair; the game must end only when that drag
     * completes the board, with one win sound and one list started.
     */
    @Test
    public void aWinByAJoinedPairCountsOnce() {
        MyApplication.getInstance().setSoundsOn(true);
        PuzzleActivity puzzle = launch(PuzzleActivity.class, game(1, 3));
        PuzzlePiece left = puzzle.pieces.get(3);
        PuzzlePiece right = puzzle.pieces.get(4);
        dragTo(left, 10, 300);
        dragTo(right, 10 + left.pieceWidth, 300);
        assertEquals(left.getGroupId(), right.getGroupId());
        for (PuzzlePiece piece : new ArrayList<>(puzzle.pieces)) {
            if (piece != left && piece != right) {
                dragTo(piece, piece.xCoord, piece.yCoord);
            }
        }
        assertFalse(puzzle.isFinishing());
        // Dragging left home also brings right home, since they share a group.
        dragTo(left, left.xCoord, left.yCoord);
        assertEquals(1, shadowOf(Sound_pool()).getResourcePlaybacks(R.raw.win).size());
        next(puzzle, ListPuzzleActivity.class);
        // After next() has taken the list intent, no second screen may have been started.
        assertNull(shadowOf(puzzle).getNextStartedActivity());
        assertEquals(2, new SharedPreferencesUtil(puzzle).getInt("current_num"));
    }

    /**
     * The static SoundPool held by Sound, whose shadow records which sounds were played.
     */
    private static SoundPool Sound_pool() {
        return (SoundPool) field(com.sydatra.android.rygzdcg.coloringlib.Sound.class, "soundPool");
    }

    /**
     * Reads a static field by reflection; any lookup failure becomes an AssertionError so the test
     * fails with the cause.
     */
    private static Object field(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void soundButtonsSwitchTheAppsSound() {
        // Gives every media source a 1000 ms duration and no preparation delay, so the background
        // music can start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        NumberOfPuzzlesActivity sizes = launch(NumberOfPuzzlesActivity.class, game(1, 0));
        View on = sizes.findViewById(R.id.buttonSoundOn);
        View off = sizes.findViewById(R.id.buttonSoundOff);
        // On a fresh install only the sound-on button is visible, so sound starts switched off.
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.INVISIBLE, off.getVisibility());
        // Turning sound on swaps the two buttons and starts the music player held in MusicManager.
        on.performClick();
        assertTrue(MyApplication.getInstance().getSoundsOn());
        assertEquals(View.INVISIBLE, on.getVisibility());
        assertEquals(View.VISIBLE, off.getVisibility());
        MediaPlayer music = (MediaPlayer) field(MusicManager.class, "player");
        assertNotNull(music);
        assertTrue(music.isPlaying());
        // Turning sound off must stop that same player, leave the stored sound setting at a value
        // other than 1 and show the on button again.
        off.performClick();
        assertFalse(new SharedPreferencesUtil(sizes).getInt("sound") == 1);
        assertEquals(View.VISIBLE, on.getVisibility());
        assertFalse(music.isPlaying());
        assertNotEquals(View.VISIBLE, off.getVisibility());
    }
}
