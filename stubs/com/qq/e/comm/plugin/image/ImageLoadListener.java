/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.image;

import android.widget.ImageView;

public interface ImageLoadListener {
    void onFailed(String url, int reason, Exception reasonCause);

    void onComplete(String url, ImageView view, ImageResult result);
}
