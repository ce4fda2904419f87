/*
 * Keeps one application-wide Context and starts the ad SDK when the process is created.
 */
package com.galvovo.novel;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the application context for the static helpers and sets up the ad SDK
 * before any screen asks TTAdManagerHolder for it.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs; set once there and only read through getAppContext.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before TTAdManagerHolder.init so that any later lookup through getAppContext finds a
        // context.
        appContext = getApplicationContext();
        TTAdManagerHolder.init(this);
    }
}
