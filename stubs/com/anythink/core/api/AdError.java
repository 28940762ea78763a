/* Stand-in for the TopOn (AnyThink) ad SDK (not served by any registry here): a load error. */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /** Returns the error as text rather than printing it. */
    public String printStackTrace() {
        return "code=" + code + " desc=" + desc;
    }
}
