/*
 * Adapts the RecommendBean list of the 精选 page to item_book_cover_h cover cells. The superclass
 * gets the list and the layout, and this class routes taps only.
 */
package com.galvovo.novel.adapter;

import android.content.Context;

import com.galvovo.novel.IBookClick2;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookMallEntity;

import java.util.List;

/**
 * The sideways recommendation row of the 精选 page (every recommendation after the featured one).
 * Each cell shows the cover, title and author; a tap hands the book to IBookClick2.
 */
public class BookListMallAdapter extends BookCoverAdapter<BookMallEntity.DataBean.RecommendBean> {
    private IBookClick2 mCallback;

    public BookListMallAdapter(Context mContext, List<BookMallEntity.DataBean.RecommendBean> mList, IBookClick2 mCallback) {
        super(mContext, mList, R.layout.item_book_cover_h);
        this.mCallback = mCallback;
    }

    /**
     * The host receives the RecommendBean itself, not an id, and decides what to open.
     */
    @Override
    protected void onBookClick(BookMallEntity.DataBean.RecommendBean bean) {
        mCallback.bookClick2(bean);
    }
}
