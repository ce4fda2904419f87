/*
 * Attaches click and item-click listeners while skipping null views, so a layout that lacks one of
 * the views is wired without failing. A null listener is passed through and clears the view's
 * listener.
 */
package com.galvovo.novel.novelpackage.util;

import android.view.View;
import android.widget.AdapterView;

/**
 * Null-safe listener wiring.
 */
public class UtilitySecurityListener {

    /** Sets one click listener on every view given; null views are skipped. */
    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        // A null varargs array, which needs an explicit null cast to View[], returns at once. Null
        // entries inside the array are skipped one by one.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /** A null listener removes the view's click listener. */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setOnItemClickListener(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        if (view != null) {
            view.setOnItemClickListener(listener);
        }
    }
}
