/*
 * Grid adapter for the 精选 hot books. HolderListAdapter supplies the row plumbing, and this class
 * only makes the holder and fills it.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.View;

import com.galvovo.novel.IBookClick2;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookMallEntity;

import java.util.List;

/**
 * The hot-books grid of the 精选 page. Each cell shows the cover, title and author; a tap hands the
 * book to IBookClick2.
 */
public class BookChoiceHotListAdapter extends HolderListAdapter<BookMallEntity.DataBean.RecommendBean, BookCoverViews> {
    private IBookClick2 mIBookClick2;

    public BookChoiceHotListAdapter(Context mContext, List<BookMallEntity.DataBean.RecommendBean> mList, IBookClick2 mIBookClick2) {
        super(mContext, mList, R.layout.item_book_cover);
        this.mIBookClick2 = mIBookClick2;
    }

    @Override
    protected BookCoverViews createHolder(View view) {
        return new BookCoverViews(view);
    }

    @Override
    protected void bind(View view, BookCoverViews holder, int i, final BookMallEntity.DataBean.RecommendBean bean) {
        holder.show(mContext, bean);
        // The listener is set again on every bind, so a reused cell reports the book it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIBookClick2.bookClick2(bean);
            }
        });
    }
}
