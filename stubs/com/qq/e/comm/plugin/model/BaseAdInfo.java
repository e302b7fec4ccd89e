/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.model;

import java.util.List;

public class BaseAdInfo {
    private final String placementId;
    private final String title;
    private final String desc;
    private final String buttonText;
    private final List<FullScreenTag> fullScreenTags;

    public BaseAdInfo(String placementId, String title, String desc, String buttonText, List<FullScreenTag> tags) {
        this.placementId = placementId;
        this.title = title;
        this.desc = desc;
        this.buttonText = buttonText;
        this.fullScreenTags = tags;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List<FullScreenTag> getFullScreenTags() {
        return fullScreenTags;
    }
}
