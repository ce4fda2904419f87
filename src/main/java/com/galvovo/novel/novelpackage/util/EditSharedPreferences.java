/*
 * Static helpers that read and write two JSON values in a private preferences file through one
 * shared Gson: the reader settings and the current book. The getters swallow read or parse
 * failures and fall back, to defaults for the settings and to null for the book. The setters treat
 * null as removing the key. Writes use apply(), so memory updates at once and the disk write
 * happens in the background.
 */
package com.galvovo.novel.novelpackage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovo.novel.novelpackage.model.standard.BookBaseInfo;
import com.galvovo.novel.novelpackage.model.standard.ReadSettingInfo;
import com.galvovo.novel.utils.UtilityException;
import com.google.gson.Gson;

/**
 * The reader's stored state: its settings (ReadSettingInfo) and the book now being read. Values
 * are kept as JSON in one preferences file of the application.
 */
public class EditSharedPreferences {
    private static final String PREFS_NAME = "novel_read_setting";
    private static final String KEY_READ_SETTING = "readSettingInfo";
    private static final String KEY_NOW_READ_BOOK = "nowReadBook";
    private static final Gson GSON = new Gson();

    /**
     * Looked up on each call rather than cached; the platform hands back the same instance for a
     * given name.
     */
    private static SharedPreferences getPreferences() {
        return LibUtility.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: a fresh object on every call (changing it stores nothing), with the defaults of
     * ReadSettingInfo when nothing is stored.
     */
    public static ReadSettingInfo getReadSettingInfo() {
        ReadSettingInfo info = null;
        try {
            String json = getPreferences().getString(KEY_READ_SETTING, null);
            if (!UtilitySecurity.isEmpty(json)) {
                info = GSON.fromJson(json, ReadSettingInfo.class);
            }
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
        if (info == null) {
            info = new ReadSettingInfo();
        }
        // An explicit null, or an enum name that Gson cannot match, leaves pageAnimType null;
        // resetting it here means callers never see null.
        if (info.pageAnimType == null) {
            info.pageAnimType = new ReadSettingInfo().pageAnimType;
        }
        return info;
    }

    public static void setReadSettingInfo(ReadSettingInfo info) {
        if (info == null) {
            // Removing the key rather than storing null makes the next read fall back to the
            // defaults.
            getPreferences().edit().remove(KEY_READ_SETTING).apply();
        } else {
            getPreferences().edit().putString(KEY_READ_SETTING, GSON.toJson(info)).apply();
        }
    }

    /** The book opened in the reader, or null when none is open. */
    public static BookBaseInfo getNowReadBook() {
        try {
            String json = getPreferences().getString(KEY_NOW_READ_BOOK, null);
            if (!UtilitySecurity.isEmpty(json)) {
                return GSON.fromJson(json, BookBaseInfo.class);
            }
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
        return null;
    }

    public static void setNowReadBook(BookBaseInfo book) {
        if (book == null) {
            clearNowReadBook();
        } else {
            getPreferences().edit().putString(KEY_NOW_READ_BOOK, GSON.toJson(book)).apply();
        }
    }

    public static void clearNowReadBook() {
        getPreferences().edit().remove(KEY_NOW_READ_BOOK).apply();
    }
}
