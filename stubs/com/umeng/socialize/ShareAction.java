// Stand-in for Umeng's ShareAction (not served by any registry here). share() records what was shared (see
// UMStandIn.getLastShare) and answers on the main looper: onStart, then onError (no WeChat/QQ client on this
// device) unless a test called UMStandIn.setShareSucceeds(true), in which case onResult.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * No share screen or client app is opened, unlike Umeng, which hands the content to the chosen
     * platform's app.
     */
    public void share() {
        final SHARE_MEDIA platform = this.platform;
        final UMShareListener callback = this.callback;
        final boolean succeeds = UMStandIn.shareSucceeds();
        UMStandIn.recordShare(new UMStandIn.Share(platform, text, web, image, succeeds));
        if (callback == null) {
            return;
        }
        UMStandIn.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(platform);
            }
        });
        UMStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (succeeds) {
                    callback.onResult(platform);
                } else {
                    callback.onError(platform, new Throwable(UMStandIn.NOT_INSTALLED));
                }
            }
        });
    }
}
