/*
 * Reads one named entry from the application's manifest meta-data and returns it as a string. A
 * null argument, a missing entry or a failed package lookup all give null.
 */
package com.galvovo.novel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data (e.g. UMENG_CHANNEL).
 */
public class UMUtils {

    /** The value of the &lt;meta-data&gt; named key under &lt;application&gt;, or null when absent. */
    public static String getAppMetaData(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            // aapt stores a numeric-looking value as a number, so read it as an Object.
            Object value = metaData.get(key);
            // String.valueOf turns a stored Integer such as 123 into "123", so numeric values
            // still come back as text.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
