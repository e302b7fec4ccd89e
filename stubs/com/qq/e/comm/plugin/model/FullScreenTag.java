/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.model;

public class FullScreenTag {
    public String iconUrl;
    public String text;

    public FullScreenTag(String iconUrl, String text) {
        this.iconUrl = iconUrl;
        this.text = text;
    }
}
