/*
 * Static access to the application context and its display metrics; nothing is cached, so each
 * call reads the metrics afresh.
 */
package com.galvovo.novel.novelpackage.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.galvovo.novel.MyApplication;

/**
 * Screen metrics from the application context.
 */
public class LibUtility {

    public static Context getContext() {
        return MyApplication.getAppContext();
    }

    private static DisplayMetrics getDisplayMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    /** Screen height in px. */
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /** Screen width in px. */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }
}
