/* Stand-in for the TopOn (AnyThink) ad SDK (not served by any registry here): texts of a self-rendered native ad, made from its placement id. */
package com.anythink.nativead.api;

public class ATNativeMaterial {
    private final String placementId;

    ATNativeMaterial(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getDescriptionText() {
        return "Sponsored content for " + placementId;
    }

    /** Empty: the stand-in has no icon image. */
    public String getIconImageUrl() {
        return "";
    }

    public String getCallToActionText() {
        return "Open";
    }
}
