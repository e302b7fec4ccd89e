/*
 * Stand-in for the GDT ad SDK (not served): plain placeholder ads that let the app's code run.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

/** A placeholder native ad: render() shows its title on a plain coloured band. */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final AdData data;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener, final String title) {
        super(context);
        this.listener = listener;
        this.data = new AdData() {
            public String getTitle() { return title; }
            public String getDesc() { return "placeholder ad"; }
            public int getAdPatternType() { return 1; }
            public <T> T getProperty(Class<T> type) { return null; }
        };
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void render() {
        removeAllViews();
        TextView view = new TextView(getContext());
        view.setText(data.getTitle());
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This stub reports render success and exposure together as soon as render runs, whereas
        // the GDT SDK reports exposure only once the ad is actually shown on screen.
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
    }

    public AdData getBoundData() {
        return data;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }
}
