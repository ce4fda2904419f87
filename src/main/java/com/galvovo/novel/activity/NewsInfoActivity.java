/*
 * Shows the activity_news_info layout and calls initSystemStatus from BaseActivity; it loads no
 * data and sets no listeners.
 */
package com.galvovo.novel.activity;

import android.os.Bundle;

import com.galvovo.novel.R;
import com.galvovo.novel.base.BaseActivity;

public class NewsInfoActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info);
        initSystemStatus();
    }
}
