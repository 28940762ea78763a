package com.jp.commonsdk.base.ccode;

/**
 * The backend's answer to a redeem code; Detail is what the code grants.
 */
public class CCodeEntity {

    private int status;
    private Detail detail;

    public int getStatus() {
        return status;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        private String code;
        private String reward;
        private int amount;
    }
}
