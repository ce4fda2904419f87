package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galvovo.novel.IBookClick2;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookMallEntity;

import java.util.List;

/**
 * The hot-books grid of the 精选 page. Each cell shows the cover, title and author; a tap hands the
 * book to IBookClick2.
 */
public class BookChoiceHotListAdapter extends BaseAdapter {
    private Context mContext;
    private List<BookMallEntity.DataBean.RecommendBean> mList;
    private IBookClick2 mIBookClick2;

    public BookChoiceHotListAdapter(Context mContext, List<BookMallEntity.DataBean.RecommendBean> mList, IBookClick2 mIBookClick2) {
        this.mContext = mContext;
        this.mList = mList;
        this.mIBookClick2 = mIBookClick2;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_book_cover, viewGroup, false);
            holder = new ViewHolder();
            holder.iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_author = (TextView) view.findViewById(R.id.tv_author);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final BookMallEntity.DataBean.RecommendBean bean = mList.get(i);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_author.setText(bean.getAuthor());
        Glide.with(mContext)
                .load(bean.getImg())
                .apply(new RequestOptions().placeholder(R.drawable.adapter_cover).error(R.drawable.adapter_cover)
                        .transform(new RoundedCorners(10)))
                .into(holder.iv_cover);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIBookClick2.bookClick2(bean);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_author;
    }
}
