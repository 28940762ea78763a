package com.jp.commonsdk.base.utils;

public class CheckUtils {

    /**
     * True when the class can be loaded, which tells whether a plugin or SDK is integrated.
     */
    public static boolean checkClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
