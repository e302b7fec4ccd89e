/*
 * Provides the skip or close control for full-screen interstitials. The close icon stays hidden
 * behind a per-second countdown whose length comes from the placement settings. initContent reads
 * the countdown length, a separate tick count for the end-of-countdown callback, and the padding
 * config during the base constructor. The timer starts right away and can then be paused and
 * resumed. Clicks on the icon and the countdown's end are reported through AdEventListener, which
 * is separate from the base class listener.
 */
package com.qq.e.comm.plugin.fullscreen.close;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.intersitial3.InterstitialSettings;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.padding.PaddingConfig;
import com.qq.e.comm.plugin.util.CountDownTimer;
import com.qq.e.comm.plugin.util.DimensionUtil;
import com.qq.e.comm.plugin.util.ExposureReporter;
import com.qq.e.comm.plugin.util.Logger;

public class SkipAdView extends BaseAdView implements View.OnClickListener {
    /**
     * Starts at the configured close countdown plus one and is decremented before each display, so
     * the first tick shows the configured value.
     */
    private int remainingSeconds;
    /**
     * Counts down on its own track; the end callback fires once it drops below zero.
     */
    private int remainingTicks;
    private boolean callbackSent;
    private CountDownTimer countDownTimer;
    private AdEventListener eventListener;

    public SkipAdView(Context context, BaseAdInfo fullScreenInfo) {
        super(context, fullScreenInfo);
        // A non-positive starting count shows the close icon immediately, and no timer is created.
        if (remainingSeconds <= 0) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            // Ticks once per second until cancelled
            countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onFinish() {

                }

                @Override
                public void onTick(long millisUntilFinished) {
                    remainingTicks -= 1;
                    // Example: a countdown setting of 5 starts the count at 6. The first tick
                    // shows 5, and the sixth tick reaches 0, which hides the text and shows the
                    // icon.
                    countdownView.setCountdownText(String.format("%s 秒后可关闭", --remainingSeconds));
                    countdownView.setVisibility(remainingSeconds > 0 ? View.VISIBLE : View.GONE);
                    iconView.setVisibility(remainingSeconds > 0 ? View.GONE : View.VISIBLE);
                    // Example: a delay setting of 3 lets the callback fire on the fourth tick,
                    // when the count reaches -1. callbackSent makes it fire at most once.
                    if (remainingTicks < 0 && !callbackSent) {
                        callbackSent = true;
                        if (eventListener != null) {
                            eventListener.onCountdownEnd();
                        }
                    }
                }
            };
            countDownTimer.start();
        }
        iconView.setOnClickListener(this);
    }

    @Override
    public void addToContainer(ViewGroup container, boolean hasCloseButton) {
        if (getParent() == null && container != null) {
            Logger.debug(logTag, "addToContainer");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            if (paddingInfo != null) {
                layoutParams.topMargin = DimensionUtil.dpToPx(getContext(), 20) - paddingInfo.top;
                layoutParams.rightMargin = DimensionUtil.dpToPx(getContext(), 20) - paddingInfo.right;
            }
            container.addView(this, layoutParams);
            ExposureReporter.report(this, 6);
        }
    }

    /**
     * An overload, not an override: it sets eventListener. This class's onClick only uses
     * eventListener, never the base class's wrapped listener.
     */
    public void setActionListener(AdEventListener actionListener) {
        this.eventListener = actionListener;
    }

    @Override
    void initContent() {
        // Runs inside the base constructor, before the timer check in this class's constructor,
        // which reads remainingSeconds.
        this.remainingSeconds = (InterstitialSettings.getCloseCountdown(adInfo.getPlacementId()) + 1);
        this.remainingTicks = InterstitialSettings.getCountdownEndDelay(adInfo.getPlacementId());
        paddingInfo = PaddingConfig.getPaddingInfo(PaddingConfig.AdScene.FULL_SCREEN_INTERSTITIAL, adInfo);
    }

    /**
     * Both methods do nothing when no timer exists, for example when the icon was shown from the
     * start or after onDestroy.
     */
    public void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    public void pauseCountdown() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iconView) {
            if (eventListener != null) {
                eventListener.onIconClick();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timer and clears the reference so later pause or resume calls do nothing,
        // then detaches the view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    public interface AdEventListener {
        void onIconClick();
        void onCountdownEnd();
    }
}
