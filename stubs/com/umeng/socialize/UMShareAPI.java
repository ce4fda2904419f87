// Stand-in for Umeng's UMShareAPI (not served by any registry here). getPlatformInfo answers on the main looper:
// onStart, then onError (no WeChat/QQ client on this device) unless a test set an account with
// UMStandIn.setAccount, in which case onComplete with that profile. deleteOauth answers onStart, onComplete.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /**
     * The activity is unused: no platform app or sign-in page opens, unlike Umeng, which hands
     * over to the WeChat or QQ client.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = UMStandIn.account(platform);
        UMStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
            }
        });
        UMStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
                } else {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable(UMStandIn.NOT_INSTALLED));
                }
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        UMStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
            }
        });
        UMStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** The platform apps would answer here; the stand-in has answered already. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
