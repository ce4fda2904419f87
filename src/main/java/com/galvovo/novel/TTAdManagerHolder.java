/*
 * Starts the ad SDK lazily and at most once, then hands out its TTAdManager. init and get both go
 * through doInit, whose lock and sInit recheck make sure TTAdSdk.init runs a single time even if
 * both are called together.
 */
package com.galvovo.novel;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the Pangle (穿山甲) SDK. MyApplication calls init once; every screen then asks get() for the
 * TTAdManager that creates its TTAdNative.
 */
public class TTAdManagerHolder {

    /**
     * The Pangle app id is not part of this project; the ad positions themselves come from the
     * server (getAdvert).
     */
    private static final String APP_ID = "";

    /**
     * Written only inside the synchronized doInit. get() reads it without the lock and lets doInit
     * check it again.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            // A screen that runs before MyApplication.onCreate (or without it) still gets a started SDK.
            doInit(MyApplication.getAppContext());
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    /**
     * Synchronized so that two first callers cannot both run TTAdSdk.init. The recheck inside the
     * lock turns the second call into a no-op.
     */
    private static synchronized void doInit(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        // A null context, as get() passes before MyApplication.onCreate has run, gives an empty
        // app name instead of a crash here.
        String appName = context != null ? context.getString(R.string.app_name) : "";
        return new TTAdConfig.Builder()
                .appId(APP_ID)
                .appName(appName)
                .build();
    }
}
