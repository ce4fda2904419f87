/*
 * Turns a list of LabelManBean into label rows on top of HolderListAdapter, which inflates
 * item_label and keeps the holder. This class supplies only the holder lookup and the per-row
 * binding, and each tap starts NovelListActivity for the tapped label.
 */
package com.galvovo.novel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.activity.NovelListActivity;
import com.galvovo.novel.model.LabelManBean;

import java.util.List;

/**
 * The labels of the 分类 page (one list for boys, one for girls). Each row shows the label name; a
 * tap opens that label's book list, NovelListActivity, with the label's "id" and "name".
 */
public class BookLableListAdapter extends HolderListAdapter<LabelManBean, BookLableListAdapter.ViewHolder> {

    public BookLableListAdapter(Context mContext, List<LabelManBean> mList) {
        super(mContext, mList, R.layout.item_label);
    }

    @Override
    protected ViewHolder createHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.tv_label_name = (TextView) view.findViewById(R.id.tv_label_name);
        return holder;
    }

    @Override
    protected void bind(View view, ViewHolder holder, int i, final LabelManBean bean) {
        holder.tv_label_name.setText(bean.getName());
        // A new listener is set on every bind, so a recycled row opens the label it now shows,
        // captured through the final bean.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NovelListActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("name", bean.getName());
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // context that is not an Activity, such as the application context; without the
                // flag the call throws.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
    }

    static class ViewHolder {
        TextView tv_label_name;
    }
}
