/*
 * A bound-less Service that only logs each start request and asks the system to recreate it after
 * the process is killed.
 */
package com.galvovo.novel.serivce;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * A started, sticky service with no work of its own: MainActivity starts it when it is destroyed
 * (and ScreenBroadcastReceiver when the screen goes off) so the app's process, with its push
 * connection, is kept running and restarted by the system after being killed.
 */
public class MyJobService extends Service {

    private static final String TAG = "MyJobService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "started, id " + startId);
        // START_STICKY has the system restart the service after its process is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
