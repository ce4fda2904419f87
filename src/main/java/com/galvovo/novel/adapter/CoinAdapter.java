/*
 * Binds CoinEntity.DataBean ledger rows into a RecyclerView with a cached holder per item_coin
 * row. onBindViewHolder copies the title and time as given and normalises the sign of the amount.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovo.novel.R;
import com.galvovo.novel.model.CoinEntity;

import java.util.List;

/**
 * The coin ledger. Each row shows what the coins were for, when, and the amount: an earning as
 * "+50.00", a spending as the server sends it ("-20.00"). Rows are not tappable.
 */
public class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.ViewHolder> {
    private Context mContext;
    private List<CoinEntity.DataBean> mList;

    public CoinAdapter(Context mContext, List<CoinEntity.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CoinEntity.DataBean bean = mList.get(position);
        holder.tv_coin_title.setText(bean.getTitle());
        holder.tv_coin_time.setText(bean.getTime());
        // A null amount becomes an empty string, so the sign check below cannot fail.
        String coins = bean.getGoldCoins() == null ? "" : bean.getGoldCoins();
        // Only an amount with no leading sign gets a plus: "50.00" shows "+50.00", "-20.00" and
        // "+5" stay as they are, and a null amount shows a lone "+".
        holder.tv_coin_num.setText(coins.startsWith("-") || coins.startsWith("+") ? coins : "+" + coins);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_coin_title;
        TextView tv_coin_time;
        TextView tv_coin_num;

        ViewHolder(View view) {
            super(view);
            tv_coin_title = (TextView) view.findViewById(R.id.tv_coin_title);
            tv_coin_time = (TextView) view.findViewById(R.id.tv_coin_time);
            tv_coin_num = (TextView) view.findViewById(R.id.tv_coin_num);
        }
    }
}
