package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class DaysAdapter extends BaseAdapter {
    private Context mContext;
    private List<DaysEntity.DataBean.SignInListBean> mList;
    private IDaysChecked mIDaysChecked;

    public DaysAdapter(Context mContext, List<DaysEntity.DataBean.SignInListBean> mList, IDaysChecked mIDaysChecked) {
        this.mContext = mContext;
        this.mList = mList;
        this.mIDaysChecked = mIDaysChecked;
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_in_day, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_day_coin = (TextView) view.findViewById(R.id.tv_day_coin);
            holder.tv_day_state = (TextView) view.findViewById(R.id.tv_day_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DaysEntity.DataBean.SignInListBean bean = mList.get(i);
        boolean signed = bean.getStatus() != null && !"0".equals(bean.getStatus());
        if (signed) {
            holder.tv_day_coin.setBackgroundResource(R.drawable.adapter_day_on);
            String got = bean.getSignInGoldCoins();
            holder.tv_day_coin.setText("+" + (got == null || got.length() == 0 ? bean.getGoldCoin() : got));
            holder.tv_day_state.setText("已签到");
        } else {
            holder.tv_day_coin.setBackgroundResource(R.drawable.adapter_day_off);
            String coin = bean.getGoldCoin();
            holder.tv_day_coin.setText(coin == null || "0".equals(coin) ? "?" : "+" + coin);
            String day = bean.getType() == null || bean.getType().length() == 0 ? String.valueOf(i + 1) : bean.getType();
            holder.tv_day_state.setText("第" + day + "天");
        }
        return view;
    }

    class ViewHolder {
        TextView tv_day_coin;
        TextView tv_day_state;
    }
}
