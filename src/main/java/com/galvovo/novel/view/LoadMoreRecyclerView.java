/*
 * Adds no behaviour of its own. The three constructors pass straight through to RecyclerView, so
 * the class can be created from code or inflated from XML with attributes and a style.
 */
package com.galvovo.novel.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView the task and banner lists are placed in (layout manager and adapter are set by
 * the screens).
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
