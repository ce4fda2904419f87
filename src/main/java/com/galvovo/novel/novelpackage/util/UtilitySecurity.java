/*
 * Static guards that turn null views, intents, keys and collections into no-ops or default values,
 * so callers can skip their own checks. Every method tests its inputs first and returns early.
 */
package com.galvovo.novel.novelpackage.util;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Collection;

/**
 * Null-safe helpers for views, intents, strings and collections.
 */
public class UtilitySecurity {

    public static Serializable getExtrasSerializable(Intent intent, String key) {
        if (intent == null || key == null) {
            return null;
        }
        // Reading a serializable extra unpacks the Intent's bundle and can throw, for instance on
        // a class that cannot be read back. Such a failure comes back as null, like a missing key.
        try {
            return intent.getSerializableExtra(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static long getExtrasLong(Intent intent, String key, long defaultValue) {
        if (intent == null || key == null) {
            return defaultValue;
        }
        return intent.getLongExtra(key, defaultValue);
    }

    public static String getExtrasString(Intent intent, String key) {
        if (intent == null || key == null) {
            return null;
        }
        return intent.getStringExtra(key);
    }

    /** true shows the view, false removes it from the layout (GONE). */
    public static void resetVisibility(View view, boolean visible) {
        if (view == null) {
            return;
        }
        int v = visible ? View.VISIBLE : View.GONE;
        // setVisibility is only called when the view would actually change. Repeated calls with
        // the same flag leave the view untouched.
        if (view.getVisibility() != v) {
            view.setVisibility(v);
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        // A null text is shown as an empty string, which clears the view instead of failing.
        textView.setText(text == null ? "" : text);
    }

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(resId);
    }

    /**
     * Null and empty count alike here. isEmpty(Collection) does the same, and size() gives 0 for
     * null, so callers can test or size a list without a null check.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
