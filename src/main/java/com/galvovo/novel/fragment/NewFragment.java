/*
 * Shows a news site inside a WebView that starts at a fixed address and follows every link within
 * itself. Page JavaScript can call getPageId through the "android" bridge. When the page now
 * loading has the same scheme and host as the start address, finishNews reports that article id to
 * the server. Navigation and title callbacks keep shareUrl and shareTitle current for the share
 * button. A successful share then calls completeTask with "4". Page-view tracking starts in
 * onResume and ends in onPause.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;

import java.util.HashMap;

public class NewFragment extends BaseFragment {

    private View view;
    private WebView mWebView;
    private String loadUrl;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while getPageId reads it on the
     * WebView's JavaScript bridge thread.
     */
    private volatile String currentUrl;
    /**
     * shareUrl starts as the start address and then follows each intercepted navigation.
     */
    private String shareUrl,userId;
    private Activity mActivity;
    private String shareTitle;
    private ImageView iv_share,iv_back;
    private LinearLayout ll_con;
    private Bitmap bitmap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so this field is already set when the WebView
        // settings and the cache path need it.
        mActivity = (Activity) context;
        userId = mActivity.getSharedPreferences("login", mActivity.MODE_PRIVATE).getString("userId", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new, container, false);
        ll_con = (LinearLayout) view.findViewById(R.id.ll_con);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves back through the WebView's own history, and does nothing when there is no
                // earlier page.
                mWebView.goBack();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a web share card from the latest navigated URL, which also serves as its
                // description, and the last received title, which is null until a title arrives.
                UMImage image = new UMImage(mActivity, R.mipmap.fenxiangnew);
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);
                web.setThumb(image);
                web.setDescription(shareUrl);
                new ShareAction(mActivity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
            }
        });
        mWebView = (WebView) view.findViewById(R.id.wv_aboutus);
        loadUrl = "https://kan.china.com/mobile/news/azz/";
        shareUrl = "https://kan.china.com/mobile/news/azz/";
        // setAppCacheEnabled is called twice, and the later true call is the one in effect,
        // together with the 8388608-byte (8 MB) limit and the app cache directory path.
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Exposes this fragment to page scripts as window.android. Only methods annotated
        // @JavascriptInterface, here getPageId, can be called.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = mActivity.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // This replaces the whole user agent string rather than adding to it.
        mWebView.getSettings().setUserAgentString("VisitTimer");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every intercepted link becomes the share link, even before the null check.
                // Loading it here and returning true keeps navigation inside this WebView.
                shareUrl = url;
                Log.v("---shareUrl---",shareUrl);
                if (url == null) return false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any page with a certificate error from loading.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated at the start of each load, so getPageId checks the page now loading
                // rather than the previous one.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Keeps the latest page title for the share card.
                shareTitle = title;
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });
        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.loadUrl(loadUrl);
        return view;
    }
    @JavascriptInterface
    public void getPageId(String pageId) {
        if (isNewsPage(currentUrl)) {
            finishNews(pageId);
        }
    }

    private boolean isNewsPage(String url) {
        if (url == null || loadUrl == null) return false;
        Uri base = Uri.parse(loadUrl);
        Uri uri = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost());
    }
    //分享
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Of the share callbacks, only a successful result triggers anything: the task report
            // with "4".
            completeTask("4");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The page name "New" must match the one ended in onPause for the page time to be paired.
        MobclickAgent.onPageStart("New");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("New");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Reads the stored user id again rather than the value cached in onAttach, so a login made
     * after attach is used. A success code changes nothing on screen, and "10001" shows the server
     * message.
     */
    private void finishNews(String pageId) {
        final String userId = mActivity.getSharedPreferences("login", mActivity.MODE_PRIVATE).getString("userId", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("userId", userId);
        map.put("newsId", pageId);
        ApiServiceUtil.finishNews(mActivity, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel result) {
                if ("10000".equals(result.getCode())) {
                }
                else if ("10001".equals(result.getCode())) {
                    TToast.show(mActivity, result.getMessage());
                }
            }

            @Override
            public void onError(String errorCode,String errorMessage) {
            }
        });
    }
}
