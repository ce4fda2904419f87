/*
 * Reads the app's own versionCode and versionName from the PackageManager, returning 0 or an empty
 * string when its package info can't be read.
 */
package com.galvovo.novel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's own version, read from its installed package.
 */
public class APKVersionCodeUtils {

    /** versionCode of this package, 0 when the package can't be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28, getLongVersionCode holds versionCodeMajor in its upper 32 bits; the int
        // cast keeps the lower 32 bits, which are versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return (int) info.getLongVersionCode();
        }
        return info.versionCode;
    }

    /** versionName of this package, "" when the package can't be read. */
    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 requests only the basic package info, which holds both version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
