/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.fullscreen.close;

import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.util.Logger;

/** Logs the ad's placement and hands the click on. */
public class AdActionListenerWrapper implements AdActionListener {
    private final AdActionListener listener;
    private final BaseAdInfo adInfo;

    public AdActionListenerWrapper(AdActionListener listener, BaseAdInfo adInfo) {
        this.listener = listener;
        this.adInfo = adInfo;
    }

    @Override
    public void onCloseClick() {
        Logger.debug("AdActionListener", "close " + (adInfo != null ? adInfo.getPlacementId() : ""));
        if (listener != null) {
            listener.onCloseClick();
        }
    }
}
