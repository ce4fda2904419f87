/*
 * Persists one integer in its own private preferences file. A missing value reads as 0, and writes
 * go through apply.
 */
package com.galvovo.novel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovo.novel.MyApplication;

/**
 * The reader's ad-free chapter counter: 0 means chapters show ads; after a reward video it is set
 * to 1 and the reader steps it on each chapter until it wraps back to 0.
 */
public class ComSharedPreferences {

    private static final String FILE_NAME = "com_shared";
    private static final String KEY_READ_COUNT = "readCount";

    private static SharedPreferences getPreferences() {
        return MyApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getReadCount() {
        return getPreferences().getInt(KEY_READ_COUNT, 0);
    }

    public static void setReadCount(int count) {
        // apply returns before the write reaches disk, but a following getReadCount in the same
        // process already sees the new value.
        getPreferences().edit().putInt(KEY_READ_COUNT, count).apply();
    }
}
