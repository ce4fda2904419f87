/*
 * Fills item_sign_in_day cells on top of HolderListAdapter, whose holder keeps the coin circle and
 * the state label. bind decides for each day whether it is signed and writes the background and
 * both texts in each branch, so a recycled cell never keeps the previous day's look.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.inter.IDaysChecked;
import com.galvovo.novel.model.DaysEntity;

import java.util.List;

/**
 * The sign-in calendar grid: one cell per day of signInList. A signed day (status other than "0")
 * shows the coins it gave (signInGoldCoins) on the lit circle and 已签到; a day still to come shows
 * the coins it will give (goldCoin, "?" when that is "0") and 第N天 from the day's type.
 * <p>
 * The cells are left unclickable on purpose: the host grid's own item-click listener reacts to a
 * day tap (login, or the double-coins video for a status "1" day), and a clickable cell would
 * swallow that tap. The IDaysChecked host is kept for the day this adapter gets an action of its
 * own; both hosts' daysChecked are empty.
 */
public class DaysAdapter extends HolderListAdapter<DaysEntity.DataBean.SignInListBean, DaysAdapter.ViewHolder> {
    private IDaysChecked mIDaysChecked;

    public DaysAdapter(Context mContext, List<DaysEntity.DataBean.SignInListBean> mList, IDaysChecked mIDaysChecked) {
        super(mContext, mList, R.layout.item_sign_in_day);
        this.mIDaysChecked = mIDaysChecked;
    }

    @Override
    protected ViewHolder createHolder(View view) {
        // The holder's constructor does the lookups, so createHolder only wraps the new view.
        return new ViewHolder(view);
    }

    @Override
    protected void bind(View view, ViewHolder holder, int i, final DaysEntity.DataBean.SignInListBean bean) {
        // A null status counts as not signed, like "0"; any other value, such as "1", counts as
        // signed.
        boolean signed = bean.getStatus() != null && !"0".equals(bean.getStatus());
        if (signed) {
            holder.tv_day_coin.setBackgroundResource(R.drawable.adapter_day_on);
            String got = bean.getSignInGoldCoins();
            // An empty or null signInGoldCoins falls back to goldCoin: got null and goldCoin "10"
            // show "+10".
            holder.tv_day_coin.setText("+" + (got == null || got.length() == 0 ? bean.getGoldCoin() : got));
            holder.tv_day_state.setText("已签到");
        } else {
            holder.tv_day_coin.setBackgroundResource(R.drawable.adapter_day_off);
            String coin = bean.getGoldCoin();
            // A null or "0" goldCoin shows "?", while "5" shows "+5".
            holder.tv_day_coin.setText(coin == null || "0".equals(coin) ? "?" : "+" + coin);
            // Without a type, the day number comes from the position: the third cell (i 2) shows
            // 第3天.
            String day = bean.getType() == null || bean.getType().length() == 0 ? String.valueOf(i + 1) : bean.getType();
            holder.tv_day_state.setText("第" + day + "天");
        }
    }

    static class ViewHolder {
        TextView tv_day_coin;
        TextView tv_day_state;

        ViewHolder(View view) {
            tv_day_coin = (TextView) view.findViewById(R.id.tv_day_coin);
            tv_day_state = (TextView) view.findViewById(R.id.tv_day_state);
        }
    }
}
