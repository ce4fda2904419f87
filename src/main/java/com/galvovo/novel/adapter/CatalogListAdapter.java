/*
 * Binds CatalogListEntity.DataBean chapters into a RecyclerView in list order: a cached holder per
 * item_catalog row, the chapter title set on bind, and a per-row listener that passes the chapter
 * out. This class does no paging or sorting of its own.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovo.novel.IChapterClick;
import com.galvovo.novel.R;
import com.galvovo.novel.model.CatalogListEntity;

import java.util.List;

/**
 * A book's chapter catalog as served. Each row shows the chapter title; a tap hands the chapter to
 * IChapterClick, which opens the reader at it.
 */
public class CatalogListAdapter extends RecyclerView.Adapter<CatalogListAdapter.ViewHolder> {
    private Context mContext;
    private List<CatalogListEntity.DataBean> mList;
    private IChapterClick mIChapterClick;

    public CatalogListAdapter(Context mContext, List<CatalogListEntity.DataBean> mList, IChapterClick mIChapterClick) {
        this.mContext = mContext;
        this.mList = mList;
        this.mIChapterClick = mIChapterClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_catalog, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each position maps straight to mList, so the list must not shrink without a notify call
        // before the next bind.
        final CatalogListEntity.DataBean bean = mList.get(position);
        holder.tv_chapter_title.setText(bean.getTitle());
        // A fresh listener on each bind keeps a recycled row from opening the chapter it showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIChapterClick.chapterClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero chapters.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_chapter_title;

        ViewHolder(View view) {
            super(view);
            tv_chapter_title = (TextView) view.findViewById(R.id.tv_chapter_title);
        }
    }
}
