/*
 * Static screen that shows the app's version and a back button that closes it. The container must
 * be looked up before setStatusBar hands it to StatusBarUtil.
 */
package com.galvovo.novel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.StatusBarUtil;

/**
 * "关于我们", opened from SettingActivity: the app's icon, name and version.
 */
public class AboutActivity extends BaseActivity {

    LinearLayout layout_about_container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must be assigned before setStatusBar, which passes this container to StatusBarUtil.
        layout_about_container = (LinearLayout) findViewById(R.id.layout_about_container);
        setStatusBar();

        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("关于我们");
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        // The version name gets a "v" prefix, so a version name of 1.2.0 shows as "v1.2.0".
        tv_version.setText("v" + APKVersionCodeUtils.getVerName(this));

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Lays the screen out under a translucent status bar with dark status-bar icons (the true
     * flag).
     */
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        StatusBarUtil.setLightStatusBar(this, true);
    }
}
