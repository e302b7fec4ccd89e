/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.fullscreen.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.util.DimensionUtil;
import com.qq.e.comm.plugin.widget.ViewFactory;

/**
 * A card that shows an ad's texts; a click on it is a click on the SDK's ad view. The views it
 * creates carry the ids that the card's layout rules name.
 */
public abstract class BaseCardAdView extends RelativeLayout implements View.OnClickListener {
    protected final BaseAdInfo adInfo;
    private final View sdkAdView;

    BaseCardAdView(Context context, View sdkAdView, BaseAdInfo adInfo, int portrait, boolean backMultiLinkType) {
        super(context);
        this.sdkAdView = sdkAdView;
        this.adInfo = adInfo;
        initViews();
        setLayoutParams(createLayoutParams(portrait != 1));
    }

    protected abstract RelativeLayout.LayoutParams createLayoutParams(boolean landscape);

    protected abstract int getLayoutType();

    protected abstract void initViews();

    private TextView text(String value, float sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    protected TextView createTitleView() {
        TextView view = text(adInfo.getTitle(), 16, Color.BLACK);
        view.setId(R.style.Animation_AppCompat_DropDownUp);
        return view;
    }

    protected TextView createSubtitleView() {
        TextView view = text(adInfo.getDesc(), 12, Color.DKGRAY);
        view.setId(com.google.android.material.R.style.AndroidThemeColorAccentYellow);
        return view;
    }

    protected TextView createLabelView(int radius) {
        return text("AD", 9, Color.GRAY);
    }

    protected ImageView createIconView(int radius) {
        ImageView view = new ImageView(getContext());
        view.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        view.setId(R.style.AlertDialog_AppCompat_Light);
        return view;
    }

    protected ViewFactory.ViewSpec createButtonSpec(String text, int width) {
        return new ViewFactory.ViewSpec(text, width, DimensionUtil.dpToPx(getContext(), 32));
    }

    protected ViewFactory createButton(ViewFactory.ViewSpec spec) {
        ViewFactory button = new ViewFactory(getContext(), spec);
        button.setId(R.style.Animation_AppCompat_Dialog);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (sdkAdView != null) {
            sdkAdView.performClick();
        }
    }
}
