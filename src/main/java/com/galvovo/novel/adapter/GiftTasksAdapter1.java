package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvovo.novel.IFriendTasks;
import com.galvovo.novel.R;
import com.galvovo.novel.model.FriendEntity;

import java.util.List;

/**
 * Invited friends. Each row shows the friend's avatar, name and the coins earned from them, and a
 * claim button: status "1" means those coins are already claimed (已领取, not tappable); otherwise
 * 领取 hands the friend to IFriendTasks, which claims them on the server.
 */
public class GiftTasksAdapter1 extends BaseAdapter {
    private Context mContext;
    private List<FriendEntity.DataBean.FriendsArrBean> mList;
    private IFriendTasks mIFriendTasks;

    public GiftTasksAdapter1(Context mContext, List<FriendEntity.DataBean.FriendsArrBean> mList, IFriendTasks mIFriendTasks) {
        this.mContext = mContext;
        this.mList = mList;
        this.mIFriendTasks = mIFriendTasks;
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_friend, viewGroup, false);
            holder = new ViewHolder();
            holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.tv_friend_name = (TextView) view.findViewById(R.id.tv_friend_name);
            holder.tv_friend_coin = (TextView) view.findViewById(R.id.tv_friend_coin);
            holder.tv_friend_get = (TextView) view.findViewById(R.id.tv_friend_get);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final FriendEntity.DataBean.FriendsArrBean bean = mList.get(i);
        holder.tv_friend_name.setText(bean.getName());
        holder.tv_friend_coin.setText("为你赚了" + bean.getGoldCoins() + "金币");
        Glide.with(mContext)
                .load(bean.getAvatar())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.adapter_day_off).error(R.drawable.adapter_day_off))
                .into(holder.iv_avatar);
        if ("1".equals(bean.getStatus())) {
            holder.tv_friend_get.setText("已领取");
            holder.tv_friend_get.setBackgroundResource(R.drawable.adapter_button_off);
            holder.tv_friend_get.setOnClickListener(null);
            holder.tv_friend_get.setClickable(false);
        } else {
            holder.tv_friend_get.setText("领取");
            holder.tv_friend_get.setBackgroundResource(R.drawable.adapter_button);
            holder.tv_friend_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIFriendTasks.friendTasks(bean);
                }
            });
        }
        return view;
    }

    class ViewHolder {
        ImageView iv_avatar;
        TextView tv_friend_name;
        TextView tv_friend_coin;
        TextView tv_friend_get;
    }
}
