/*
 * Each view holds a colour as hue, saturation and value in hsv. The top view draws a rainbow
 * across with white fading in downward, turns a touch into hue and saturation, and copies both
 * into its linked brightness view. The brightness view draws black up to that colour at full value
 * and turns a touch into value. Only the brightness view's changed() reaches a listener, so the
 * listener has to be set on that view. setColor pushes all three components down the link.
 */
package com.sydatra.android.rygzdcg.coloringlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour picker's two views. The top one picks hue (across) and saturation (down); the bottom
 * one, linked to it with setiBrightnessGradient, picks the brightness of the top's colour and
 * reports the resulting colour.
 */
public class GradientView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(GradientView gradientView, int color);
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    /**
     * Starts as hue 0, saturation 0, value 1, which is white.
     */
    private final float[] hsv = {0f, 0f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean brightness;
    private GradientView brightnessView;
    private OnColorChangedListener listener;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrightnessGradientView(GradientView view) {
        // This links one way only: it neither marks the other view as brightness nor copies hsv.
        brightnessView = view;
    }

    /** Makes this the brightness view of top. */
    public void setiBrightnessGradient(GradientView top) {
        brightness = true;
        top.brightnessView = this;
        // Both views start on the same colour.
        System.arraycopy(top.hsv, 0, hsv, 0, 3);
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        if (brightnessView != null) {
            // The brightness view's marker moves as well, but its listener is not called here.
            System.arraycopy(hsv, 0, brightnessView.hsv, 0, 3);
            brightnessView.invalidate();
        }
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        float markX;
        float markY = h / 2f;
        if (brightness) {
            // Value grows linearly across the view; a touch at x = w/2 gives value 0.5.
            paint.setShader(new LinearGradient(0, 0, w, 0, Color.BLACK, Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f}), Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
            markX = hsv[2] * w;
        } else {
            paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
            // The bottom row is white, which is saturation 0; markY = (1 - s) * h matches that.
            paint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
            markX = hsv[0] / 360f * w;
            markY = (1f - hsv[1]) * h;
        }
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(markX, markY, 12, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is clamped to 0..1 of the view's size; Math.max(1, ...) stops a division by
        // zero before layout.
        float fx = Math.max(0f, Math.min(1f, event.getX() / Math.max(1, getWidth())));
        float fy = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, getHeight())));
        if (brightness) {
            hsv[2] = fx;
            changed();
        } else {
            hsv[0] = fx * 360f;
            hsv[1] = 1f - fy;
            if (brightnessView != null) {
                // Value is left as it was, so the brightness slider stays where it is and reports
                // the new hue and saturation at that value.
                brightnessView.hsv[0] = hsv[0];
                brightnessView.hsv[1] = hsv[1];
                brightnessView.changed();
            }
        }
        invalidate();
        return true;
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, getColor());
        }
    }
}
