// Stand-in for AndroidKun's XTabLayout (not served by any registry here), built on material's TabLayout, which
// does the work: tabs, selection, the listeners and setupWithViewPager. XTabLayout.Tab and
// XTabLayout.OnTabSelectedListener are TabLayout's own (inherited member types); MODE_FIXED and MODE_SCROLLABLE
// likewise. setOnTabSelectedListener replaces the listener it set before, as XTabLayout's did.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
