/*
 * List adapter for the 精选 good books. It reuses BookCoverViews for cover, title and author and
 * adds the score and summary views in its own holder.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvovo.novel.IBookClick2;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookMallEntity;

import java.util.List;

/**
 * The good-books list at the bottom of the 精选 page. Each row shows the cover, title, score,
 * summary and author; a tap hands the book to IBookClick2.
 */
public class BookChoiceHotListBottomAdapter extends HolderListAdapter<BookMallEntity.DataBean.RecommendBean, BookChoiceHotListBottomAdapter.ViewHolder> {
    private IBookClick2 mIBookClick2;

    public BookChoiceHotListBottomAdapter(Context mContext, List<BookMallEntity.DataBean.RecommendBean> mList, IBookClick2 mIBookClick2) {
        super(mContext, mList, R.layout.item_book_good);
        this.mIBookClick2 = mIBookClick2;
    }

    @Override
    protected ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(View view, ViewHolder holder, int i, final BookMallEntity.DataBean.RecommendBean bean) {
        holder.show(mContext, bean);
        holder.tv_score.setText(bean.getScore());
        holder.tv_summary.setText(bean.getSummary());
        // Re-set on every bind, so a recycled row reports its current book.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIBookClick2.bookClick2(bean);
            }
        });
    }

    /**
     * Extends BookCoverViews, so the base views are found by its constructor and only the two
     * extra views are looked up here.
     */
    static class ViewHolder extends BookCoverViews {
        TextView tv_score;
        TextView tv_summary;

        ViewHolder(View view) {
            super(view);
            tv_score = (TextView) view.findViewById(R.id.tv_score);
            tv_summary = (TextView) view.findViewById(R.id.tv_summary);
        }
    }
}
