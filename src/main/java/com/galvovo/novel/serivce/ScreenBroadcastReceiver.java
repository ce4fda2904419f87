/*
 * A BroadcastReceiver that reacts to screen on/off broadcasts, starting MyJobService on screen off
 * and only logging on screen on.
 */
package com.galvovo.novel.serivce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Screen on/off (registered at run time; the system sends these only to registered receivers).
 * When the screen goes off it starts MyJobService so the process keeps running.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "ScreenBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action matches neither branch, since the constants' equals returns
        // false for null, so nothing happens.
        String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Log.d(TAG, "screen off");
            try {
                context.startService(new Intent(context, MyJobService.class));
            } catch (IllegalStateException e) {
                // Android 8+ refuses service starts from the background.
                Log.w(TAG, "keep-alive service not started", e);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Log.d(TAG, "screen on");
        }
    }
}
