/* Stand-in for the MCSDK ad mediation SDK (not served by any registry): a load or show error. */
package com.mcsdk.core.api;

public class MCError {
    public static final int INVALID_AD_UNIT_ID = 1001;

    private final int code;
    private final String message;

    public MCError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
