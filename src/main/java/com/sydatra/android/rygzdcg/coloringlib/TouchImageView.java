/*
 * Every touch goes through handleTouch, which feeds a ScaleGestureDetector for pinches and drags
 * with one finger. Both paths end in fixMatrix. The state is zoom on top of the fit scale plus the
 * translation transX/transY in view pixels; fixMatrix rebuilds the image matrix from these and
 * clamps the translation. Nothing takes effect until there is both a drawable and a nonzero size,
 * so the matrix is rebuilt when a bitmap is set and when the size changes. getZoomedRect turns the
 * same state back into the visible part of the picture.
 */
package com.sydatra.android.rygzdcg.coloringlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture fits the view at zoom 1 and can be pinched to zoom and dragged.
 * A listener set with setOnTouchListener still receives every event, after the zoom handling.
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnTouchImageViewListener {
        void onMove();
    }

    private final Matrix imageMatrix = new Matrix();
    /**
     * Multiplier on the fit scale; 1 shows the whole picture, and zoomBy keeps it within
     * minZoom..maxZoom.
     */
    private float zoom = 1f;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    /**
     * Position of the picture's top-left corner, in view pixels.
     */
    private float transX;
    private float transY;
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;
    private View.OnTouchListener userTouchListener;
    private OnTouchImageViewListener touchImageViewListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type, the view draws using the matrix set in fixMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Set on super so that the override below can keep the caller's listener without replacing
        // this one.
        super.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                if (userTouchListener != null) {
                    userTouchListener.onTouch(v, event);
                }
                // The event is always consumed, so the view keeps receiving the later events of
                // the gesture.
                return true;
            }
        });
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        userTouchListener = listener;
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchImageViewListener = listener;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getCurrentZoom() {
        return zoom;
    }

    /** Zooms about the middle of the view. */
    public void setZoom(float newZoom) {
        // For example, going from zoom 2 to zoom 3 passes a factor of 1.5.
        zoomBy(newZoom / zoom, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fixMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fixMatrix();
    }

    private void handleTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch or with more than one finger, so scaling does
                // not also move the picture.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    transX += event.getX() - lastX;
                    transY += event.getY() - lastY;
                    fixMatrix();
                    moved();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left on the screen goes on dragging from where it is
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                // The plain getX/getY read pointer 0, so when pointer 0 lifts, index 1 takes its
                // place.
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                // Returning early keeps the lifting pointer's position out of lastX/lastY.
                return;
            default:
                break;
        }
        // The position is recorded after every other event, DOWN included, so the first MOVE has a
        // fresh reference point.
        lastX = event.getX();
        lastY = event.getY();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newZoom = Math.max(minZoom, Math.min(maxZoom, zoom * factor));
        // After clamping, the factor actually applied can differ from the detector's.
        float real = newZoom / zoom;
        // Keeps the point under the focus still: with focus 100, transX 0 and real 2, the point
        // 100 px from the corner moves to 200 px, and transX -100 puts it back at 100.
        transX = focusX - (focusX - transX) * real;
        transY = focusY - (focusY - transY) * real;
        zoom = newZoom;
        fixMatrix();
        moved();
    }

    private void moved() {
        if (touchImageViewListener != null) {
            touchImageViewListener.onMove();
        }
    }

    private float fitScale() {
        Drawable d = getDrawable();
        // Zero means there is nothing to fit yet: no drawable, no layout, or no intrinsic width.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return 0;
        }
        // The smaller ratio fits the whole picture: a 1000x500 picture in a 500x500 view gives
        // 0.5.
        return Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    /** Keeps the picture centred where it is smaller than the view, and the view covered elsewhere. */
    private void fixMatrix() {
        float scale = fitScale() * zoom;
        if (scale == 0) {
            return;
        }
        transX = clamp(transX, getWidth(), getDrawable().getIntrinsicWidth() * scale);
        transY = clamp(transY, getHeight(), getDrawable().getIntrinsicHeight() * scale);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(transX, transY);
        setImageMatrix(imageMatrix);
    }

    private static float clamp(float trans, float viewSize, float imageSize) {
        if (imageSize <= viewSize) {
            // A picture smaller than the view is centred; for a 500 view and a 300 picture the
            // offset is 100.
            return (viewSize - imageSize) / 2;
        }
        // Otherwise the offset stays within viewSize - imageSize..0, so no empty strip shows; a
        // 500 view and an 800 picture allow -300..0.
        return Math.max(viewSize - imageSize, Math.min(0, trans));
    }

    /** The visible part of the picture, as fractions of its width and height. */
    public RectF getZoomedRect() {
        float scale = fitScale() * zoom;
        if (scale == 0) {
            return new RectF(0, 0, 1, 1);
        }
        float w = getDrawable().getIntrinsicWidth() * scale;
        float h = getDrawable().getIntrinsicHeight() * scale;
        // For example, with 1000 px shown, transX -250 and a 500 px view, left is 0.25 and right
        // is 0.75.
        return new RectF(-transX / w, -transY / h, (getWidth() - transX) / w, (getHeight() - transY) / h);
    }
}
