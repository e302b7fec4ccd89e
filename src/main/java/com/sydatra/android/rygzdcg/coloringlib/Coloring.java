/*
 * Keeps a coloring picture as a base bitmap plus a stack of fill layers held in HistoryColoring.
 * FloodFill computes each fill against a separate boundaries bitmap, and the result is pushed as a
 * new layer. getUpdatedBitmap composes the base and all layers onto a copy. CheckHistory flattens
 * the oldest layer into the base once the history reports full. revert drops the newest layer and
 * redraws the view.
 */
package com.sydatra.android.rygzdcg.coloringlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.sydatra.android.rygzdcg.coloringlib.history.HistoryColoring;
import com.sydatra.android.rygzdcg.coloringlib.history.HistoryVideo;

import java.util.ArrayList;

public class Coloring {

    /**
     * Star images for glitter fills. This is a copy of the list given to setStars, and it is null
     * until that call.
     */
    private ArrayList<Bitmap> starsBtm;
    /**
     * In this class only the colour of this paint is read; it is the fill colour and stays white
     * until setPaintColor.
     */
    private Paint paint = new Paint();
    private HistoryColoring historyColoring;
    private Bitmap bitmap;
    FloodFill floodFill;

    private HistoryVideo historyVideo;

    Coloring(Bitmap bitmap, Bitmap boundariesBitmap, int blackColorBound) {

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);

        this.bitmap = bitmap;

        floodFill = new FloodFill(boundariesBitmap, blackColorBound);
        historyColoring = new HistoryColoring();
        // The first history entry is the base bitmap itself.
        historyColoring.saveBitmapToHistory(this.bitmap);

    }

    void setHistoryVideoClass(HistoryVideo historyVideo) {
        this.historyVideo = historyVideo;
    }

    void saveToVideoHistory(Bitmap bitmap) {
        // Video history is optional; without one, frames are dropped.
        if(historyVideo != null) {
            historyVideo.saveImageToVideoHistory(bitmap);
        }
    }

    private void CheckHistory() {
        if(!historyColoring.isHistoryFull()) return;

        // history is full: flatten the oldest entry into the base bitmap
        Canvas cv = new Canvas(this.bitmap);
        // Drawing onto the base requires it to be a mutable bitmap.
        cv.drawBitmap(historyColoring.getFirstBitmapFromHistory(), 0, 0, null);
    }

    void setStars(ArrayList<Bitmap> stars) {
        this.starsBtm = new ArrayList<>();
        this.starsBtm.addAll(stars);
    }

    /**
     * Maps relative coordinates to pixels by rounding, clamping only the upper edge. For example,
     * width 800 and relx 0.9996 round to 800, which becomes 799.
     */
    private Point getPointByRelativeXY(double relx, double rely) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int x = (int) Math.round(width * relx);
        int y = (int) Math.round(height * rely);
        if (x >= width) {
            x = width - 1;
        }
        if (y >= height) {
            y = height - 1;
        }
        return new Point(x, y);
    }

    void floodFill(double relx, double rely) {
        Point p = getPointByRelativeXY(relx, rely);
        int color = paint.getColor();
        //push to history
        CheckHistory();
        // The oldest layer is flattened before the push so the fill is recorded even when the
        // history is full.
        historyColoring.saveBitmapToHistory(floodFill.floodFill(p, color));
    }

    int getPaintColor() {
        return paint.getColor();
    }

    int getPointColor(double relx, double rely) {
        Point p = getPointByRelativeXY(relx, rely);
        // Reads from the composed image, so fills that are still only layers are included.
        return getUpdatedBitmap().getPixel(p.x, p.y);
    }

    public Bitmap getUpdatedBitmap() {
        Bitmap temp = Bitmap.createBitmap(bitmap);
        Canvas cv = new Canvas(temp);
        // Layers are drawn oldest first, so later fills cover earlier ones.
        for (Bitmap b : historyColoring.getFullHistory()) {
            cv.drawBitmap(b, 0, 0, null);
        }
        return temp;
    }

    void glitterFill(double relx, double rely) {
        Point p = getPointByRelativeXY(relx, rely);
        // Uses starsBtm, so setStars must have been called before.
        CheckHistory();
        //push fill bitmap to history
        historyColoring.saveBitmapToHistory(floodFill.glitterFill(p, starsBtm));
    }

    void recycleBitmap() {
        // The base is released here, so this Coloring must not be used afterwards.
        bitmap.recycle();
    }

    void revert(TouchImageView iv) {
        historyColoring.removeLastBitmapFromHistory();
        updateView(iv);
    }

    void setPaintColor(int color) {
        paint.setColor(color);
    }

    void updateView(TouchImageView coloringView) {
        coloringView.setImageBitmap(getUpdatedBitmap());
    }


}
