package com.galvovo.novel.adapter;

import android.content.Context;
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
import com.galvovo.novel.IDelPoi;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookListEntity;

import java.util.List;

/**
 * Downloaded books. Each row shows the cover, title, summary and author plus a delete button: a
 * tap on the row hands its book to IBookClick, a tap on 删除 hands the book id to IDelPoi (the
 * screen confirms and deletes).
 */
public class BookListAdapter1 extends RecyclerView.Adapter<BookListAdapter1.ViewHolder> {
    private Context mContext;
    private List<BookListEntity.DataBean> mList;
    private IBookClick mIBookClick;
    private IDelPoi mIDelPoi;

    public BookListAdapter1(Context mContext, List<BookListEntity.DataBean> mList, IBookClick mIBookClick, IDelPoi mIDelPoi) {
        this.mContext = mContext;
        this.mList = mList;
        this.mIBookClick = mIBookClick;
        this.mIDelPoi = mIDelPoi;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_book_download, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BookListEntity.DataBean bean = mList.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_summary.setText(bean.getSummary());
        holder.tv_author.setText(bean.getAuthor());
        Glide.with(mContext)
                .load(bean.getImg())
                .apply(new RequestOptions().placeholder(R.drawable.adapter_cover).error(R.drawable.adapter_cover)
                        .transform(new RoundedCorners(10)))
                .into(holder.iv_cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIBookClick.bookClick(bean);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIDelPoi.delPoi(bean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_summary;
        TextView tv_author;
        TextView tv_delete;

        ViewHolder(View view) {
            super(view);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_summary = (TextView) view.findViewById(R.id.tv_summary);
            tv_author = (TextView) view.findViewById(R.id.tv_author);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }
}
