/*
 * Shows the withdrawal web page whose address arrives in the "url" extra. Back first walks the
 * page's own history, and the web view is destroyed with the screen.
 */
package com.galvovo.novel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.view.X5WebView;

/**
 * "提现": shows the withdraw page passed in the "url" extra (CoinActivity, MakeMoneyFragment) in
 * the app's web view. Back goes back inside the page first, then closes the screen.
 */
public class TiXianActivity extends BaseActivity {

    LinearLayout layout_about_container;
    X5WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        // Must be found before setStatusBar, which hands it to StatusBarUtil.
        layout_about_container = (LinearLayout) findViewById(R.id.layout_about_container);
        setStatusBar();

        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("提现");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mWebView = (X5WebView) findViewById(R.id.wv_x5);
        String url = getIntent().getStringExtra("url");
        // Without the extra, the web view stays blank and nothing is loaded.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's own navigation first. It closes the screen only when there
        // is no history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the activity tears down, so it does not outlive its
        // screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
