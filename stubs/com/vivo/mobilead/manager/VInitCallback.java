/*
 * Stand-in for the vivo ad SDK (not served): a plain replacement that lets the app's code run.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
