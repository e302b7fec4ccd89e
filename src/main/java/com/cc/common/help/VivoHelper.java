/*
 * Wraps a vivo unified interstitial ad for one Activity at a time. The constructor builds one
 * AdParams from the interstitial slot ID and a back-URL info. Every ad instance is created from
 * those params and from the listener given at construction. preloadIntersitialAd makes sure an
 * instance exists for the given Activity and starts loading it. showInterstitialAd shows the
 * current instance, but first replaces it if the Activity changed. VivoListener calls
 * showInterstitialAd with getActivity() when the ad is ready, so the instance that was loaded is
 * the one shown.
 */
package com.cc.common.help;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/**
 * vivo广告代理
 */
public class VivoHelper extends AdHelper {
    private UnifiedVivoInterstitialAd mInterstitialAD;
    private UnifiedVivoInterstitialAdListener mInterstitialListener;
    private Activity mActivity;
    private String mAppKey;
    private String mKeyCp;
    private String mKeyBanner;

    private AdParams interstitialAdParams;

    /**
     * @param keyCp      广告位ID
     * @param mKeyBanner Banner 广告位ID
     */
    public VivoHelper(Activity activity, UnifiedVivoInterstitialAdListener mInterstitialListener, String appKey, String keyCp, String mKeyBanner) {
        this.mActivity = activity;
        this.mInterstitialListener = mInterstitialListener;
        this.mAppKey = appKey;
        this.mKeyCp = keyCp;
        this.mKeyBanner = mKeyBanner;

        // The params are built once here and shared by every instance that initInterstitial
        // creates, so all of them use the slot ID given to the constructor.
        AdParams.Builder builder = new AdParams.Builder(mKeyCp);
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
        interstitialAdParams = builder.build();

    }


    /**
     * The Activity of the current ad instance: the one the last load or show was for.
     */
    public Activity getActivity() {
        return mActivity;
    }

    public void showInterstitialAd(Activity activity) {
        checkIntersitialAd(activity);
        // This method never loads anything itself; loading happens only in preloadIntersitialAd.
        mInterstitialAD.showAd();
    }

    /**
     * An instance is tied to the Activity it was built with. A different Activity replaces both
     * the remembered Activity and the instance with a fresh, unloaded one. The null check covers
     * the first call made with the constructor's Activity, where no instance exists yet.
     */
    private void checkIntersitialAd(Activity activity) {
        if (activity != mActivity) {
            mActivity = activity;
            mInterstitialAD = initInterstitial(mActivity);
        }

        if (mInterstitialAD == null) {
            mInterstitialAD = initInterstitial(mActivity);
        }
    }

    public void setIntersitialAd(Activity activity) {
        checkIntersitialAd(activity);
    }

    @Override
    public void preloadIntersitialAd(Activity activity) {
        initInterstitial(activity);
        checkIntersitialAd(activity);
        // loadAd runs on the instance kept in mInterstitialAD, so the ready callback and the show
        // that follows refer to the same object.
        mInterstitialAD.loadAd();
    }

    private UnifiedVivoInterstitialAd initInterstitial(Activity activity) {
        return new UnifiedVivoInterstitialAd(activity, interstitialAdParams, mInterstitialListener);
    }

    private int getMaxVideoDuration() {
        return 0;
    }


    /**
     * The banner gets the full screen width and a height of width / 6.4. For example, a screen
     * 1080 px wide gives 168.75, which rounds to 169 px. The banner is pinned to the bottom
     * centre.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int width = screenSize.x * 1;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width,
                Math.round(width / 6.4f)// 640:100 比例
        );
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return params;
    }


}
