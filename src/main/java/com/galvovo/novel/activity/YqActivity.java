/*
 * Lets the user submit an invitation code typed into et_phone. Tapping rl_qr calls fillCode, which
 * sends the trimmed code with the stored userId, the app version code, the SDK level, a time stamp
 * and a sign. A "10000" reply closes the screen, and a "10001" reply shows the server's message.
 */
package com.galvovo.novel.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.TToast;

import java.util.HashMap;

public class YqActivity extends BaseActivity {

    LinearLayout layout_about_container;
    private TextView title_name;
    private RelativeLayout  rl_qr;
    private EditText et_phone;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yq );
        setStatusBar();

        layout_about_container = (LinearLayout) findViewById(R.id.layout_about_container );
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("填写邀请码");
        rl_qr = (RelativeLayout) findViewById(R.id.rl_qr);
        et_phone = (EditText) findViewById(R.id.et_phone);

        rl_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fillCode();
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }

    //提交邀请码
    private void fillCode() {
        // Uses "userId", not "userIdh5". A missing key gives an empty string, which is still
        // signed and sent.
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        HashMap hashMap = new HashMap<>();
        hashMap.put("callTime", SignatureUtils.timeStamp());
        hashMap.put("sign", SignatureUtils.signature(userId));
        hashMap.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        hashMap.put("moblieSdk", Build.VERSION.SDK_INT + "");
        // The code is trimmed, so surrounding spaces are dropped, and an empty field is sent as an
        // empty string.
        hashMap.put("code", et_phone.getText().toString().trim());
        hashMap.put("userId", userId);

        ApiServiceUtil.fillCode(this, hashMap).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onError(String code, String message) {
            }

            @Override
            public void onCompleted(final BaseModel model) {
                String msg = model.getMessage();
                // Reply codes other than "10000" and "10001", and any onError call, leave the
                // screen as it is with no message.
                if ("10000".equals(model.getCode())) {
                    finish();
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(YqActivity.this, model.getMessage());
                }
            }
        });
    }
}
