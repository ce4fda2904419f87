/*
 * Answers whether any network is connected by asking the system ConnectivityManager for the active
 * network. A null context, a missing service or a missing permission all count as offline.
 */
package com.galvovo.novel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity state.
 */
public class NetworkUtil {

    /** True when the device has a connected network. */
    public static boolean isConnectInternet(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // When there is no active network the lookup gives null, which counts as not
            // connected.
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // ACCESS_NETWORK_STATE missing.
            return false;
        }
    }
}
