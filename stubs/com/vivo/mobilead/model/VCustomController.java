/*
 * Stand-in for the vivo ad SDK (not served): a plain replacement that lets the app's code run.
 */
package com.vivo.mobilead.model;

/** What the host app lets the SDK use. */
public interface VCustomController {
    boolean isCanUsePhoneState();

    String getImei();

    boolean isCanUseLocation();

    VLocation getLocation();

    boolean isCanUseWifiState();

    boolean isCanUseWriteExternal();

    boolean isCanPersonalRecommend();

    boolean isCanUseImsi();

    boolean isCanUseApplist();
}
