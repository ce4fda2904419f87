/*
 * Binds BookListEntity.DataBean rows into a RecyclerView. onCreateViewHolder inflates
 * item_book_list and caches its views, and onBindViewHolder fills them from the book at that
 * position and sets the tap handler. getItemCount reports the list size, and the title size comes
 * from stored preferences at bind time rather than being kept in the adapter.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galvovo.novel.IBookClick;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookListEntity;

import java.util.List;

/**
 * Vertical book list (label, finished, new, shelf and history lists). Each row shows the cover,
 * title, summary and author; a tap on the row hands its book to IBookClick.
 */
public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.ViewHolder> {
    private Context mContext;
    private List<BookListEntity.DataBean> mList;
    private IBookClick mIBookClick;

    /**
     * Keeps the caller's list itself, so rows added to it show after notifyDataSetChanged.
     */
    public BookListAdapter(Context mContext, List<BookListEntity.DataBean> mList, IBookClick mIBookClick) {
        this.mContext = mContext;
        this.mList = mList;
        this.mIBookClick = mIBookClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's root gets its layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_book_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list is read by position with no copy, so it must hold at least getItemCount entries
        // while RecyclerView binds, and any change to it needs a notify call.
        final BookListEntity.DataBean bean = mList.get(position);
        holder.tv_title.setText(bean.getTitle());
        // The title follows the reading-size setting, read on every bind so that
        // notifyDataSetChanged after RefreshTextSize applies it: 1 (small) gives 15sp, any other
        // stored value v gives 16 + v (0 standard 16sp, 2 large 18sp, 4 extra large 20sp).
        SharedPreferences preferences = mContext.getSharedPreferences("TextSize", Context.MODE_PRIVATE);
        int textSize = preferences.getInt("TextSize", 0);
        holder.tv_title.setTextSize(textSize == 1 ? 15 : 16 + textSize);
        holder.tv_summary.setText(bean.getSummary());
        holder.tv_author.setText(bean.getAuthor());
        // Placeholder and error share one drawable, so a book with no image or a broken one still
        // shows the default cover. into replaces any load still running for a recycled row's
        // ImageView.
        Glide.with(mContext)
                .load(bean.getImg())
                .apply(new RequestOptions().placeholder(R.drawable.adapter_cover).error(R.drawable.adapter_cover)
                        .transform(new RoundedCorners(10)))
                .into(holder.iv_cover);
        // The listener is replaced on every bind, so a recycled row hands over its current book,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIBookClick.bookClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty view instead of failing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the row's child views so a recycled row needs no new lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_summary;
        TextView tv_author;

        ViewHolder(View view) {
            super(view);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_summary = (TextView) view.findViewById(R.id.tv_summary);
            tv_author = (TextView) view.findViewById(R.id.tv_author);
        }
    }
}
