// Stand-in for Tencent XG push's XGPushConfig (not served by any registry here): a plain stand-in. getToken
// makes this device's push token once and keeps it (in memory and in its own preferences file).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class XGPushConfig {
    private static final String PREFS = "xg_push_stand_in";
    private static String token;

    private XGPushConfig() {
    }

    public static synchronized String getToken(Context context) {
        if (token != null) {
            return token;
        }
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs != null) {
            token = prefs.getString("token", null);
        }
        if (token == null) {
            // Made from two random UUIDs with no push registration, unlike XG, whose token comes
            // from its server.
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 40);
            if (prefs != null) {
                prefs.edit().putString("token", token).apply();
            }
        }
        return token;
    }
}
