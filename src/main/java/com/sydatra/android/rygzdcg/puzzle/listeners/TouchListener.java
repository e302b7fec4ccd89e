package com.sydatra.android.rygzdcg.puzzle.listeners;

import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.sydatra.android.rygzdcg.coloringlib.Sound;
import com.sydatra.android.rygzdcg.puzzle.PuzzleActivity;
import com.sydatra.android.rygzdcg.puzzle.PuzzlePiece;
import com.sydatra.android.rygzdcg.puzzle.db.PuzzlePieceDBHandler;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Drags whole groups of pieces, snaps a group to a neighbouring piece within tolerance, and locks
 * a group when it lands near its solved position.
 */
public class TouchListener implements View.OnTouchListener {
    private PuzzlePieceDBHandler db;
    private float xLast;
    private float yLast;
    private ArrayList<PuzzlePiece> piecesToMove = new ArrayList<>();
    private float widthScreen;
    private float heightScreen;
    PuzzlePiece piece;
    public PuzzleActivity activity;
    private boolean multiTouch;

    public TouchListener(PuzzleActivity activity, PuzzlePieceDBHandler db) {
        this.activity = activity;
        this.db = db;
        getWindowSize();
    }

    private void BuildConnList(PuzzlePiece piecetoAdd, ArrayList<PuzzlePiece> pieceList) {
        int id = piecetoAdd.getGroupId();
        for (PuzzlePiece tempPiece : this.activity.pieces) {
            if (tempPiece.getGroupId() == id) {
                pieceList.add(tempPiece);
            }
        }
    }

    /**
     * Key ids run row by row from 1. A difference above 1 means p2 is in the row above, -1 means
     * the right neighbour, 0 or 1 means the left one, and below -1 means the row below.
     */
    private boolean CheckDistance(PuzzlePiece p1, PuzzlePiece p2, double minDistance) {
        RelativeLayout.LayoutParams lp1 = p1.getlParam();
        RelativeLayout.LayoutParams lp2 = p2.getlParam();
        int keyDiff = p1.getKeyId() - p2.getKeyId();
        int xPos1 = lp1.leftMargin;
        int xPos2 = lp2.leftMargin;
        int yPos1 = lp1.topMargin;
        int yPos2 = lp2.topMargin;
        // compare the touching edges depending on where p2 lies relative to p1
        if (keyDiff > 1) {
            yPos1 = yPos1 + p1.offsetY;
            yPos2 = yPos2 + p2.offsetY;
            yPos2 = yPos2 + p2.originSizeY;
        } else if (keyDiff >= -1) {
            if (keyDiff == -1) {
                xPos1 = xPos1 + p1.offsetX + p1.originSizeX;
                xPos2 = xPos2 + p2.offsetX;
            } else {
                xPos1 = xPos1 + p1.offsetX;
                xPos2 = xPos2 + p2.offsetX;
                xPos2 = xPos2 + p2.originSizeX;
            }
        } else {
            yPos1 = yPos1 + p1.offsetY + p1.originSizeY;
            yPos2 = yPos2 + p2.offsetY;
        }
        // True when the chosen edge points are at most minDistance apart.
        if (Math.sqrt(Math.pow((double) (xPos1 - xPos2), 2.0d) + Math.pow((double) (yPos1 - yPos2), 2.0d)) > minDistance) {
            return false;
        }
        return true;
    }

    /**
     * Returns 1-based key ids for the pieces above, left, right and below. Left and right are only
     * kept when they share the row, so pieces on different rows are never joined.
     */
    private ArrayList<Integer> GetNeighboors(PuzzlePiece piece) {
        ArrayList<Integer> Result = new ArrayList<>();
        if (piece.getKeyId() - this.activity.cols >= 1) {
            Result.add(Integer.valueOf(piece.getKeyId() - this.activity.cols));
        }
        // pieces is indexed from 0, so key k sits at index k-1. The left neighbour (k-1) is at
        // k-2, and the right one (k+1) is at k.
        if (piece.getKeyId() - 1 >= 1 && this.activity.pieces.get(piece.getKeyId() - 2).row == piece.row) {
            Result.add(Integer.valueOf(piece.getKeyId() - 1));
        }
        if (piece.getKeyId() + 1 <= this.activity.pieces.size() && this.activity.pieces.get(piece.getKeyId()).row == piece.row) {
            Result.add(Integer.valueOf(piece.getKeyId() + 1));
        }
        if (piece.getKeyId() + this.activity.cols <= this.activity.pieces.size()) {
            Result.add(Integer.valueOf(piece.getKeyId() + this.activity.cols));
        }
        return Result;
    }

    private void ScaleFigurine(ArrayList<PuzzlePiece> group, final boolean sendToBack, final boolean checkGameOver) {
        PuzzleActivity.Point groupCenter = this.activity.findFigureCenter(group);
        for (final PuzzlePiece groupPiece : group) {
            this.activity.pieceScaleAnimation(groupPiece, groupCenter.x, groupCenter.y, new Animation.AnimationListener() {

                public void onAnimationEnd(Animation arg0) {
                    if (checkGameOver && TouchListener.this.activity.isGameOver()) {
                        TouchListener.this.activity.gameOver();
                    } else if (sendToBack) {
                        PuzzleActivity.sendViewToBack(groupPiece);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    /**
     * Places corrPiece so that its offset from fixPiece matches their offset in the solved image.
     */
    private void SetPosRellative(PuzzlePiece corrPiece, PuzzlePiece fixPiece) {
        RelativeLayout.LayoutParams lpCorr = corrPiece.getlParam();
        RelativeLayout.LayoutParams lpFix = fixPiece.getlParam();
        lpCorr.leftMargin = lpFix.leftMargin - (fixPiece.getxCoord() - corrPiece.getxCoord());
        lpCorr.topMargin = lpFix.topMargin - (fixPiece.getyCoord() - corrPiece.getyCoord());
        setLParam(corrPiece);
        setLParam(fixPiece);
    }

    /**
     * Merges every group touched by the given pieces into the group of the first one and saves
     * each piece.
     */
    private void Stick(PuzzlePiece... piecesToUnite) {
        if (piecesToUnite.length >= 1) {
            ArrayList<PuzzlePiece> tempList = new ArrayList<>();
            for (PuzzlePiece pieceToUnite : piecesToUnite) {
                BuildConnList(pieceToUnite, tempList);
            }
            int newGroupID = piecesToUnite[0].getGroupId();
            for (PuzzlePiece groupPiece : tempList) {
                groupPiece.setGroupId(newGroupID);
                this.db.updatePuzzlePiece(groupPiece);
                groupPiece.bringToFront();
            }
            ScaleFigurine(tempList, false, false);
        }
    }

    private void getWindowSize() {
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.widthScreen = (float) size.x;
        this.heightScreen = (float) size.y;
    }

    private void setLParam(PuzzlePiece p) {
        RelativeLayout.LayoutParams lp = p.getlParam();
        p.lastLeftMargin = lp.leftMargin;
        p.lastTopMargin = lp.topMargin;
        p.setLayoutParams(lp);
    }

    public boolean onTouch(View view, MotionEvent event) {
        boolean touchFail = false;
        // Despite its name, this is true only for single-pointer touches. Multi-pointer moves and
        // releases are ignored.
        this.multiTouch = event.getPointerCount() == 1;
        float xCord = event.getRawX();
        float yCord = event.getRawY();
        this.piece = (PuzzlePiece) view;
        if (this.piece.canMove) {
            // Masking with 255 keeps only the action: 0 is down, 1 is up, 2 is move.
            switch (event.getAction() & 255) {
                case 0:
                    this.piecesToMove.clear();
                    BuildConnList(this.piece, this.piecesToMove);
                    this.xLast = xCord;
                    this.yLast = yCord;
                    for (PuzzlePiece p : this.piecesToMove) {
                        p.bringToFront();
                    }
                    break;
                case 1:
                    if (this.multiTouch) {
                        RelativeLayout.LayoutParams lParams = this.piece.getlParam();
                        // Distance from the solved position on each axis, with the same tolerance
                        // applied to both.
                        int absLeftMargin = StrictMath.abs(this.piece.xCoord - lParams.leftMargin);
                        int absTopMargin = StrictMath.abs(this.piece.yCoord - lParams.topMargin);
                        if (absLeftMargin > this.piece.getTolerance() || absTopMargin > this.piece.getTolerance()) {
                            touchFail = true;
                            for (PuzzlePiece p : this.piecesToMove) {
                                Iterator<Integer> it = GetNeighboors(p).iterator();
                                while (it.hasNext()) {
                                    PuzzlePiece p1 = this.activity.pieces.get(it.next().intValue() - 1);
                                    // Locked pieces and pieces already in this group are never
                                    // joined.
                                    if (p1.getGroupId() != p.getGroupId() && p1.canMove && CheckDistance(p, p1, p.getTolerance())) {
                                        for (PuzzlePiece p2 : this.piecesToMove) {
                                            // The whole dragged group is moved next to p1 before
                                            // the groups are merged.
                                            SetPosRellative(p2, p1);
                                        }
                                        Stick(p, p1);
                                        Sound.playSound(Sound.SoundType.CHPOK);
                                        // A successful snap skips the fallback save below, so the
                                        // new positions stay as set.
                                        touchFail = false;
                                    }
                                }
                            }
                        } else {
                            for (PuzzlePiece p3 : this.piecesToMove) {
                                RelativeLayout.LayoutParams tempLParams = p3.getlParam();
                                tempLParams.leftMargin = p3.xCoord;
                                tempLParams.topMargin = p3.yCoord;
                                // The group is locked at its solved spot. The scale animation then
                                // checks for game over or sends the pieces to the back.
                                p3.canMove = false;
                                setLParam(p3);
                                this.db.updatePuzzlePiece(p3);
                            }
                            ScaleFigurine(this.piecesToMove, true, true);
                            Sound.playSound(Sound.SoundType.CHPOK);
                        }
                        if (touchFail) {
                            // With no snap, the position where the group was dropped is saved as
                            // it is.
                            for (PuzzlePiece p4 : this.piecesToMove) {
                                setLParam(p4);
                                this.db.updatePuzzlePiece(p4);
                            }
                            break;
                        }
                    }
                    break;
                case 2:
                    if (this.multiTouch) {
                        for (PuzzlePiece p5 : this.piecesToMove) {
                            RelativeLayout.LayoutParams lParams2 = p5.getlParam();
                            // stop dragging once the touch gets too close to the screen edge
                            if (xCord <= ((float) (this.piece.pieceWidth / 3)) || xCord >= this.widthScreen - ((float) (this.piece.pieceWidth / 3)) || yCord <= ((float) (this.piece.pieceWidth / 3)) || yCord >= this.heightScreen - ((float) (this.piece.pieceWidth / 3))) {
                                return true;
                            }
                            // The delta is cut to an int on every event, so fractions of a pixel
                            // are lost between moves.
                            lParams2.leftMargin += (int) (xCord - this.xLast);
                            lParams2.topMargin += (int) (yCord - this.yLast);
                            p5.setLayoutParams(lParams2);
                        }
                        this.xLast = xCord;
                        this.yLast = yCord;
                        break;
                    }
                    break;
            }
        }
        return true;
    }
}
