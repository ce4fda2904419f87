/*
 * A login screen with three ways in: phone number plus SMS code, WeChat, or QQ; the last two go
 * through the Umeng auth SDK. Each successful login stores userId and userIdh5 in the "login"
 * preferences and binds the push account. It then closes this screen, starts MainActivity and
 * posts RefreshLogin on EventBus. The SMS button's label doubles as its state: a 60-second
 * countdown rewrites it, and taps are accepted only while it shows one of the idle texts. Opening
 * the screen also registers the device with the server, whatever the user does next.
 */
package com.galvovo.novel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galvovo.novel.R;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.model.LoginEntity;
import com.galvovo.novel.model.RefreshLogin;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.ChannelUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.TToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();
    RelativeLayout layout_login_container;
    /**
     * sp and editor are created once in onCreate and shared by all three login callbacks.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    RelativeLayout rl_wechat, rl_qq, rl_qr;
    EditText et_phone, et_sms;
    private String sms_code;
    UMShareAPI mShareAPI;
    TextView tv_sms;
    TextView tv_login;
    private CheckBox cb_login;
    /** The running SMS countdown, cancelled in onDestroy; null before the first code request. */
    private MyCountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBar();
        layout_login_container = findViewById(R.id.layout_login_container);
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = sp.edit();
        rl_wechat = findViewById(R.id.rl_wechat);
        rl_qq = findViewById(R.id.rl_qq);
        et_phone = findViewById(R.id.et_phone);
        tv_sms = findViewById(R.id.tv_sms);
        tv_login = findViewById(R.id.tv_login);
        et_sms = findViewById(R.id.et_sms);
        rl_qr = findViewById(R.id.rl_qr);
        rl_wechat.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        tv_sms.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        rl_qr.setOnClickListener(this);
        cb_login = findViewById(R.id.cb_login);

        findViewById(R.id.tv_fw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, EventActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "http://d.readerapp.example/protocol-mobile.html");
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_ys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, EventActivity.class);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("url", "http://d.readerapp.example/privacy-mobile.html");
                startActivity(intent);
            }
        });

        // Runs on every creation of this screen, before any login. It sends the Android ID, the
        // push registration ID, the IMEI and an empty oaid.
        String rid = DeviceUtils.getRegistrationId(this);
        addDevice(DeviceUtils.getAndroidId(this), rid, DeviceUtils.getIMEI(this), "");
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
    }


    /**
     * 沉浸式状态栏
     */
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_login_container);
    }

    /**
     * Cancelling stops onTick and onFinish from writing to tv_sms after the screen is gone; the
     * null check covers the case where no code was ever sent.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wechat:
                // The agreement checkbox gates WeChat, QQ and phone login; sending an SMS code is
                // not gated.
                if (!cb_login.isChecked()) {
                    Toast.makeText(LoginActivity.this, "请阅读服务协议和隐私条款", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The config asks the SDK to authorize when it fetches user info. The result
                // arrives in authListener.onComplete, which picks the backend login by platform.
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI shareApi = UMShareAPI.get(this);
                shareApi.setShareConfig(config);
                shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;

            case R.id.rl_qq:
                if (!cb_login.isChecked()) {
                    Toast.makeText(LoginActivity.this, "请阅读服务协议和隐私条款", Toast.LENGTH_SHORT).show();
                    return;
                }
                UMShareConfig qqConfig = new UMShareConfig();
                qqConfig.isNeedAuthOnGetUserInfo(true);
                UMShareAPI qqShareApi = UMShareAPI.get(this);
                qqShareApi.setShareConfig(qqConfig);
                qqShareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.tv_sms:
                if ("".equals(et_phone.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // During the countdown the label reads like "42秒后重发", which matches neither idle
                // text, so the tap is ignored. Sending is allowed only at first ("发送验证码") or after
                // onFinish ("点击重新发送").
                if (!"点击重新发送".equals(tv_sms.getText().toString().trim()) && !"发送验证码".equals(tv_sms.getText().toString().trim())) {
                    return;
                }
                sendSmsCode();
                break;
            case R.id.rl_qr:
                if (!cb_login.isChecked()) {
                    Toast.makeText(LoginActivity.this, "请阅读服务协议和隐私条款", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(et_phone.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(et_sms.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The device ID and channel are read when the login button is tapped and sent with
                // the phone and code.
                String androidId = DeviceUtils.getAndroidId(this); //设备号
                String advertId = ChannelUtils.getChannel(LoginActivity.this); //渠道号
                login(et_phone.getText().toString().trim(), et_sms.getText().toString().trim(), androidId, advertId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result to the Umeng SDK so it can finish the auth flow started by
        // getPlatformInfo and report back to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.v("----------platform------------", platform.toString());
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String openid = data.get("openid");
            Log.v("openid", openid);
            // 根据授权平台调用对应的登录接口
            if (platform == SHARE_MEDIA.WEIXIN) {
                weChatLogin(data.get("uid"), data.get("name"), data.get("iconurl"), DeviceUtils.getAndroidId(LoginActivity.this), openid, ChannelUtils.getChannel(LoginActivity.this));

            } else if (platform == SHARE_MEDIA.QQ) {
                qqLogin(data.get("uid"), data.get("name"), data.get("iconurl"), DeviceUtils.getAndroidId(LoginActivity.this), openid, ChannelUtils.getChannel(LoginActivity.this));

            }

        }

        // Errors and cancellations are not reported; the screen stays as it is with no message.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {


        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {


        }

    };

    /**
     * 倒计时
     */
    class MyCountDownTimer extends CountDownTimer {  //其中第一个参数是总的时间，第二个参数是每次改变的时间间隔，单位都是毫秒
        /**
         * sumTime is the total length and change is the tick interval, both in milliseconds;
         * sendSmsCode uses 60000 and 1000.
         */
        public MyCountDownTimer(long sumTime, long change) {
            super(sumTime, change);
        }

        @Override
        public void onFinish() {   //计时完毕时触发
            // Restores one of the two labels that onClick accepts, which enables resending.
            tv_sms.setText("点击重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时过程显示
            Log.i("MainActivity", millisUntilFinished + "");
            // Integer division truncates: with millisUntilFinished = 59998, 59998 / 1000 = 59 and
            // the label shows "59秒后重发".
            tv_sms.setText((millisUntilFinished / 1000) + "秒后重发");
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    sms_code = (String) msg.obj;
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {

                        @Override
                        public void run() {

                        }
                    };
                    timer.schedule(task, 1000);

                    break;
                case 1:
                    try {
                        JSONObject jo = new JSONObject(String.valueOf(msg.obj));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

    };

    /**
     * Requests a code for the trimmed phone number, signed over "0". Code "10000" starts the
     * countdown; "10001" shows the server message; any other code does nothing visible. Transport
     * errors show the error message.
     */
    private void sendSmsCode() {
        Map<Object, Object> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature("0"));
        params.put("mobile", et_phone.getText().toString().trim());
        ApiServiceUtil.getVerificationCode(LoginActivity.this, params).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel entity) {
                if ("10000".equals(entity.getCode())) {
                    // A new 60 s timer ticking every 1 s replaces the field. Earlier timers have
                    // already finished, because the label gate only allows a send while idle.
                    countDownTimer = new MyCountDownTimer(60000, 1000);// 构造CountDownTimer对象
                    countDownTimer.start();
                    // 1.创建Message 对象
                    Message msg = Message.obtain();
                    // 2.设置数据
                    msg.what = 0; // 主要用于区分消息
                    msg.obj = sms_code;    // 消息的内容,任意类型
                    // 3.发送数据
                    mHandler.sendMessage(msg);
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(LoginActivity.this, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                TToast.show(LoginActivity.this, message);
            }
        });
    }

    /**
     * The parameter keys are sent exactly as written. The signature is computed over "0" rather
     * than a user ID, since none exists before login.
     */
    private void login(final String mobile, String code, String deviceId, String advertId) {
        Map<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature("0"));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("deviceId", deviceId); //设备号
        params.put("advertId", advertId);

        ApiServiceUtil.mobileLogin(LoginActivity.this, params).subscribe(new Subscriber<LoginEntity>() {
            @Override
            public void onCompleted(LoginEntity entity) {
                // On "10000" the returned IDs are saved, and commit writes them synchronously, so
                // they are stored before the screen change and the RefreshLogin post below.
                // "10001" shows the server message.
                if (entity.getCode().equals("10000")) {
                    editor.putString("userId", entity.getData().getUserId());
                    editor.putString("userIdh5", entity.getData().getH5UserId());
                    editor.commit();
                    // finish only marks the activity to close, so the statements after it still
                    // run and start MainActivity.
                    finish();
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);

                    XGPushManager.bindAccount(getApplicationContext(), entity.getData().getUserId());


                    EventBus.getDefault().post(
                            new RefreshLogin("刷新任务"));
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(LoginActivity.this, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                TToast.show(LoginActivity.this, message);
            }
        });

    }

    /**
     * 微信登录
     */
    private void weChatLogin(String weChatUId, String name, String avatar, String deviceId, String openid, String advertId) {
        Map<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature("0"));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("weChatUId", weChatUId);
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("deviceId", deviceId); //设备号
        params.put("openid", openid);
        params.put("advertId", advertId);
        ApiServiceUtil.weChatLogin(LoginActivity.this, params).subscribe(new Subscriber<LoginEntity>() {
            @Override
            public void onCompleted(LoginEntity entity) {
                if (entity.getCode().equals("10000")) {
                    editor.putString("userId", entity.getData().getUserId());
                    editor.putString("userIdh5", entity.getData().getH5UserId());
                    editor.commit();
                    XGPushManager.bindAccount(getApplicationContext(), entity.getData().getUserId());
                    finish();
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    EventBus.getDefault().post(new RefreshLogin("刷新任务"));
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(LoginActivity.this, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                TToast.show(LoginActivity.this, message);
            }
        });

    }

    /**
     * Same as weChatLogin, except the platform user ID is sent under the key "qqUid".
     */
    private void qqLogin(String qqUid, String name, String avatar, String deviceId, String openid, String advertId) {
        Map<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature("0"));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("qqUid", qqUid);
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("deviceId", deviceId); //设备号
        params.put("openid", openid);
        params.put("advertId", advertId);
        ApiServiceUtil.qqLogin(LoginActivity.this, params).subscribe(new Subscriber<LoginEntity>() {
            @Override
            public void onCompleted(LoginEntity entity) {
                if (entity.getCode().equals("10000")) {
                    editor.putString("userId", entity.getData().getUserId());
                    editor.putString("userIdh5", entity.getData().getH5UserId());
                    editor.commit();
                    XGPushManager.bindAccount(getApplicationContext(), entity.getData().getUserId());
                    finish();
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    EventBus.getDefault().post(new RefreshLogin("刷新任务"));
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(LoginActivity.this, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                TToast.show(LoginActivity.this, message);
            }
        });

    }

    /**
     * Registers the device together with the push token from XGPushConfig. Both callbacks ignore
     * the outcome, so a failed registration is silent and is only retried the next time the screen
     * is created.
     */
    private void addDevice(String deviceId, String pushMark, String imei, String oaid) {
        Map<Object, Object> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature("0"));
        params.put("deviceId", deviceId);
        params.put("pushMark", pushMark);
        params.put("imei", imei);
        params.put("oaid", oaid);
        params.put("token", XGPushConfig.getToken(getApplicationContext()));
        ApiServiceUtil.addDevice(LoginActivity.this, params).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel entity) {
                if ("10000".equals(entity.getCode())) {
                }

            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }
}
