/*
 * Binds FriendsArrBean rows of item_friend on top of HolderListAdapter: the holder keeps the
 * avatar, name, coin and button views, and bind fills them and sets the button's state from the
 * status. The claim itself and any list refresh happen through IFriendTasks; this adapter never
 * changes the bean.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.View;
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
public class GiftTasksAdapter1 extends HolderListAdapter<FriendEntity.DataBean.FriendsArrBean, GiftTasksAdapter1.ViewHolder> {
    private IFriendTasks mIFriendTasks;

    public GiftTasksAdapter1(Context mContext, List<FriendEntity.DataBean.FriendsArrBean> mList, IFriendTasks mIFriendTasks) {
        super(mContext, mList, R.layout.item_friend);
        this.mIFriendTasks = mIFriendTasks;
    }

    @Override
    protected ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(View view, ViewHolder holder, int i, final FriendEntity.DataBean.FriendsArrBean bean) {
        holder.tv_friend_name.setText(bean.getName());
        // The coin count is placed between fixed words as received, with no number formatting.
        holder.tv_friend_coin.setText("为你赚了" + bean.getGoldCoins() + "金币");
        Glide.with(mContext)
                .load(bean.getAvatar())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.adapter_day_off).error(R.drawable.adapter_day_off))
                .into(holder.iv_avatar);
        // Comparing on the literal keeps a null status on the claimable branch.
        if ("1".equals(bean.getStatus())) {
            holder.tv_friend_get.setText("已领取");
            holder.tv_friend_get.setBackgroundResource(R.drawable.adapter_button_off);
            // setOnClickListener, even with null, sets the view clickable, so setClickable(false)
            // must follow it for the button to stay inert.
            holder.tv_friend_get.setOnClickListener(null);
            holder.tv_friend_get.setClickable(false);
        } else {
            holder.tv_friend_get.setText("领取");
            holder.tv_friend_get.setBackgroundResource(R.drawable.adapter_button);
            // Setting a listener here also makes the button clickable again after an earlier 已领取
            // bind of the same recycled view.
            holder.tv_friend_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIFriendTasks.friendTasks(bean);
                }
            });
        }
    }

    static class ViewHolder {
        ImageView iv_avatar;
        TextView tv_friend_name;
        TextView tv_friend_coin;
        TextView tv_friend_get;

        ViewHolder(View view) {
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tv_friend_name = (TextView) view.findViewById(R.id.tv_friend_name);
            tv_friend_coin = (TextView) view.findViewById(R.id.tv_friend_coin);
            tv_friend_get = (TextView) view.findViewById(R.id.tv_friend_get);
        }
    }
}
