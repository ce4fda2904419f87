// Stand-in for Pangle's TTDislikeDialogAbstract (not served by any registry here): the base of an app's own
// dislike dialog, a plain Dialog showing the subclass's layout.
package com.bytedance.sdk.openadsdk.dislike;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }

    public TTDislikeDialogAbstract(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            setContentView(getLayoutInflater().inflate(getLayoutId(), null), params);
        } else {
            setContentView(getLayoutId());
        }
    }

    public abstract int getLayoutId();

    /** Ids of the ListViews that show the filter words; none by default. */
    public int[] getTTDislikeListViewIds() {
        return null;
    }

    /** Ids of the "personalised ads" prompt views; none by default. */
    public int[] getPersonalizationPromptIds() {
        return null;
    }

    /** Layout params of the content; null means the layout's own. */
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }
}
