// Stand-in for Umeng's MobclickAgent (analytics; not served by any registry here): a plain stand-in that sends
// nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    /**
     * Empty, unlike Umeng, which starts session timing here.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }
}
