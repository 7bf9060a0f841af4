/*
 * Collects static logging entry points under fixed tags. E is the only method that calls another
 * one: it forwards its message to log.
 */
package com.unity3d.player.utils;

import java.util.logging.Logger;

public class LogUtils {
    public static final String LOGTAG = "MOLI---";
    private static Logger logger = Logger.getLogger("HoneyLife");

    private static final String TAG = "HoneyLife";
    public static final boolean LOGGABLE = false;
    public final static String TAG_ACCOUNT = "account";

    public static void log(String message) {
    }

    /**
     * GrowMoreHelper.showLog reaches this method, so whatever log does decides whether those
     * messages appear anywhere.
     */
    public static void E(String str){
        log(str);
    }

    public static void showLog(String keyword, String message) {
    }


    public static void D(int i) {
    }

    public static void I(int i) {
    }

    public static void I(String format) {
    }

    public static void logI(String str) {
    }
}
