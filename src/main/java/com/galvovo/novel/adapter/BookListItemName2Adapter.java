/*
 * Adapts the shelf page's recently-read NovelLatelyBean list to sideways cover cells: the
 * superclass gets the list and the item_book_cover_h layout, and this class supplies only where a
 * tap goes.
 */
package com.galvovo.novel.adapter;

import android.content.Context;

import com.galvovo.novel.inter.IBookShelfClick2;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookSelfEntity;

import java.util.List;

/**
 * The recently-read row of the shelf page (sideways). Each cell shows the cover, title and author; a
 * tap hands the book to IBookShelfClick2.
 */
public class BookListItemName2Adapter extends BookCoverAdapter<BookSelfEntity.DataBean.NovelLatelyBean> {
    private IBookShelfClick2 mCallback;

    public BookListItemName2Adapter(Context mContext, List<BookSelfEntity.DataBean.NovelLatelyBean> mList, IBookShelfClick2 mCallback) {
        super(mContext, mList, R.layout.item_book_cover_h);
        this.mCallback = mCallback;
    }

    /**
     * Forwards the tapped book unchanged, leaving what to open to the host.
     */
    @Override
    protected void onBookClick(BookSelfEntity.DataBean.NovelLatelyBean bean) {
        mCallback.bookShelfClick2(bean);
    }
}
