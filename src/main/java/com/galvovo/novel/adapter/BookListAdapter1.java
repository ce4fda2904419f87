/*
 * Extends BookActionRowAdapter with the download layout and its delete view id; the only
 * row-specific work here is wiring that view to IDelPoi.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvovo.novel.IBookClick;
import com.galvovo.novel.IDelPoi;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookListEntity;

import java.util.List;

/**
 * Downloaded books. Each row shows the cover, title, summary and author plus a delete button: a
 * tap on the row hands its book to IBookClick, a tap on 删除 hands the book id to IDelPoi (the
 * screen confirms and deletes).
 */
public class BookListAdapter1 extends BookActionRowAdapter {
    private IDelPoi mIDelPoi;

    public BookListAdapter1(Context mContext, List<BookListEntity.DataBean> mList, IBookClick mIBookClick, IDelPoi mIDelPoi) {
        super(mContext, mList, mIBookClick, R.layout.item_book_download, R.id.tv_delete);
        this.mIDelPoi = mIDelPoi;
    }

    @Override
    protected void bindAction(TextView tv_delete, final BookListEntity.DataBean bean) {
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIDelPoi.delPoi(bean.getId());
            }
        });
    }
}
