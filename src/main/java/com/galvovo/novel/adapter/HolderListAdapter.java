/*
 * Shared base of the list and grid adapters here. getView inflates the subclass layout once per
 * new row view, asks createHolder for its holder and stores it as the tag, and on every call
 * passes the view, holder and item to bind. Subclasses supply only those two methods.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list or grid adapter over mList: each row is the subclass's layout, its views kept in a holder
 * (H) in the view's tag so a recycled row needs no new lookups; bind fills a row for its item.
 */
public abstract class HolderListAdapter<T, H> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    private int mLayoutId;

    protected HolderListAdapter(Context mContext, List<T> mList, int mLayoutId) {
        this.mContext = mContext;
        this.mList = mList;
        this.mLayoutId = mLayoutId;
    }

    /** The holder of a new row view. */
    protected abstract H createHolder(View view);

    /** Fills the row (view, its holder) for item i. */
    protected abstract void bind(View view, H holder, int i, T bean);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they are not stable across list changes.
        return i;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int i, View view, ViewGroup viewGroup) {
        H holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mLayoutId, viewGroup, false);
            holder = createHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view is one this adapter inflated and tagged above, so its tag is an H.
            holder = (H) view.getTag();
        }
        // bind runs for new and recycled views alike, so it must reset every view it touches.
        bind(view, holder, i, mList.get(i));
        return view;
    }
}
