/*
 * Gives the whole app one lazily opened Room database over novel.db. It is built from the
 * application context on the first getInstance() and exposes one DAO per table. destroyInstance()
 * closes and forgets it, so the next call builds a fresh one.
 */
package com.galvovo.novel.novelpackage.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galvovo.novel.MyApplication;
import com.galvovo.novel.novelpackage.database.dao.BookChapterDao;
import com.galvovo.novel.novelpackage.database.dao.BookShelfDao;
import com.galvovo.novel.novelpackage.database.dao.CacheDao;
import com.galvovo.novel.novelpackage.database.dao.ReadHistoryDao;

/**
 * The app's local database (schema version 1: TbBookChapter, TbReadHistory, TbBookShelf,
 * TbCache). Room finds the hand-kept AppDatabase_Impl by name; no annotation processor runs.
 * The pages query it on the main thread, so main-thread queries are allowed.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static final String DB_NAME = "novel.db";

    /**
     * Volatile so that the double-checked lock below publishes a fully built database to other
     * threads.
     */
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a database.
                if (instance == null) {
                    Context context = MyApplication.getAppContext();
                    instance = Room.databaseBuilder(context, AppDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    /**
     * Closes the shared instance; the next getInstance() opens it again (used when the
     * application context changes, as between tests).
     */
    public static void destroyInstance() {
        synchronized (AppDatabase.class) {
            // The null check makes a second call, or a call before any open, do nothing.
            if (instance != null) {
                instance.close();
                instance = null;
            }
        }
    }

    public abstract BookChapterDao ChapterDao();

    public abstract ReadHistoryDao ReadHistoryDao();

    public abstract BookShelfDao BookShelfDao();

    public abstract CacheDao CacheDao();
}
