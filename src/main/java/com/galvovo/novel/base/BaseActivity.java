/*
 * The base activity of the app's screens. onCreate makes a Pangle TTAdNative, which loadAd2 needs,
 * so ad calls work only after super.onCreate. setContentView binds the views, and onResume and
 * onPause report to Umeng analytics. getNewAdvert asks the server which ad a slot uses; loadAd2
 * loads a Pangle reward video and shows it as soon as it is cached; advertReport sends show and
 * click events back to the server.
 */
package com.galvovo.novel.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galvovo.novel.TTAdManagerHolder;
import com.galvovo.novel.model.AdvertEntity;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.ChannelUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.utils.ComSharedPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import butterknife.ButterKnife;

/**
 * The base of every screen: binds the committed ButterKnife bindings once the layout is set, and
 * holds the ad requests, ad reports and the reward video that the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate and null before it.
     */
    private TTAdNative mTTAdNative;
    /**
     * The last reward video loaded by loadAd2; each new load replaces it.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binds after super.setContentView so the views already exist; the setContentView(View)
        // overloads are not overridden, so they do not bind here.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng counts the session from these paired onResume and onPause calls.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Lets the layout run under a transparent status bar.
     */
    protected void initSystemStatus() {
        // setStatusBarColor exists only from API 21, hence the check; older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * Asks the server which ad to show for the type; a reward video is loaded here, the other
     * types by the screens that override this.
     */
    public void getNewAdvert(String channel, final String type, final String novelId, final String position, final String doubleId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        // This request is signed with "0", while advertReport signs with the user id.
        params.put("sign", SignatureUtils.signature("0"));
        params.put("channel", channel);
        params.put("type", type);
        params.put("novelId", novelId);
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        ApiServiceUtil.getAdvert(this, params).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity advert) {
                // Only a success reply with platform "1" and the type "video" leads to a load
                // here; any other reply, and any error, is ignored by this base version.
                if ("10000".equals(advert.getCode()) && "1".equals(advert.getData().getPlatformId()) && "video".equals(type)) {
                    // The argument order differs from getNewAdvert's: doubleId comes before
                    // position and novelId.
                    loadAd2(advert.getData().getAdvertId(), 1, "1", doubleId, position, novelId);
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
            }
        });
    }

    /**
     * Loads and shows a reward video; closing it starts the ad-free chapter count.
     */
    public void loadAd2(final String codeId, int type, String rewardType, String doubleId, final String position, final String novelId) {
        // doubleId travels to the SDK as the media extra; codeId is the server's advertId, and the
        // same id is sent again with each report.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("5138139")
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediaExtra(doubleId)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onRewardVideoCached() {
                // Shows the video as soon as it is cached, with no further call needed; this
                // relies on onRewardVideoAdLoad having stored the ad first.
                mttRewardVideoAd.showRewardVideoAd(BaseActivity.this);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored in the field so that onRewardVideoCached can show it.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Reports action "1" (shown) with this screen's channel and the slot's
                        // codeId.
                        advertReport(ChannelUtils.getChannel(BaseActivity.this), position, "1", novelId, codeId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        advertReport(ChannelUtils.getChannel(BaseActivity.this), position, "2", novelId, codeId);
                    }

                    @Override
                    public void onAdClose() {
                        // Sets the count to 1 only when it is 0, so closing another video does not
                        // restart a count that is already running.
                        if (ComSharedPreferences.getReadCount() == 0) {
                            ComSharedPreferences.setReadCount(1);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }
        });
    }

    /**
     * Reports an ad event (action "1" shown, "2" clicked); the reply is not acted on.
     */
    public void advertReport(String channel, String position, String action, String novelId, String advertId) {
        // The user id is an empty string when no user is logged in; the request is still signed
        // and sent.
        String userId = getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("deviceId", DeviceUtils.getAndroidId(this));
        params.put("userId", userId);
        params.put("channel", channel);
        params.put("position", position);
        params.put("action", action);
        params.put("novelId", novelId);
        params.put("advertId", advertId);
        ApiServiceUtil.advertReport(this, params).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel model) {
            }

            @Override
            public void onError(String code, String errorMsg) {
            }
        });
    }
}
