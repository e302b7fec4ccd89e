/*
 * An image view for one puzzle piece that also carries its grid identity, group, size and solved
 * position, which TouchListener reads and changes during drags. keyId and row place the piece in
 * the grid, and groupId ties together pieces that have already joined and move as one. xCoord and
 * yCoord are the margins at which the piece counts as placed, while lastLeftMargin and
 * lastTopMargin keep the margins last committed. The position fields are public, and TouchListener
 * writes them directly.
 */
package com.sydatra.android.rygzdcg.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class PuzzlePiece extends AppCompatImageView {
    /**
     * Pieces with equal group ids are dragged, merged and animated together; joining rewrites
     * every member to the first piece's id.
     */
    private int groupId;
    /**
     * Grid index starting at 1; TouchListener finds a piece in the activity's list at keyId - 1
     * and takes its neighbours as keyId ± 1 and keyId ± cols.
     */
    private int keyId;
    private Bitmap originalResource;
    private int pieceLevel;

    public int column;
    /**
     * Cleared once the piece is snapped into its solved position; a locked piece ignores touches
     * and is never joined to.
     */
    public boolean canMove = true;
    public int pieceWidth;
    public int pieceHeight;
    /**
     * xCoord and yCoord are the left and top margins of the solved position; a drop near them
     * snaps the group there.
     */
    public int xCoord;
    public int yCoord;
    /**
     * Updated from the current layout margins each time TouchListener commits a position.
     */
    public int lastLeftMargin;
    public int lastTopMargin;
    /**
     * TouchListener compares this so that the piece at keyId ± 1 counts as a neighbour only when
     * it is on the same row.
     */
    public int row;

    /**
     * offsetX and offsetY are added to the margins, and originSizeX and originSizeY are added to
     * that sum, to give the edges TouchListener compares when joining; all four default to 0.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public int originSizeX = 0;
    public int originSizeY = 0;

    public PuzzlePiece(Context context) {
        super(context);
    }

    /**
     * Does not set row, column or the offset and size fields, which keep their defaults unless
     * they are assigned directly.
     */
    public PuzzlePiece(Context context, int keyId, int pieceLevel, int pieceWidth, int pieceHeight, int xCoord, int yCoord, int lastLeftMargin, int lastTopMargin, int groupId) {
        super(context);
        this.keyId = keyId;
        this.pieceLevel = pieceLevel;
        this.pieceWidth = pieceWidth;
        this.pieceHeight = pieceHeight;
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        this.lastLeftMargin = lastLeftMargin;
        this.lastTopMargin = lastTopMargin;
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getKeyId() {
        return keyId;
    }

    public int getLastLeftMargin() {
        return lastLeftMargin;
    }

    public int getLastTopMargin() {
        return lastTopMargin;
    }

    public Bitmap getOriginalResource() {
        return originalResource;
    }

    public int getPieceHeight() {
        return pieceHeight;
    }

    public int getPieceLevel() {
        return pieceLevel;
    }

    public int getPieceWidth() {
        return pieceWidth;
    }

    /**
     * One tenth of the piece's diagonal; a 300 by 400 piece has a diagonal of 500 and a tolerance
     * of 50. It is used both as the snap margin on each axis and as the join distance.
     */
    public double getTolerance() {
        return Math.sqrt(Math.pow(pieceWidth, 2) + Math.pow(pieceHeight, 2)) / 10;
    }

    /**
     * Casts without a check, so the piece must sit in a RelativeLayout or a ClassCastException
     * follows; edits to the returned params take effect once they are set again.
     */
    public RelativeLayout.LayoutParams getlParam() {
        return (RelativeLayout.LayoutParams) this.getLayoutParams();
    }

    public int getxCoord() {
        return xCoord;
    }

    public int getyCoord() {
        return yCoord;
    }

    public boolean isCanMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setLastLeftMargin(int lastLeftMargin) {
        this.lastLeftMargin = lastLeftMargin;
    }

    public void setLastTopMargin(int lastTopMargin) {
        this.lastTopMargin = lastTopMargin;
    }

    public void setOriginalResource(Bitmap originalResource) {
        this.originalResource = originalResource;
    }

    public void setPieceHeight(int pieceHeight) {
        this.pieceHeight = pieceHeight;
    }

    public void setPieceLevel(int pieceLevel) {
        this.pieceLevel = pieceLevel;
    }

    public void setPieceWidth(int pieceWidth) {
        this.pieceWidth = pieceWidth;
    }

    public void setxCoord(int xCoord) {
        this.xCoord = xCoord;
    }

    public void setyCoord(int yCoord) {
        this.yCoord = yCoord;
    }
}
