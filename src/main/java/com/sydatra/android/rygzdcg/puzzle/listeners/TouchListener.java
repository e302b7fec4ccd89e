/*
 * Drives the dragging and joining of puzzle pieces in a PuzzleActivity. A touch down gathers every
 * piece in the touched piece's group into piecesToMove, and each move shifts them all by the raw
 * pointer change since xLast and yLast. On release the group either snaps into its solved place,
 * when the touched piece lies within tolerance of it, or joins any neighbouring piece whose facing
 * edge is close enough. Positions are saved through the database handler, and animations come from
 * the activity. The code relies on activity.pieces being ordered by keyId, so key k sits at index
 * k - 1.
 */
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

public class TouchListener implements View.OnTouchListener {
    private PuzzlePieceDBHandler db;
    private float xLast;
    private float yLast;
    /**
     * The group being dragged; it is rebuilt on every touch down and used by the moves and the
     * release that follow.
     */
    private ArrayList<PuzzlePiece> piecesToMove = new ArrayList<>();
    private float widthScreen;
    private float heightScreen;
    PuzzlePiece piece;
    public PuzzleActivity activity;
    private boolean singleTouch;

    public TouchListener(PuzzleActivity activity, PuzzlePieceDBHandler db) {
        this.activity = activity;
        this.db = db;
        // The screen size is read only once, here, and is used only for the edge stop while
        // dragging.
        getWindowSize();
    }

    /**
     * Appends every piece in the activity that shares piecetoAdd's group, including piecetoAdd
     * itself; the list is not cleared first, so several calls build up one list.
     */
    private void BuildConnList(PuzzlePiece piecetoAdd, ArrayList<PuzzlePiece> pieceList) {
        int id = piecetoAdd.getGroupId();
        for (PuzzlePiece tempPiece : this.activity.pieces) {
            if (tempPiece.getGroupId() == id) {
                pieceList.add(tempPiece);
            }
        }
    }

    /**
     * Returns true when the edges of p1 and p2 that would touch lie within minDistance, with the
     * side taken from the key difference p1 - p2. For example, with 3 columns, keys 7 and 4 give
     * 3, so p2 is above and p1's top edge (topMargin + offsetY) is compared with p2's bottom edge
     * (topMargin + offsetY + originSizeY).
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
        // The margins on the other axis are compared unchanged, so a sideways shift also counts
        // toward the distance.
        if (Math.sqrt(Math.pow(xPos1 - xPos2, 2) + Math.pow(yPos1 - yPos2, 2)) > minDistance) {
            return false;
        }
        return true;
    }

    /**
     * Returns the key ids of the pieces above, left, right and below, kept within 1 to
     * pieces.size(). Left and right must also share the piece's row, so the grid does not wrap:
     * with 4 columns and row holding the grid row, key 5 gets 1, 6 and 9, and key 4 is dropped
     * because it ends the row above.
     */
    private ArrayList<Integer> GetNeighboors(PuzzlePiece piece) {
        ArrayList<Integer> result = new ArrayList<>();
        if (piece.getKeyId() - this.activity.cols >= 1) {
            result.add(piece.getKeyId() - this.activity.cols);
        }
        if (piece.getKeyId() - 1 >= 1 && this.activity.pieces.get(piece.getKeyId() - 2).row == piece.row) {
            result.add(piece.getKeyId() - 1);
        }
        if (piece.getKeyId() + 1 <= this.activity.pieces.size() && this.activity.pieces.get(piece.getKeyId()).row == piece.row) {
            result.add(piece.getKeyId() + 1);
        }
        if (piece.getKeyId() + this.activity.cols <= this.activity.pieces.size()) {
            result.add(piece.getKeyId() + this.activity.cols);
        }
        return result;
    }

    /**
     * Animates each piece around the group's centre. When a piece's animation ends, it either ends
     * the game (checkGameOver) or pushes that piece behind the others (sendToBack), so locked
     * pieces stay under loose ones; the game-over check runs in each piece's listener.
     */
    private void ScaleFigurine(ArrayList<PuzzlePiece> group, final boolean sendToBack, final boolean checkGameOver) {
        PuzzleActivity.Point groupCenter = this.activity.findFigureCenter(group);
        for (final PuzzlePiece groupPiece : group) {
            this.activity.pieceScaleAnimation(groupPiece, groupCenter.x, groupCenter.y, new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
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
     * Moves corrPiece so its offset from fixPiece equals the gap between their solved coordinates.
     * For example, fix solved at x 200 with margin 520 and corr solved at x 100 give corr a
     * leftMargin of 420. Both pieces then record their margins and set them again.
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
     * Merges the groups of all the given pieces into the first piece's group, saving each member
     * and bringing it to the front, then plays a scale animation with no game-over check.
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
        this.widthScreen = size.x;
        this.heightScreen = size.y;
    }

    /**
     * Commits the current margins as the piece's last position and sets the params again so the
     * layout updates.
     */
    private void setLParam(PuzzlePiece p) {
        RelativeLayout.LayoutParams lp = p.getlParam();
        p.lastLeftMargin = lp.leftMargin;
        p.lastTopMargin = lp.topMargin;
        p.setLayoutParams(lp);
    }

    public boolean onTouch(View view, MotionEvent event) {
        boolean touchFail = false;
        // Multi-pointer moves and releases are ignored.
        this.singleTouch = event.getPointerCount() == 1;
        float xCord = event.getRawX();
        float yCord = event.getRawY();
        // The cast assumes this listener is attached only to PuzzlePiece views.
        this.piece = (PuzzlePiece) view;
        // A locked piece consumes the touch without effect; returning true keeps the rest of the
        // gesture coming to this listener.
        if (this.piece.canMove) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Cleared first because the list is kept between gestures.
                    this.piecesToMove.clear();
                    BuildConnList(this.piece, this.piecesToMove);
                    this.xLast = xCord;
                    this.yLast = yCord;
                    for (PuzzlePiece p : this.piecesToMove) {
                        p.bringToFront();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (this.singleTouch) {
                        RelativeLayout.LayoutParams lParams = this.piece.getlParam();
                        // The snap test uses only the touched piece; with a tolerance of 50, being
                        // 40 px off on x and 10 px off on y snaps the whole group.
                        int absLeftMargin = StrictMath.abs(this.piece.xCoord - lParams.leftMargin);
                        int absTopMargin = StrictMath.abs(this.piece.yCoord - lParams.topMargin);
                        if (absLeftMargin > this.piece.getTolerance() || absTopMargin > this.piece.getTolerance()) {
                            touchFail = true;
                            // Each dragged piece tries its neighbours. A match aligns the whole
                            // dragged group to that neighbour and merges both groups, so later
                            // neighbours already in the merged group fail the group check; locked
                            // neighbours are never joined.
                            for (PuzzlePiece p : this.piecesToMove) {
                                for (int neighbourKeyId : GetNeighboors(p)) {
                                    PuzzlePiece p1 = this.activity.pieces.get(neighbourKeyId - 1);
                                    if (p1.getGroupId() != p.getGroupId() && p1.canMove && CheckDistance(p, p1, p.getTolerance())) {
                                        for (PuzzlePiece p2 : this.piecesToMove) {
                                            SetPosRellative(p2, p1);
                                        }
                                        Stick(p, p1);
                                        Sound.playSound(Sound.SoundType.CHPOK);
                                        touchFail = false;
                                    }
                                }
                            }
                        } else {
                            // Each piece goes to its own solved margins and is locked and saved;
                            // the animation then sends the pieces to the back and checks for game
                            // over.
                            for (PuzzlePiece p : this.piecesToMove) {
                                RelativeLayout.LayoutParams tempLParams = p.getlParam();
                                tempLParams.leftMargin = p.xCoord;
                                tempLParams.topMargin = p.yCoord;
                                p.canMove = false;
                                setLParam(p);
                                this.db.updatePuzzlePiece(p);
                            }
                            ScaleFigurine(this.piecesToMove, true, true);
                            Sound.playSound(Sound.SoundType.CHPOK);
                        }
                        // With no join, the group stays where it was dropped, and that position is
                        // recorded and saved.
                        if (touchFail) {
                            for (PuzzlePiece p : this.piecesToMove) {
                                setLParam(p);
                                this.db.updatePuzzlePiece(p);
                            }
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.singleTouch) {
                        for (PuzzlePiece p : this.piecesToMove) {
                            RelativeLayout.LayoutParams lParams = p.getlParam();
                            // stop dragging once the touch gets too close to the screen edge
                            if (xCord <= this.piece.pieceWidth / 3 || xCord >= this.widthScreen - this.piece.pieceWidth / 3 || yCord <= this.piece.pieceWidth / 3 || yCord >= this.heightScreen - this.piece.pieceWidth / 3) {
                                return true;
                            }
                            // Raw coordinates are screen-based, so every piece in the group gets
                            // the same change and their layout relative to each other holds.
                            lParams.leftMargin += (int) (xCord - this.xLast);
                            lParams.topMargin += (int) (yCord - this.yLast);
                            p.setLayoutParams(lParams);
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
