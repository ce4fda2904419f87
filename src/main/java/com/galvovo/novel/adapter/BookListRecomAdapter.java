/*
 * Uses item_book_cover rather than the sideways item_book_cover_h of the shelf and mall rows, so
 * the cells suit a grid; only the tap target is defined here.
 */
package com.galvovo.novel.adapter;

import android.content.Context;

import com.galvovo.novel.IBookClick4;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookInfoEntity;

import java.util.List;

/**
 * Books recommended on a book's detail page, in a grid. Each cell shows the cover, title and
 * author; a tap hands the book to IBookClick4.
 */
public class BookListRecomAdapter extends BookCoverAdapter<BookInfoEntity.DataBean.RecommendBean> {
    private IBookClick4 mCallback;

    public BookListRecomAdapter(Context mContext, List<BookInfoEntity.DataBean.RecommendBean> mList, IBookClick4 mCallback) {
        super(mContext, mList, R.layout.item_book_cover);
        this.mCallback = mCallback;
    }

    /**
     * The host gets the whole bean and picks what to open.
     */
    @Override
    protected void onBookClick(BookInfoEntity.DataBean.RecommendBean bean) {
        mCallback.bookClick4(bean);
    }
}
