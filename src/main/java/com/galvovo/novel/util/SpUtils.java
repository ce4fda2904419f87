/*
 * Stores and reads app settings in a single private preferences file, fetched from the application
 * context on every call. putValue dispatches on the value's runtime class to the matching editor
 * method and writes in the background with apply. getValue reads the raw map entry and returns it
 * only when it matches the default's class, so callers choose the result type through the default
 * they pass.
 */
package com.galvovo.novel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovo.novel.MyApplication;

import java.util.Set;

/**
 * App-wide key/value store in one preferences file. A value is stored by its runtime type and
 * read back by the type of the default given to getValue.
 */
public class SpUtils {

    public static final String FILE_NAME = "novel_sp";

    private static SharedPreferences getPreferences() {
        return MyApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key by its type: String, Integer, Boolean, Float, Long or a String set;
     * anything else is stored as its toString(). A null value removes the key.
     */
    @SuppressWarnings("unchecked")
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other object is written as text, so reading it back needs a String default.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * The value stored under key, read as the type of defaultObject; defaultObject when nothing
     * is stored or what is stored has another type. With a null default the stored value is
     * returned as it is.
     */
    public static Object getValue(String key, Object defaultObject) {
        // getAll reads the whole map, so no type-specific getter can throw ClassCastException on a
        // value of another type.
        Object stored = getPreferences().getAll().get(key);
        if (stored == null) {
            return defaultObject;
        }
        // The match is on the exact boxed class: a stored Integer read with the Long default 0L
        // fails here and yields the default.
        if (defaultObject == null || defaultObject.getClass().isInstance(stored)) {
            return stored;
        }
        if (defaultObject instanceof String) {
            // A String default reads any stored value as text.
            return String.valueOf(stored);
        }
        return defaultObject;
    }

    /** Removes key. */
    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
