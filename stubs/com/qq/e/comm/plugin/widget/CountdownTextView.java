/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class CountdownTextView extends TextView {
    public CountdownTextView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
    }

    public void setCountdownText(String text) {
        setText(text);
    }
}
