/*
 * Template for book rows that adds a summary and one action view to BookCoverAdapter's cover cell.
 * The subclass picks the layout and the action view's id, and createHolder finds that view once
 * per row. bind fills the summary, then calls bindAction with the book, while taps are forwarded
 * to IBookClick.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvovo.novel.IBookClick;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookListEntity;

import java.util.List;

/**
 * A vertical list of books whose rows show the cover, title, summary and author plus one action
 * view (the subclass's id in its layout), which bindAction sets up. A tap on the row hands its book
 * to IBookClick.
 */
public abstract class BookActionRowAdapter extends BookCoverAdapter<BookListEntity.DataBean> {
    private IBookClick mIBookClick;
    /**
     * The id of the action view within mLayoutId, looked up in every new row.
     */
    private int mActionId;

    protected BookActionRowAdapter(Context mContext, List<BookListEntity.DataBean> mList, IBookClick mIBookClick,
                                   int mLayoutId, int mActionId) {
        super(mContext, mList, mLayoutId);
        this.mIBookClick = mIBookClick;
        this.mActionId = mActionId;
    }

    /** Sets up the row's action view for its book. */
    protected abstract void bindAction(TextView action, BookListEntity.DataBean bean);

    @Override
    protected void onBookClick(BookListEntity.DataBean bean) {
        mIBookClick.bookClick(bean);
    }

    @Override
    protected BookCoverAdapter.ViewHolder createHolder(View view) {
        // Every holder made here is a RowHolder, which is what lets bind cast without a check.
        return new RowHolder(view, mActionId);
    }

    @Override
    protected void bind(BookCoverAdapter.ViewHolder holder, BookListEntity.DataBean bean) {
        RowHolder row = (RowHolder) holder;
        row.tv_summary.setText(bean.getSummary());
        // Called on every bind, including recycled rows, so bindAction must set every state of the
        // view and not rely on what a previous book left.
        bindAction(row.tv_action, bean);
    }

    static class RowHolder extends BookCoverAdapter.ViewHolder {
        TextView tv_summary;
        TextView tv_action;

        RowHolder(View view, int actionId) {
            super(view);
            tv_summary = (TextView) view.findViewById(R.id.tv_summary);
            // findViewById returns null if the layout has no view with this id, and bindAction
            // would then get null.
            tv_action = (TextView) view.findViewById(actionId);
        }
    }
}
