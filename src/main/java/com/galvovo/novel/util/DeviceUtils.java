/*
 * Gathers the identifiers that requests carry: the secure Android ID, the IMEI and the push token.
 * Each getter turns null results and failures into an empty string, so callers can put the value
 * straight into a request field without checking it.
 */
package com.galvovo.novel.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.tencent.android.tpush.XGPushConfig;

/**
 * Identifiers of this device that the requests carry.
 */
public class DeviceUtils {

    /** Settings.Secure.ANDROID_ID, "" when there is none. */
    public static String getAndroidId(Context context) {
        try {
            // Any exception from the settings lookup is reported as no id rather than passed on to
            // the caller.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The IMEI when READ_PHONE_STATE is granted and the system still hands it to apps (it does not
     * from Android 10 on); "" otherwise.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Checking the permission first returns early on the common path where it was never
        // granted, before any telephony call is made.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // getImei is only available from API 26 (O), so older systems fall back to
            // getDeviceId.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // SecurityException on Android 10+, or no telephony on this device.
            return "";
        }
    }

    /** The Tencent push token of this install, "" before push registration has given one. */
    public static String getRegistrationId(Context context) {
        // The application context is passed whatever context the caller gives.
        String token = XGPushConfig.getToken(context.getApplicationContext());
        return token == null ? "" : token;
    }
}
