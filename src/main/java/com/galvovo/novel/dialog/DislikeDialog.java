/*
 * A custom Pangle dislike dialog built on TTDislikeDialogAbstract, which gets its layout, its size
 * and the id of its managed list from the three overrides. The constructor flattens the ad's
 * filter words into mList once. WordsAdapter shows their names, and a tap on an item closes the
 * dialog and passes the chosen word to the listener set with setOnDislikeItemClick.
 */
package com.galvovo.novel.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeDialogAbstract;
import com.galvovo.novel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own "not interested" dialog for a Pangle express ad: lists the ad's reasons (second
 * level options flattened into the list) and reports the one picked, then closes.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Callback for the chosen reason; when none is set, a pick only closes the dialog.
     */
    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    /**
     * Fixed at construction; the adapter and the click handler both read it by position.
     */
    private final List<FilterWord> mList;
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> list) {
        super(context, R.style.customDialog);
        mList = flatten(list);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    /**
     * Works depth-first: a word with second-level options is replaced by its valid leaves. For
     * example, [A, B{B1, B2}, null] becomes [A, B1, B2] when all of them are valid. Null words and
     * invalid leaves are dropped, and a null list gives an empty list.
     */
    private static List<FilterWord> flatten(List<FilterWord> list) {
        List<FilterWord> data = new ArrayList<>();
        if (list != null) {
            for (FilterWord word : list) {
                if (word == null) {
                    continue;
                }
                if (word.hasSecondOptions()) {
                    data.addAll(flatten(word.getOptions()));
                } else if (word.isValid()) {
                    data.add(word);
                }
            }
        }
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = (ListView) findViewById(R.id.lv_dislike);
        listView.setAdapter(new WordsAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the dialog first, then reports the pick.
                dismiss();
                if (mOnDislikeItemClick != null) {
                    mOnDislikeItemClick.onItemClick(mList.get(position));
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dislike;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Must name the same ListView that onCreate finds in view_dislike.
        return new int[]{R.id.lv_dislike};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private class WordsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public FilterWord getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row, which is a TextView inflated from view_dislike_item, and
            // inflates a new one only when none is given.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_dislike_item, parent, false);
            }
            textView.setText(getItem(position).getName());
            return textView;
        }
    }
}
