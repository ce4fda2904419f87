/*
 * Logs a caught exception at error level with its stack trace. A null exception is skipped, and a
 * null message is logged as the text null.
 */
package com.galvovo.novel.utils;

import android.util.Log;

/**
 * Where caught exceptions that the app goes on from are reported: the log.
 */
public class UtilityException {

    private static final String TAG = "UtilityException";

    public static void catchException(Exception e) {
        if (e == null) {
            return;
        }
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
