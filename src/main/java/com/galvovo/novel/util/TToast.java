/*
 * Shows short toasts from any thread by posting to the main looper when needed. The last toast is
 * kept in a static field so the next message cancels it before appearing.
 */
package com.galvovo.novel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A short toast; a new message replaces the one still showing.
 */
public class TToast {

    private static Toast sToast;

    public static void show(Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is used because the posted runnable may run after the caller's
        // Activity is gone.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(appContext, msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(appContext, msg);
                }
            });
        }
    }

    private static void showNow(Context context, String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
