package com.galvovo.novel.adapter;

import android.content.Context;
import android.os.Build;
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
import com.galvovo.novel.inter.IRef;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.model.BookListEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;

import java.util.HashMap;
import java.util.List;

/**
 * Reading history and bookshelf books. Each row shows the cover, title, summary and author plus
 * the book's shelf state: 已在书架 for a book on the shelf (isBookshelf "1"), otherwise a 加入书架
 * button that adds it through api/addBookshelf and then asks the screen to reload (IRef). A tap on
 * the row hands its book to IBookClick.
 */
public class BookListIsSelfAdapter extends RecyclerView.Adapter<BookListIsSelfAdapter.ViewHolder> {
    private Context mContext;
    private List<BookListEntity.DataBean> mList;
    private IBookClick mIBookClick;
    private IRef mIRef;

    public BookListIsSelfAdapter(Context mContext, List<BookListEntity.DataBean> mList, IBookClick mIBookClick, IRef mIRef) {
        this.mContext = mContext;
        this.mList = mList;
        this.mIBookClick = mIBookClick;
        this.mIRef = mIRef;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_book_isself, parent, false));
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
        if ("1".equals(bean.getIsBookshelf())) {
            holder.tv_shelf.setText("已在书架");
            holder.tv_shelf.setBackgroundResource(R.drawable.adapter_button_off);
            holder.tv_shelf.setOnClickListener(null);
            holder.tv_shelf.setClickable(false);
        } else {
            holder.tv_shelf.setText("加入书架");
            holder.tv_shelf.setBackgroundResource(R.drawable.adapter_button);
            holder.tv_shelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addBookshelf(bean.getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Puts the book on the user's shelf with the same signed parameters the detail page sends.
     * On success the screen reloads through IRef, so the row comes back as 已在书架; a "10001"
     * answer shows the server's message.
     */
    private void addBookshelf(String id) {
        String userId = mContext.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mContext) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(mContext));
        map.put("userId", userId);
        map.put("id", id);
        ApiServiceUtil.addBookshelf(mContext, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel model) {
                if (model == null) {
                    return;
                }
                if ("10000".equals(model.getCode())) {
                    TToast.show(mContext, "已加入书架");
                    mIRef.ref();
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(mContext, model.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_summary;
        TextView tv_author;
        TextView tv_shelf;

        ViewHolder(View view) {
            super(view);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_summary = (TextView) view.findViewById(R.id.tv_summary);
            tv_author = (TextView) view.findViewById(R.id.tv_author);
            tv_shelf = (TextView) view.findViewById(R.id.tv_shelf);
        }
    }
}
