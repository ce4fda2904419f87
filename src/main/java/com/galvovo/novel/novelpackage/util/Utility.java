/*
 * Converts between dp, px and sp against the application's display metrics; sp2px uses
 * scaledDensity, so it also follows the font scale.
 */
package com.galvovo.novel.novelpackage.util;

/**
 * Unit conversions against the application's display density.
 */
public class Utility {

    public static int dip2px(float dpValue) {
        final float scale = LibUtility.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = LibUtility.getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float scale = LibUtility.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
