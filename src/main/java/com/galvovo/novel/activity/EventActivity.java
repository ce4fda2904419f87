/*
 * Hosts a web page in a WebView, with the URL and title taken from the intent, and exposes this
 * activity to the page's scripts as the "android" object. Through it the page can start downloads,
 * shares, the feedback screen and login. initData reads the intent, and initView configures the
 * WebView and loads url. The WebViewClient keeps the bridge only on pages whose host matches the
 * starting URL. Share calls go through the social share library, either directly or after
 * getUserInvite fetches a poster. A login result comes back through onActivityResult, which
 * rebuilds url with the user's credentials and runs initView again. Audio focus is requested on
 * pause and released on resume and on destroy.
 */
package com.galvovo.novel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.galvovo.novel.R;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.UserInviteEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.TToast;

import java.util.HashMap;
import java.util.Map;

public class EventActivity extends BaseActivity implements View.OnClickListener{
    private WebView mWebView;
    /**
     * url is the address actually loaded. baseUrl keeps the intent's original address, so login
     * parameters are appended to it fresh each time, and its host decides which pages get the
     * bridge.
     */
    private String url,title;
    public Handler handler = new Handler();
    private SharedPreferences sp;
    private String userId;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;
    private IntentFilter intentFilter;
    LinearLayout layout_about_container;
    TextView title_name;
    String baseUrl;
    //网页加载链接
    private String shareUrl;
    /**
     * Link shared by onWaChat and onQQ; it is assigned in onCreate after initView has already
     * started the first load.
     */
    private String loadUrl;
    /**
     * Request code that lets onActivityResult recognise the login screen started by JsToAndroid.
     */
    private final static int REQUESTCODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        layout_about_container = (LinearLayout)findViewById(R.id.layout_about_container);
        setStatusBar();
        //获取登录信息
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        userId = sp.getString("userId","");
        initData();
        initView();
        loadUrl = "http://d.reader-portal.example/download.html";
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        //设置状态栏字体
        StatusBarUtil.setLightStatusBar(this,true);
    }

    private void initData(){
        // title and url are read from the intent extras "title" and "url"; url and baseUrl start
        // out equal.
        title = getIntent().getStringExtra("title");
        url = baseUrl = getIntent().getStringExtra("url");
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
        TextView tvTitleName = (TextView) findViewById(R.id.title_name);
        tvTitleName.setVisibility(View.VISIBLE);
        tvTitleName.setText(title);

        // Only type "0" hides the right-hand button. Any other value, including a missing extra,
        // shows it and routes its clicks to onClick.
        if("0".equals(getIntent().getStringExtra("type"))) {
            findViewById(R.id.rl_right).setVisibility(View.GONE);
        }else {
            findViewById(R.id.rl_right).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_right).setOnClickListener(this);
        }

        mWebView = (WebView) findViewById(R.id.wv_aboutus);
        mWebView.getSettings().setAppCacheEnabled(false);//启用或禁用H5 AppCache
        mWebView.getSettings().setDomStorageEnabled(true);//DOM Storage APIs
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置WebView属性，能够执行Javascript脚本
        mWebView.getSettings().setJavaScriptEnabled(true);//true表示允许JavaScript执行。默认的是false。
        mWebView.getSettings().setGeolocationEnabled(true);//设置是否启用定位
        mWebView.getSettings().setSupportMultipleWindows(true);//设置是否允许多窗口，支持 js WINDOW.OPEN

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Adds the bridge for the first load; after that, shouldOverrideUrlLoading adds it or
        // removes it on each navigation it handles.
        mWebView.addJavascriptInterface(this, "android");

        // The AppCache is capped at 8 * 1024 * 1024 = 8,388,608 bytes. Because the later
        // setAppCacheEnabled(true) call overrides the earlier false, the cache ends up enabled and
        // stored in the app's cache directory.
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = this.getApplicationContext()
                .getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCacheDir);

        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page may not load http sub-resources at all.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a user tap.
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // url存在说明有跳转动作
                if (url == null) {
                    return false;
                }

                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮箱
                            || url.startsWith("tel:")//电话
                            || url.startsWith("tbopen://")) {//淘宝
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){
                    return false;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
                }
                // Only pages on the site this screen was opened with get the "android" bridge.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(baseUrl).getHost())) {
                    view.addJavascriptInterface(EventActivity.this, "android");
                } else {
                    // TextUtils.equals accepts null, so a target without a host, such as
                    // about:blank, matches only when baseUrl also has no host. Only navigations
                    // that pass through this callback are checked; the first loadUrl in initView
                    // is not.
                    view.removeJavascriptInterface("android");
                }
                // 实现跳转
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                shareUrl = url;
                Log.v("shareUrl",shareUrl);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError
                    error) {
                //证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            // The default result is false, so window.open creates no new window even though
            // multiple windows are enabled.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);

            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }
        });
        // Third-party cookies are allowed for this WebView before the first page load; navigations
        // repeat this setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Both rl_back and, when it is shown, rl_right send their clicks here, but only rl_back is
        // acted on.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        // Releases the focus taken in onPause, so this screen holds focus only while it is paused.
        // Setting audioManager to null means a later onResume without a pause in between does
        // nothing here.
        if(audioManager != null) {
            //释放掉播放焦点 和它之间的interface
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        super.onResume();
        intentFilter = new IntentFilter("login");
        intentFilter.setPriority(1);
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        // Requests transient focus on the music stream using a listener that ignores focus
        // changes; other apps holding focus are told of a transient loss.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        //请求获取音频焦点，但并不是播放的意思，它其实是一个协调声音焦点的管理
        int result = audioManager.requestAudioFocus(listener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases focus still held if the activity is destroyed after a pause without resuming
        // first.
        if(audioManager != null) {
            audioManager.abandonAudioFocus(listener);
        }
        super.onDestroy();
    }

    @JavascriptInterface
    public void ToDownload(String url) {
        Intent intent=new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri content_url=Uri.parse(url);
        intent.setData(content_url);
        intent.setComponent(null);
        intent.setSelector(null);
        startActivity(intent);
    }

    @JavascriptInterface
    public void WeChat() {
        getUserInvite();
    }

    @JavascriptInterface
    public void onWaChat(){
        share(SHARE_MEDIA.WEIXIN,loadUrl,"海量小说免费看，阅读小说能赚钱！","百年免费小说");
    }

    @JavascriptInterface
    public void onQQ(){
        share(SHARE_MEDIA.QQ,loadUrl,"海量小说免费看，阅读小说能赚钱！","百年免费小说");
    }

    @JavascriptInterface
    public void jsGetClickPic() {
        Intent intent = new Intent();
        intent.setClass(EventActivity.this,FeedbackActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void onShare(String shareurl) {
        UMImage image = new UMImage(this,shareurl);
        image.setThumb(new UMImage(this, R.mipmap.share_1));
        image.compressFormat = Bitmap.CompressFormat.PNG;//设置压缩格式
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .setCallback(shareListener)
                .share();
    }

    @JavascriptInterface
    public void onShare1() {
        getUserInvite();
    }

    @JavascriptInterface
    public void JsToAndroid(){
        Intent intent = new Intent();
        if("".equals(getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))){
            intent.setClass(EventActivity.this,LoginActivity.class);
            startActivityForResult(intent,REQUESTCODE);
        }
    }

    //将位置和登录数据写入网页 localStorage
    public void writeData() {
        //获取位置信息
        sp = getSharedPreferences("location", Context.MODE_PRIVATE);
        String latitude = sp.getString("latitude", "26.872108");
        String longitude  = sp.getString("longitude", "100.233026");

        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        String uuid = sp.getString("uuid","");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("window.localStorage.setItem('latitude','"+latitude+"');", null);
            mWebView.evaluateJavascript("window.localStorage.setItem('longitude','"+longitude+"');", null);
            mWebView.evaluateJavascript("window.localStorage.setItem('token','"+token+"');", null);
            mWebView.evaluateJavascript("window.localStorage.setItem('userid','"+uuid+"');", null);

        } else {
            mWebView.loadUrl("javascript:localStorage.setItem('latitude','"+latitude+"');");
            mWebView.loadUrl("javascript:localStorage.setItem('longitude','"+longitude+"');");
            mWebView.loadUrl("javascript:localStorage.setItem('token','"+token+"');");
            mWebView.loadUrl("javascript:localStorage.setItem('userid','"+uuid+"');");
        }
    }

    private void syncCookie(String url) {
        // CookieSyncManager.createInstance must run before its getInstance, which otherwise throws
        // IllegalStateException. The method enables cookies and then flushes them.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the login request rebuilds the page; every other result is
        // ignored.
        switch (resultCode) {
            case 2:
                if (requestCode == REQUESTCODE) {
                    // The separator depends on whether baseUrl already has a query string: "/p"
                    // becomes "/p?userid=U&token=T", while "/p?a=1" becomes
                    // "/p?a=1&userid=U&token=T". The value under "userid" is the stored uuid, not
                    // userId.
                    if (baseUrl.contains("?")) {
                        url = baseUrl + "&userid="+getSharedPreferences("login", Context.MODE_PRIVATE).getString("uuid", "")
                                + "&token="+getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", "");
                    } else {
                        url = baseUrl +"?userid="+getSharedPreferences("login", Context.MODE_PRIVATE).getString("uuid", "")
                                + "&token="+getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", "");
                    }
                    // Runs the whole WebView setup again on the same view, then loads the rebuilt
                    // url.
                    initView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by onShare and getUserInvite; every share outcome is received here and ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Sends the same signed fields as the other requests, without deviceId. On "10000" the
     * returned poster address is shared to WeChat as a PNG image; on "10001" the server's message
     * is shown; errors show nothing. Of the two compressStyle assignments, the later one, QUALITY,
     * is the value kept.
     */
    private void getUserInvite() {
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId","");

        Map<String,String> params = new HashMap<String,String>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this)+"");
        params.put("moblieSdk", Build.VERSION.SDK_INT+"");
        params.put("userId", userId);

        ApiServiceUtil.getUserInvite(this,params)
                .subscribe(new Subscriber<UserInviteEntity>() {
                    @Override
                    public void onCompleted(UserInviteEntity entity) {
                        if(("10000").equals(entity.getCode())){
                            UMImage image = new UMImage(EventActivity.this,entity.getData().getPoster());
                            image.setThumb(new UMImage(EventActivity.this, R.mipmap.share_1));
                            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
                            image.compressFormat = Bitmap.CompressFormat.PNG;//设置压缩格式
                            new ShareAction(EventActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(image)
                                    .setCallback(shareListener)
                                    .share();
                        }else if(("10001").equals(entity.getCode())){
                            TToast.show(EventActivity.this,entity.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
    }

    /**
     * Builds a web-link card from the given url, title and description with the share thumbnail
     * and sends it to the chosen platform; the callback ignores the outcome.
     */
    public void share(SHARE_MEDIA share_media, String url, String content, String title) {
        UMImage image = new UMImage(this,R.mipmap.share);
        UMWeb  web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述
        new ShareAction(this).setPlatform(share_media)//传入平台
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .share();
    }
}
