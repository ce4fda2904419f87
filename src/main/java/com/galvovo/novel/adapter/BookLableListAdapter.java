package com.galvovo.novel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.activity.NovelListActivity;
import com.galvovo.novel.model.LabelManBean;

import java.util.List;

/**
 * The labels of the 分类 page (one list for boys, one for girls). Each row shows the label name; a
 * tap opens that label's book list, NovelListActivity, with the label's "id" and "name".
 */
public class BookLableListAdapter extends BaseAdapter {
    private Context mContext;
    private List<LabelManBean> mList;

    public BookLableListAdapter(Context mContext, List<LabelManBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_label, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_label_name = (TextView) view.findViewById(R.id.tv_label_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final LabelManBean bean = mList.get(i);
        holder.tv_label_name.setText(bean.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NovelListActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("name", bean.getName());
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tv_label_name;
    }
}
