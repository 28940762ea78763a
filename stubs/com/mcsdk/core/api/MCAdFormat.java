/* Stand-in for the MCSDK ad mediation SDK (not served by any registry): ad format with its label. */
package com.mcsdk.core.api;

public enum MCAdFormat {
    BANNER("Banner"), INTERSTITIAL("Interstitial"), REWARDED("Rewarded"), NATIVE("Native");

    private final String label;

    MCAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
