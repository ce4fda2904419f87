/*
 * A ListView whose measured height is capped. setMaxHeight stores the cap and requests a new
 * layout, and onMeasure rewrites the height spec before ListView's own measurement runs.
 */
package com.galvovo.novel.novelpackage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose height can be capped (setMaxHeight, in px). Without a cap, or with a cap of 0
 * or less, it measures like a plain ListView.
 */
public class MyListView extends ListView {
    private int maxHeight;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        // When the cap is unchanged, no layout is requested.
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            requestLayout();
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED spec, or an offered height above the cap, becomes AT_MOST maxHeight,
            // so the list takes its content height up to the cap and scrolls beyond it. A smaller
            // EXACTLY or AT_MOST spec is left as it is: with a cap of 1100, AT_MOST 1800 becomes
            // AT_MOST 1100, while EXACTLY 600 stays 600.
            if (mode == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
