/*
 * Opens the page whose full address arrives in the intent's "url" extra, in an X5WebView with no
 * header controls or share sheet.
 */
package com.galvovo.novel.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.view.X5WebView;

public class X5WebViewComActivity extends BaseActivity {

    X5WebView mWebView;
    RelativeLayout layout_main_container;

    private TextView title_name;
    private ImageView iv_right;
    RelativeLayout rl_right;
    private PopupWindow popupWindow1;
    String url, title, summary, old_pic, id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_webview_com );


        // The caller supplies the complete address, and nothing is appended before it is loaded.
        url = getIntent().getStringExtra("url");
        mWebView = (X5WebView) findViewById(R.id.wv_x5 );
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sharedPreferences.getString("userIdh5", "");
        mWebView.loadUrl(url);


    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this,0,layout_main_container);
    }
}
