package com.cc.common.help;

import android.app.Activity;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/**
 * Shows the interstitial as soon as it finishes loading. setHelper must be called before any load
 * completes, or onAdReady has no helper to use.
 */
public class VivoListener implements UnifiedVivoInterstitialAdListener {
    private Activity mActivity;
    private VivoHelper helper;

    public VivoListener(Activity activity) {
        this.mActivity = activity;
    }


    public void setHelper(VivoHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onAdReady() {
        // The ad is shown for the Activity it was loaded for, which the helper holds. A missing
        // helper or a failing show is caught and only logged, so an ad callback never crashes the
        // app.
        try {
            helper.showInterstitialAd(helper.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdFailed(VivoAdError e) {
    }


}
