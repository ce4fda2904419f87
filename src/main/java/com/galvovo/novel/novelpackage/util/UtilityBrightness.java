/*
 * Sets the brightness of one Activity's window on the 1..MAX_VALUE slider scale and reads the
 * device-wide brightness setting on the same scale. A value from the slider and the system value
 * can therefore be shown and compared directly.
 */
package com.galvovo.novel.novelpackage.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window brightness of the reader. Values run from 1 to MAX_VALUE (the system's 0..255 scale);
 * a value of 0 or less hands brightness back to the system setting.
 */
public class UtilityBrightness {
    public static final int MAX_VALUE = 255;

    /**
     * Only the given window's attributes change, not the system setting. Values above MAX_VALUE
     * are capped, so 300 and 255 both give 1.0, while 128 gives 128/255 ≈ 0.502.
     */
    public static void setAppScreenBrightness(Activity activity, int value) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (value <= 0) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = Math.min(value, MAX_VALUE) / (float) MAX_VALUE;
        }
        window.setAttributes(lp);
    }

    /** The system brightness on the same 0..MAX_VALUE scale (MAX_VALUE / 2 when unreadable). */
    public static int getSystemBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            // Any failure to read the setting, such as a missing setting, gives the midpoint: 255
            // / 2 in integer division is 127.
            return MAX_VALUE / 2;
        }
    }
}
