// Stand-in for Baidu's AdSettings (not served by any registry here): keeps the https setting.
package com.baidu.mobads;

public final class AdSettings {
    private static boolean supportHttps = true;

    private AdSettings() {
    }

    public static void setSupportHttps(boolean support) {
        supportHttps = support;
    }

    public static boolean isSupportHttps() {
        return supportHttps;
    }
}
