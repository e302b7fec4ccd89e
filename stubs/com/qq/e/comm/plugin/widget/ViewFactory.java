/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The ad's action button, built from a ViewSpec. */
public class ViewFactory extends TextView {

    public ViewFactory(Context context, ViewSpec spec) {
        super(context);
        setText(spec.text);
        setTextSize(spec.textSize);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x19, 0x76, 0xD2));
    }

    public static class ViewSpec {
        private final String text;
        private final int width;
        private final int height;
        private int textSize = 12;

        public ViewSpec(String text, int width, int height) {
            this.text = text;
            this.width = width;
            this.height = height;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
