/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.fullscreen.close;

import android.view.ViewGroup;

import com.qq.e.comm.plugin.paster.video.model.PasterAdInfo;

public interface AdView {
    void addToContainer(ViewGroup container, boolean hasCloseButton);

    void setActionListener(AdActionListener listener);

    boolean handleAdEvent(PasterAdInfo pasterAdInfo, long timeStamp, long viewSize);

    boolean isIconVisible();

    void onDestroy();
}
