/*
 * Adapter that turns each sign-in entry into a bar and a day label. It reads the list it was given
 * at every bind, so the host only has to change that list and notify.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovo.novel.R;
import com.galvovo.novel.model.DaysEntity;

import java.util.List;

/**
 * The sign-in progress strip under the sign-in calendar: one step per day of signInList (seven
 * columns), a bar segment that is lit once the day is signed (status other than "0") and the day
 * number from the day's type ("1".."7"). Not tappable.
 */
public class AdapterForBannerType extends RecyclerView.Adapter<AdapterForBannerType.ViewHolder> {
    private Context mContext;
    private List<DaysEntity.DataBean.SignInListBean> mList;

    public AdapterForBannerType(Context mContext, List<DaysEntity.DataBean.SignInListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sign_day, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DaysEntity.DataBean.SignInListBean bean = mList.get(position);
        // A null status counts as unsigned, as does "0". Any other value, such as "1", lights the
        // bar.
        boolean signed = bean.getStatus() != null && !"0".equals(bean.getStatus());
        holder.v_day_bar.setBackgroundColor(signed
                ? mContext.getResources().getColor(R.color.colorPrimary) : 0xFFFFE0B2);
        // A missing or empty type falls back to the 1-based position, so the third entry without a
        // type reads "3天".
        String day = bean.getType() == null || bean.getType().length() == 0 ? String.valueOf(position + 1) : bean.getType();
        holder.tv_day_num.setText(day + "天");
    }

    @Override
    public int getItemCount() {
        // A null list shows no steps instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View v_day_bar;
        TextView tv_day_num;

        ViewHolder(View view) {
            super(view);
            v_day_bar = view.findViewById(R.id.v_day_bar);
            tv_day_num = (TextView) view.findViewById(R.id.tv_day_num);
        }
    }
}
