/*
 * Lets the user attach a phone number to the userId stored in the "login" preferences. Tapping
 * tv_sms requests an SMS code for the typed number. Tapping rl_qr sends the number, the typed code
 * and that userId to ApiServiceUtil.bindMobile, and a success closes the screen. Both requests
 * carry a timestamp, a signature, the app version code and the SDK level. A successful code
 * request starts a 60-second MyCountDownTimer that rewrites tv_sms each second, and onClick reads
 * that label to refuse new requests until the countdown ends.
 */
package com.galvovo.novel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    EditText et_phone;
    TextView tv_sms;
    EditText et_sms;
    RelativeLayout rl_qr;
    TextView tv_login;
    RelativeLayout layout_about_container;

    /**
     * Log tag for the authorization callbacks; it resolves to the runtime class's simple name.
     */
    private String TAG = this.getClass().getSimpleName();
    private String sms_code;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /** The running SMS countdown, cancelled in onDestroy; null before the first code request. */
    private MyCountDownTimer countDownTimer;

    /**
     * Message what 0, posted by sendSmsCode after a successful code request, stores msg.obj into
     * sms_code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    sms_code = (String) msg.obj;
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                    break;
                case 1:
                    try {
                        JSONObject obj = new JSONObject(String.valueOf(msg.obj));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind);
        this.setStatusBar();
        layout_about_container = (RelativeLayout) findViewById(R.id.layout_login_container);
        // onClick and sendSmsCode read the userId from this same "login" file, so all of them see
        // one store.
        sp = getSharedPreferences("login", MODE_PRIVATE);
        editor = sp.edit();

        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_sms = (TextView) findViewById(R.id.tv_sms);
        tv_login = (TextView) findViewById(R.id.tv_login);
        et_sms = (EditText) findViewById(R.id.et_sms);
        rl_qr = (RelativeLayout) findViewById(R.id.rl_qr);
        tv_sms.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        rl_qr.setOnClickListener(this);
        // The close icon only finishes the activity; onDestroy then cancels any running countdown.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this,0,layout_about_container);
    }

    @Override
    protected void onDestroy() {
        // The timer is null until the first successful code request; cancelling stops onTick from
        // writing to tv_sms after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sms:
                // Input that is empty after trimming is rejected with a toast before any request
                // is made.
                if ("".equals(et_phone.getText().toString().trim())) {
                    Toast.makeText(BindPhoneActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // only send while the button is not counting down
                if ("点击重新发送".equals(tv_sms.getText().toString().trim()) || "获取验证码".equals(tv_sms.getText().toString().trim())) {
                    // While counting down, onTick has replaced the label with a seconds text that
                    // matches neither string, so repeated taps send nothing; onFinish restores the
                    // first string.
                    sendSmsCode();
                }
                break;
            case R.id.rl_qr:
                if ("".equals(et_phone.getText().toString().trim())) {
                    Toast.makeText(BindPhoneActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only emptiness is checked here; the code's value goes to bindMobile as typed.
                if ("".equals(et_sms.getText().toString().trim())) {
                    Toast.makeText(BindPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // This local shadows the sp field; a missing userId becomes an empty string and is
                // still sent and used to sign.
                SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
                String userId = sp.getString("userId","");
                bindMobile(et_phone.getText().toString().trim(), et_sms.getText().toString().trim(),userId);

                break;
        }
    }


    /**
     * Asks UMShareAPI for the given platform's user info and logs each stage of the callback under
     * TAG.
     */
    private void authorization(SHARE_MEDIA platform) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
                Log.d(TAG, "onComplete 授权完成");
                String uid = data.get("uid");
                String openid = data.get("openid");

                String unionid = data.get("unionid");

                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");

                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                Log.d(TAG, "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                Log.d(TAG, "onCancel 授权取消");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so an authorization started by
        // authorization() can receive its outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unlike bindMobile, signs with the fixed string "0" rather than a userId, and sends only the
     * trimmed phone number besides the common fields.
     */
    private void sendSmsCode() {
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sp.getString("userId","");

        Map<String, String> map = new HashMap<String, String>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(this));
        map.put("moblieSdk", "" + Build.VERSION.SDK_INT);
        map.put("mobile", et_phone.getText().toString().trim());
        ApiServiceUtil.getVerificationCode(this, map).subscribe(new Subscriber<BaseModel>() {

            @Override
            public void onCompleted(BaseModel model) {
                // Only "10000" starts the countdown and "10001" shows the server message; any
                // other code changes nothing on screen, and onError shows the error.
                if ("10000".equals(model.getCode())) {
                    // 60000 ms in total with 1000 ms ticks gives about one label update per second
                    // for a minute; keeping the reference lets onDestroy cancel it.
                    countDownTimer = new MyCountDownTimer(60000, 1000);
                    countDownTimer.start();

                    // Message.obtain reuses a pooled Message, and what 0 routes it to the branch
                    // that sets sms_code.
                    Message m = Message.obtain();
                    m.what = 0;
                    m.obj = sms_code;
                    mHandler.sendMessage(m);
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(BindPhoneActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                TToast.show(BindPhoneActivity.this, msg);
            }
        });
    }


    /**
     * Signs with userId and sends mobile, userId and code. "10000" closes the screen, "10001"
     * toasts the server's message, and any other code leaves the screen as it is with no feedback.
     */
    private void bindMobile(final String mobile, String code,String userId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(this));
        map.put("moblieSdk", "" + Build.VERSION.SDK_INT);
        map.put("mobile", mobile);
        map.put("userId", userId);
        map.put("code", code);
        ApiServiceUtil.bindMobile(this, map).subscribe(new Subscriber<BaseModel>() {

            @Override
            public void onCompleted(BaseModel model) {
                if ("10000".equals(model.getCode())) {
                    finish();
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(BindPhoneActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // Shows the error text that the Subscriber passes in.
                TToast.show(BindPhoneActivity.this, msg);
            }
        });
    }

    /**
     * Drives the resend label; as a non-static inner class it reaches tv_sms of the enclosing
     * activity.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label that onClick accepts, so sending works again.
            tv_sms.setText("点击重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("MainActivity", "" + millisUntilFinished);
            // Integer division truncates, so 42700 ms left shows 42 followed by the resend suffix.
            tv_sms.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
