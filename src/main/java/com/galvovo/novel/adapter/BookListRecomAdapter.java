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
import com.galvovo.novel.IBookClick4;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookInfoEntity;

import java.util.List;

/**
 * Books recommended on a book's detail page, in a grid. Each cell shows the cover, title and
 * author; a tap hands the book to IBookClick4.
 */
public class BookListRecomAdapter extends RecyclerView.Adapter<BookListRecomAdapter.ViewHolder> {
    private Context mContext;
    private List<BookInfoEntity.DataBean.RecommendBean> mList;
    private IBookClick4 mCallback;

    public BookListRecomAdapter(Context mContext, List<BookInfoEntity.DataBean.RecommendBean> mList, IBookClick4 mCallback) {
        this.mContext = mContext;
        this.mList = mList;
        this.mCallback = mCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_book_cover, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BookInfoEntity.DataBean.RecommendBean bean = mList.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_author.setText(bean.getAuthor());
        Glide.with(mContext)
                .load(bean.getImg())
                .apply(new RequestOptions().placeholder(R.drawable.adapter_cover).error(R.drawable.adapter_cover)
                        .transform(new RoundedCorners(10)))
                .into(holder.iv_cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.bookClick4(bean);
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
        TextView tv_author;

        ViewHolder(View view) {
            super(view);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_author = (TextView) view.findViewById(R.id.tv_author);
        }
    }
}
