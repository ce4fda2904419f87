// Stand-in for Tencent XG push's XGPushManager (not served by any registry here): a plain stand-in that keeps
// the account the app binds to this device's token and sends nothing.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushManager {
    private static String account;

    private XGPushManager() {
    }

    public static synchronized void bindAccount(Context context, String account) {
        XGPushManager.account = account;
    }
}
