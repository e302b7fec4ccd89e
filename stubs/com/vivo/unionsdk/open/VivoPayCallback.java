/*
 * Stand-in for the vivo union SDK (not served): sign-in is a plain stand-in that signs nobody in,
 * and billing always answers unpaid.
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
