/*
 * Uses the same cell layout as the recently-read row, item_book_cover_h, but over NovelShelfBean;
 * only the item type and the callback differ.
 */
package com.galvovo.novel.adapter;

import android.content.Context;

import com.galvovo.novel.inter.IBookShelfClick1;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookSelfEntity;

import java.util.List;

/**
 * The bookshelf row of the shelf page (sideways). Each cell shows the cover, title and author; a tap
 * hands the book to IBookShelfClick1.
 */
public class BookListItemNameAdapter extends BookCoverAdapter<BookSelfEntity.DataBean.NovelShelfBean> {
    private IBookShelfClick1 mCallback;

    public BookListItemNameAdapter(Context mContext, List<BookSelfEntity.DataBean.NovelShelfBean> mList, IBookShelfClick1 mCallback) {
        super(mContext, mList, R.layout.item_book_cover_h);
        this.mCallback = mCallback;
    }

    /**
     * Receives the tapped cell's book and passes it as it is to the host, which decides what
     * opens.
     */
    @Override
    protected void onBookClick(BookSelfEntity.DataBean.NovelShelfBean bean) {
        mCallback.bookShelfClick1(bean);
    }
}
