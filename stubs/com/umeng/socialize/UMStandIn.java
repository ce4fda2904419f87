// Stand-in control for Umeng U-Share (com.umeng.socialize, not served by any registry here). Not an Umeng class:
// the test hook of UMShareAPI and ShareAction. By default there is no WeChat/QQ client on this device, so
// sign-in and share answer through the app's onError callback on the main looper. Only a test's own call may
// set a signed-in account or make shares complete. The last share is kept so a test can see what was shared.
package com.umeng.socialize;

import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public final class UMStandIn {
    /** Umeng's code and text for "the platform's app is not installed". */
    public static final String NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用";

    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);
    private static volatile boolean shareSucceeds = false;
    private static volatile Share lastShare;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UMStandIn() {
    }

    /**
     * Test hook: the user is signed in on platform's app; getPlatformInfo then answers onComplete with this
     * profile (keys uid, openid, unionid, name, iconurl, gender, access_token, refresh_token, expires_in).
     */
    public static void setAccount(SHARE_MEDIA platform, String uid, String name, String iconurl, String gender) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("unionid", uid);
        data.put("name", name);
        data.put("iconurl", iconurl);
        data.put("gender", gender);
        data.put("access_token", "token-" + uid);
        data.put("refresh_token", "refresh-" + uid);
        data.put("expires_in", "7200");
        accounts.put(platform, data);
    }

    /** Test hook: shares complete (onResult) when true; false (the default) answers onError (no client). */
    public static void setShareSucceeds(boolean succeeds) {
        shareSucceeds = succeeds;
    }

    /** Test hook: the last ShareAction.share() call, or null if none. */
    public static Share getLastShare() {
        return lastShare;
    }

    /** Test hook: back to the default (no accounts, shares fail, no last share). */
    public static void reset() {
        accounts.clear();
        shareSucceeds = false;
        lastShare = null;
    }

    static Map<String, String> account(SHARE_MEDIA platform) {
        Map<String, String> data = accounts.get(platform);
        return data == null ? null : new HashMap<>(data);
    }

    static boolean shareSucceeds() {
        return shareSucceeds;
    }

    static void recordShare(Share share) {
        lastShare = share;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /** What one ShareAction.share() call shared. */
    public static final class Share {
        private final SHARE_MEDIA platform;
        private final String text;
        private final UMWeb web;
        private final UMImage image;
        private final boolean succeeded;

        Share(SHARE_MEDIA platform, String text, UMWeb web, UMImage image, boolean succeeded) {
            this.platform = platform;
            this.text = text;
            this.web = web;
            this.image = image;
            this.succeeded = succeeded;
        }

        public SHARE_MEDIA getPlatform() {
            return platform;
        }

        public String getText() {
            return text;
        }

        public UMWeb getWeb() {
            return web;
        }

        public UMImage getImage() {
            return image;
        }

        public boolean isSucceeded() {
            return succeeded;
        }
    }
}
