/*
 * Saves puzzle games in one SQLite database, with a separate table per level named from the
 * handler's level. Tables are made on demand: onCreate and onUpgrade do nothing, and clearTable
 * and getPuzzlePieces run createTable before they use the table. Each piece is one row keyed by
 * keyId. addPuzzlePiece and updatePuzzlePiece write the same set of columns, and getPuzzlePieces
 * reads them back.
 */
package com.sydatra.android.rygzdcg.puzzle.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydatra.android.rygzdcg.puzzle.PuzzlePiece;

import java.util.ArrayList;

/**
 * The saved games, one table of pieces per level.
 */
public class PuzzlePieceDBHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "puzzle_pieces.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Chooses the table for every call; setLevel switches which level's game is read and written.
     */
    private int level;

    /**
     * Leaves level at 0, so the table is level_0 until setLevel is called.
     */
    public PuzzlePieceDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public PuzzlePieceDBHandler(Context context, int level) {
        this(context);
        this.level = level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** The level is an int, so the name needs no quoting. */
    private String tableName() {
        return "level_" + level;
    }

    /**
     * Left empty because each table depends on the level and is created when first needed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isTableExist() {
        // True when sqlite_master has a table row with this name.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tableName()})) {
            return cursor.moveToFirst();
        }
    }

    public void createTable() {
        // IF NOT EXISTS makes repeated calls harmless; canMove is stored as 0 or 1.
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + tableName() + " (keyId INTEGER PRIMARY KEY, "
                + "pieceWidth INTEGER, pieceHeight INTEGER, xCoord INTEGER, yCoord INTEGER, lastLeftMargin INTEGER, "
                + "lastTopMargin INTEGER, groupId INTEGER, row INTEGER, col INTEGER, canMove INTEGER)");
    }

    public void clearTable() {
        createTable();
        // A null where clause deletes every row but keeps the table.
        getWritableDatabase().delete(tableName(), null, null);
    }

    private ContentValues values(PuzzlePiece piece) {
        ContentValues values = new ContentValues();
        values.put("keyId", piece.getKeyId());
        values.put("pieceWidth", piece.getPieceWidth());
        values.put("pieceHeight", piece.getPieceHeight());
        values.put("xCoord", piece.getxCoord());
        values.put("yCoord", piece.getyCoord());
        values.put("lastLeftMargin", piece.getLastLeftMargin());
        values.put("lastTopMargin", piece.getLastTopMargin());
        values.put("groupId", piece.getGroupId());
        values.put("row", piece.row);
        values.put("col", piece.column);
        values.put("canMove", piece.canMove ? 1 : 0);
        return values;
    }

    public void addPuzzlePiece(PuzzlePiece piece) {
        // The table must already exist, because insert does not create it; PuzzleActivity runs
        // clearTable first. insert returns -1 on failure, such as a duplicate keyId, rather than
        // throwing.
        getWritableDatabase().insert(tableName(), null, values(piece));
    }

    public void updatePuzzlePiece(PuzzlePiece piece) {
        // Matches by keyId; a piece that was never inserted updates no row.
        getWritableDatabase().update(tableName(), values(piece), "keyId = ?", new String[]{String.valueOf(piece.getKeyId())});
    }

    /** The level's saved pieces in keyId order; empty when none are saved. */
    public ArrayList<PuzzlePiece> getPuzzlePieces(Context context) {
        ArrayList<PuzzlePiece> pieces = new ArrayList<>();
        // Makes sure the table exists, so an unplayed level reads as empty.
        createTable();
        try (Cursor c = getReadableDatabase().query(tableName(), null, null, null, null, null, "keyId")) {
            while (c.moveToNext()) {
                PuzzlePiece piece = new PuzzlePiece(context, c.getInt(c.getColumnIndexOrThrow("keyId")), level,
                        c.getInt(c.getColumnIndexOrThrow("pieceWidth")), c.getInt(c.getColumnIndexOrThrow("pieceHeight")),
                        c.getInt(c.getColumnIndexOrThrow("xCoord")), c.getInt(c.getColumnIndexOrThrow("yCoord")),
                        c.getInt(c.getColumnIndexOrThrow("lastLeftMargin")), c.getInt(c.getColumnIndexOrThrow("lastTopMargin")),
                        c.getInt(c.getColumnIndexOrThrow("groupId")));
                piece.row = c.getInt(c.getColumnIndexOrThrow("row"));
                piece.column = c.getInt(c.getColumnIndexOrThrow("col"));
                // Any stored value other than 1 reads as locked.
                piece.canMove = c.getInt(c.getColumnIndexOrThrow("canMove")) == 1;
                pieces.add(piece);
            }
        }
        return pieces;
    }
}
