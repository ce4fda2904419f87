/*
 * Base fragment that turns coin rewards into a full-screen popup, fills that popup and banner
 * slots with server-chosen ads, and runs rewarded videos that can double a payout. A claim call
 * such as getReceive, receiveGiftRead or receiveDouble returns a coin count. showComLoading then
 * inflates the dialog, starts a 5-second countdown before the close icon appears, and asks
 * getDialogAdvert for a native ad to put into mExpressContainer. Tapping the double button goes
 * through getNewAdvert to a reward video. Closing that video after a verified reward calls
 * receiveDouble, which shows the dialog again without the double option. onCreate must run before
 * any TTAdNative load, and the dialog or banner container must exist before ads render into it.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galvovo.novel.R;
import com.galvovo.novel.TTAdManagerHolder;
import com.galvovo.novel.advertisement.adinterfaces.AdvertReportListener;
import com.galvovo.novel.advertisement.adinterfaces.BaseAdShowListener;
import com.galvovo.novel.advertisement.nativead.TecentNativeAd;
import com.galvovo.novel.advertisement.reward.TecentRewardVideo;
import com.galvovo.novel.dialog.DislikeDialog;
import com.galvovo.novel.model.AdvertEntity;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.model.CompleteTaskEntity;
import com.galvovo.novel.model.NmbEntity;
import com.galvovo.novel.model.ReceiveDoubleEntity;
import com.galvovo.novel.model.RefreshTask;
import com.galvovo.novel.model.TaskGoldCoinsEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.ChannelUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.view.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment implements NativeExpressAD.NativeExpressADListener {

    /**
     * Host activity, captured in onAttach by casting the context. Every preference read, network
     * call, toast and ad load here uses it, so these methods only work while the fragment is
     * attached.
     */
    public Activity mActivity;
    private Context mContext;
    /**
     * Built in onCreate. loadExpressAd, loadAd2 and loadBannerExpressAd all call through it, so
     * they must not run before onCreate.
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds the last express ad from either loadExpressAd or loadBannerExpressAd. Each new load
     * replaces the reference, and onDestroy destroys whichever one it holds at that time.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Ad slot inside the dialog. It is reassigned on every showComLoading, and render, error and
     * dislike callbacks clear or fill whichever dialog is newest.
     */
    private FrameLayout mExpressContainer;
    /**
     * Set in onRewardVideoAdLoad and shown in onRewardVideoCached, so showing depends on the load
     * callback arriving first.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean mIsExpress = false; //是否请求模板广告
    /**
     * Most recent dialog only. A second showComLoading replaces the reference, and
     * cancelComLoading can then reach only the newer dialog.
     */
    private CustomDialog comLoadlingDialog;//弹窗
    /**
     * iv_close, tv_close, gif_bg and rl_xq are rebound on each showComLoading. MyCountDownTimer
     * and the render callback act on these fields, so they always touch the latest dialog.
     */
    private ImageView iv_close;
    private TextView tv_close;
    private ImageView gif_bg;
    /**
     * Countdown of the current dialog. It is cancelled only through cancelComLoading.
     */
    private MyCountDownTimer tm;
    private RelativeLayout rl_xq;
    /**
     * Stamped just before render() by both express loaders. The render callbacks log the elapsed
     * milliseconds against it.
     */
    private long startTime = 0;

    private TTAdDislike mTTAdDislike;
    /**
     * Becomes true on the first onDownloadActive from either express ad, and nothing here resets
     * it.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Both wrappers are kept as fields so onDestroy can release them.
     */
    private TecentNativeAd tecentNativeAd;
    private TecentRewardVideo tecentRewardVideo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the context is not an Activity.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad loader is created here, once per fragment creation, from the host activity.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
    }

    /**
     * 显示弹窗
     */
    public void showComLoading(String goldCoins, boolean isDouble, String doubleId) {
        getLayoutInflater();
        // A fresh view is inflated on every call, and the shared view fields below are rebound to
        // it. Callbacks from an earlier dialog therefore write into the new one.
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_cw, null);
        ImageView iv_tp = dialogView.findViewById(R.id.welcome_gif);
        iv_close = dialogView.findViewById(R.id.iv_close);
        tv_close = dialogView.findViewById(R.id.tv_close);
        rl_xq = dialogView.findViewById(R.id.rl_xq);
        gif_bg = dialogView.findViewById(R.id.gif_bg);
        Glide.with(mActivity)
                .load(R.drawable.gif_bg)//在这里替换图片的id就可以啦
                .into(iv_tp);
        Glide.with(mActivity)
                .load(R.drawable.dialog)//在这里替换图片的id就可以啦
                .into(gif_bg);
        // The dialog gives 5000 ms with a 1000 ms tick. tv_close counts down, and onFinish swaps
        // it for the iv_close button.
        tm = new MyCountDownTimer(5000, 1000);
        tm.start();
        TextView tv_fb = dialogView.findViewById(R.id.tv_fb);
        TextView tv_remove = dialogView.findViewById(R.id.tv_remove);

        // The server's double flag decides whether the watch-video button (tv_remove) and tv_fb
        // are offered.
        if (isDouble) {//true为双倍
            tv_remove.setVisibility(View.VISIBLE);
            tv_fb.setVisibility(View.VISIBLE);
        } else {
            tv_remove.setVisibility(View.GONE);//false为正常
            tv_fb.setVisibility(View.GONE);
        }
        tv_remove.setOnClickListener(new View.OnClickListener() {//广告
            @Override
            public void onClick(View view) {
                // Requests a "video" ad config with position "4" and passes doubleId as the
                // reward. getNewAdvert then routes to loadAd2 or loadTecentRewardVideoAd, whose
                // reward close calls receiveDouble with it. The dialog is dismissed at once, and
                // the video arrives asynchronously.
                getNewAdvert(ChannelUtils.getChannel(mActivity), "video", "", "4", doubleId);//视频广告在这里调用
                cancelComLoading();
            }
        });
        // Manual close. It dismisses the dialog and posts RefreshTask so EventBus subscribers
        // reload their task state. Closing with the back key skips this listener and posts
        // nothing.
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelComLoading();
                EventBus.getDefault().post(new RefreshTask("刷新任务"));
            }
        });
        TextView tvGoldCoins = dialogView.findViewById(R.id.tv_gold_coins);
        // For example, goldCoins "50" produces "恭喜获得50枚金币".
        tvGoldCoins.setText("恭喜获得" + goldCoins + "枚金币");

        // The container is bound before getDialogAdvert. That request is asynchronous, and its
        // reply loads into this field after the dialog is already shown.
        mExpressContainer = dialogView.findViewById(R.id.express_container);
        getDialogAdvert(ChannelUtils.getChannel(mActivity), "signIn", "", doubleId);

        comLoadlingDialog = new CustomDialog(mActivity, R.style.customDialog1, R.layout.dialog_cw, dialogView);
        // Outside taps do not dismiss the dialog, but the back key does (setCancelable true).
        comLoadlingDialog.setCanceledOnTouchOutside(false);
        comLoadlingDialog.setCancelable(true);
        comLoadlingDialog.show();
        // After show(), the dialog window is resized to the full display width and height taken
        // from the host's default display.
        Display d = mActivity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = comLoadlingDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        p.height = d.getHeight(); //高度设置为屏幕高度
        comLoadlingDialog.getWindow().setAttributes(p);     //设置生效

    }


    /**
     * 取消弹窗
     */
    public void cancelComLoading() {
        // This does nothing when no dialog exists or it is already hidden. That makes repeated
        // calls harmless, and the timer is cancelled only on the path that actually dismisses.
        if (comLoadlingDialog != null && comLoadlingDialog.isShowing()) {
            comLoadlingDialog.dismiss();
            tm.cancel();
        }
    }

    /**
     * Drawee controller listener that starts an animatable image as soon as its final image is
     * set, so an animated image plays instead of holding its first frame.
     */
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo,
                                    Animatable animatable) {
            if (animatable != null) animatable.start();
        }
    };

    /**
     * Requests one express (template) native ad for the popup and renders it into
     * mExpressContainer. Any view already there is removed first.
     */
    private void loadExpressAd(String codeId) {

        //如果之前有广告View,请移除
        mExpressContainer.removeAllViews();


        // The initial 350 and 0 are overwritten right away. Parsing these constant strings cannot
        // throw, so the request always asks for 320 dp wide with height 0.
        float expressViewWidth = 350;
        float expressViewHeight = 0;

        try {
            expressViewWidth = Float.parseFloat("320");
            expressViewHeight = Float.parseFloat("0");
        } catch (Exception e) {

        }


        //创建信息流广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .build();
        //请求广告，调用信息流广告异步请求接口
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load clears the slot, so the popup shows no ad rather than an old one.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns before render(), which leaves the slot as it was.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used. Listeners are bound before render() so the render
                // callbacks reach them.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Wires the popup ad's render callbacks, the default dislike handling and, for download-type
     * ads, a download listener.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // The value logged is the render time in milliseconds. For example, startTime 1000
                // and now 1350 log "render fail:350".
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 对应的dp

                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
                gif_bg.setVisibility(View.VISIBLE);
                rl_xq.setVisibility(View.VISIBLE);

            }
        });
        // false selects the template's own dislike popup instead of DislikeDialog.
        bindDislike(ad, false);
        //只有下载类广告才设置下载监听
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // Only the first download progress event changes the flag. Later events find
                    // it already true.
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }
            });
        }
    }

    /**
     * Both branches clear mExpressContainer when the user picks a dislike reason. The custom
     * branch uses DislikeDialog and the other uses the callback the ad supplies.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式


            List<FilterWord> words = ad.getFilterWords();
            // With no filter words the method returns without registering any dislike handling.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mActivity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            // The early return keeps the default dislike callback from also being set, so only one
            // dislike path is active.
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {

            }
        });
    }


    /**
     * 加载激励视频---代码位
     */
    public void loadAd2(String codeId, int type, String rewardType, String doubleId, String position, String novelId) {

        //创建激励视频广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1
                .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("5138139")//用户id
                .setOrientation(TTAdConstant.VERTICAL)//设置期望视频播放的方向
                .setMediaExtra(doubleId) //附加参数
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // loadAd2 requests one vertical reward video for codeId and passes doubleId as media
            // extra. Only codeId, doubleId and position affect the request and its reports. A load
            // error is dropped here, so the user sees nothing after tapping.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onRewardVideoCached() {
                // The video is shown as soon as it is cached. This relies on onRewardVideoAdLoad
                // having already stored mttRewardVideoAd.
                mttRewardVideoAd.showRewardVideoAd(mActivity);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    // The flag lives in this per-load listener, so a reward from an earlier video
                    // cannot carry over to this one.
                    private boolean rewardVerified = false;

                    @Override
                    public void onAdShow() {
                        // Reports action "1" when the ad shows, and "2" on a bar click below, each
                        // with an empty novelId and the code id as advertId.
                        advertReport(ChannelUtils.getChannel(mActivity), position, "1", "", codeId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        advertReport(ChannelUtils.getChannel(mActivity), position, "2", "", codeId);
                    }

                    @Override
                    public void onAdClose() {

                        // Doubling happens only if the SDK verified the reward before close. A
                        // video skipped or closed before verification ends with no server call.
                        if (rewardVerified) {
                            receiveDouble(doubleId);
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
                        // A false verify leaves the flag unchanged, and once it is true it stays
                        // true for this ad.
                        if (rewardVerify) {
                            rewardVerified = true;
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
        });

    }

    /**
     * Maps a video type to a label. For example, 1 gives "Playable全屏视频，type=1" and 7 falls to the
     * default "未知类型+type=7".
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通全屏视频，type=" + type;
            case 1:
                return "Playable全屏视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }

    /**
     * 领取奖励
     */
    public void getReceive(String taskId, String extra, boolean isDou) {

        // Claims task reward taskId with extra. The request carries the shared signed header
        // (callTime, a signature over userId, versionNo and moblieSdk). userId is "" when no login
        // preference is stored.
        SharedPreferences pref = mActivity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        String userId = pref.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("userId", userId);
        map.put("taskId", taskId);
        map.put("extra", extra);
        ApiServiceUtil.getReceive(mActivity, map).subscribe(new Subscriber<TaskGoldCoinsEntity>() {

            @Override
            public void onCompleted(TaskGoldCoinsEntity entity) {
                // On "10000" the server's doubleX chooses the dialog: "0" normal, "1" with the
                // double button. Any other doubleX value shows nothing. "10001" toasts the server
                // message, and other codes are ignored.
                if ("10000".equals(entity.getCode())) {
                    //false为正常，true为双倍，
                    if ("0".equals(entity.getData().getDoubleX())) {
                        showComLoading(entity.getData().getTaskGoldCoins(), false, entity.getData().getDoubleId());
                    } else if ("1".equals(entity.getData().getDoubleX())) {
                        showComLoading(entity.getData().getTaskGoldCoins(), true, entity.getData().getDoubleId());
                    }
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            // Network errors are swallowed, so a failed claim leaves no visible trace.
            @Override
            public void onError(String code, String errorMsg) {

            }
        });
    }

    /**
     * isDouble false为普通阅读，true为双倍
     */
    public void receiveGiftRead(String giftId, boolean isDouble) {
        // Claims a reading gift by giftId. Unlike getReceive, whether the dialog offers doubling
        // comes from the caller's isDouble rather than from the server.
        SharedPreferences pref = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = pref.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("userId", userId);
        map.put("id", giftId);
        ApiServiceUtil.receiveGiftRead(mActivity, map).subscribe(new Subscriber<NmbEntity>() {
            @Override
            public void onCompleted(NmbEntity entity) {
                if ("10000".equals(entity.getCode())) {

                    showComLoading(entity.getData().getTaskGoldCoins(), isDouble, entity.getData().getDoubleId());
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
            }
        });
    }

    //完成任务
    public void completeTask(String taskId) {
        // Reports a finished task. Success has no client-side effect, and only "10001" surfaces
        // its message.
        SharedPreferences pref = mActivity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        String userId = pref.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("userId", userId);
        map.put("taskId", taskId);
        ApiServiceUtil.completeTask(mActivity, map).subscribe(new Subscriber<CompleteTaskEntity>() {
            @Override
            public void onCompleted(CompleteTaskEntity entity) {
                if ("10000".equals(entity.getCode())) {
                }  else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
            }
        });
    }


    //领取双倍金币
    public void receiveDouble(String doubleId) {
        // Redeems a double reward by its doubleId. On success the dialog reopens with the doubled
        // coins, isDouble false and an empty doubleId. That dialog therefore has no watch-video
        // button, which ends the doubling chain after one round.
        SharedPreferences pref = mActivity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        String userId = pref.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("userId", userId);
        map.put("doubleId", doubleId);
        ApiServiceUtil.receiveDouble(mActivity, map).subscribe(new Subscriber<ReceiveDoubleEntity>() {
            @Override
            public void onCompleted(ReceiveDoubleEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    showComLoading(entity.getData().getDoubleGoldCoins(), false, "");
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
            }
        });
    }

    /**
     * 微信授权回调
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.v("----------platform------------", platform.toString());
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Pulls uid, openid, name and iconurl from the auth result map and passes them to
            // bindWeChat. A key the map lacks arrives there as null.
            String weChatId = data.get("uid");
            String openId = data.get("openid");
            Log.v("openid", openId);
            String name = data.get("name");
            String iconurl = data.get("iconurl");
            bindWeChat(weChatId, name, iconurl, openId);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };
    //绑定微信

    private void bindWeChat(String weChatId, String name, String iconurl, String openId) {

        // Links the authorized account to the stored userId under the shared signed header.
        // Success toasts and posts RefreshTask so task lists reload.
        SharedPreferences pref = mActivity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        String userId = pref.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("weChatId", weChatId);
        map.put("openid", openId);
        map.put("name", name);
        map.put("avatar", iconurl);
        map.put("userId", userId);
        ApiServiceUtil.bindWeChat(mActivity, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel info) {
                if (info.getCode().equals("10000")) {
                    Toast.makeText(mActivity, "绑定成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new RefreshTask("刷新任务"));
                } else if ("10001".equals(info.getCode())) {
                    TToast.show(mActivity, info.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }


    /**
     * 获取广告
     */
    public void getAdvert(String channelName, String type, String novelId, String doubleId) {

        // Ad-config requests are signed over "0" instead of a userId and send only channel, type,
        // novelId and versionNo.
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));//"0"表未登录，登录则toke
        map.put("channel", channelName);
        map.put("type", type);
        map.put("novelId", novelId);
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(getContext()) + "");
        ApiServiceUtil.getAdvert(mActivity, map).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity advert) {
                if ("10000".equals(advert.getCode())) {
                    String platformId = advert.getData().getPlatformId();
                    if ("1".equals(platformId)) {

                    } else if ("2".equals(platformId)) {

                    } else if ("3".equals(platformId)) {

                    }
                } else if ("10001".equals(advert.getCode())) {
                    TToast.show(mActivity, advert.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
            }
        });
    }


    /**
     * Fetches the popup ad config. Platform "1" renders an express ad through loadExpressAd and
     * "3" goes to loadTecentNativeAd. Both target mExpressContainer, so the dialog must already be
     * inflated.
     */
    public void getDialogAdvert(String channelName, String type, String novelId, String doubleId) {

        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));//"0"表未登录，登录则toke
        map.put("channel", channelName);
        map.put("type", type);
        map.put("novelId", novelId);
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(getContext()) + "");
        ApiServiceUtil.getAdvert(mActivity, map).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity advert) {
                if ("10000".equals(advert.getCode())) {
                    String platformId = advert.getData().getPlatformId();
                    if ("1".equals(platformId)) {
                        //加载信息流广告---头条
                        loadExpressAd(advert.getData().getAdvertId());
                    } else if ("2".equals(platformId)) {

                    } else if ("3".equals(platformId)) {
                        //加载信息流广告---广点通
                        String advertId = advert.getData().getAdvertId();
                        // Position "-1" makes loadTecentNativeAd skip every advertReport, so popup
                        // ads on this path are not reported.
                        loadTecentNativeAd(advertId, mExpressContainer, channelName, "-1", novelId);

                    }
                } else if ("10001".equals(advert.getCode())) {
                    TToast.show(mActivity, advert.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
            }
        });
    }

    /**
     * Callbacks for ads requested by refreshAd, which registers this fragment as its listener.
     * Each body here is empty.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onNoAD(AdError error) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    /**
     * Inner class, so it reads tv_close and iv_close from the enclosing fragment, which point at
     * the newest dialog.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override //计时过程
        public void onTick(long l) {
            tv_close.setVisibility(View.VISIBLE);
            // The remaining milliseconds are shown as whole seconds, rounded down. For example,
            // 4999 ms shows "4" and 999 ms shows "0".
            tv_close.setText(l / 1000 + "");//为毫秒，这里取秒


        }

        @Override//计时完毕的方法
        public void onFinish() {
            // Once the countdown ends, the counter is replaced by the close icon, whose click
            // posts RefreshTask.
            iv_close.setVisibility(View.VISIBLE);
            tv_close.setVisibility(View.GONE);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last held express ad and both wrappers. The wrappers are nulled so a later
        // onDestroy call cannot release them twice.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (tecentNativeAd != null) {
            tecentNativeAd.onAdDestroy();
            tecentNativeAd = null;
        }
        if (tecentRewardVideo != null) {
            tecentRewardVideo.onAdDestroy();
            tecentRewardVideo = null;
        }
    }

    /**
     * Turns a typed-array resource into resource ids. An entry that is not a reference becomes 0.
     * For example, an array of three drawables yields an int[3] of their ids. recycle() returns
     * the TypedArray after reading.
     */
    public int[] getData(int arrayId) {
        TypedArray typedArray;
        typedArray = getResources().obtainTypedArray(arrayId);
        int len = typedArray.length();
        int[] resIds = new int[typedArray.length()];
        for (int i = 0; i < len; i++) {
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return resIds;
    }


    /**
     * 刷新广告
     *
     * @param posId 广告位ID
     */
    public void refreshAd(String posId) {
        // Requests one full-width, auto-height express ad for posId. Results arrive in this
        // fragment's NativeExpressADListener methods.
        NativeExpressAD ad = new NativeExpressAD(mActivity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "1111565394", posId, this);
        ad.loadAD(1);
    }

    /**
     * 广点通激励视频
     *
     * @param posId 广告位ID
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * adLoaded is set in onADLoad. Both flags are reset before each loadAD.
     */
    private boolean adLoaded, videoCached;

    /**
     * Loads and auto-shows a reward video for posId. After a rewarded close, flag "0" claims task
     * "3" with doubleId as extra, "1" redeems doubleId through receiveDouble, and any other flag
     * does nothing.
     */
    public void getTencentRewardVideoAD(String posId, final String flag, final String doubleId) {
        rewardVideoAD = new RewardVideoAD(mActivity, "1111565394", posId, new RewardVideoADListener() {
            // Per-request flag, set only by onReward.
            private boolean rewarded = false;

            @Override
            public void onADLoad() {
                adLoaded = true;
                if (adLoaded && rewardVideoAD != null) {
                    // 广告没有展示过，且广告没有过期
                    if (!rewardVideoAD.hasShown() && (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000)) {
                        rewardVideoAD.showAD();
                    }
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                rewarded = true;
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                // A close without onReward makes no server call.
                if (!rewarded) {
                    return;
                }
                if ("0".equals(flag)) {
                    getReceive("3", doubleId, false);
                } else if ("1".equals(flag)) {
                    receiveDouble(doubleId);
                }
            }

            @Override
            public void onError(AdError error) {
            }
        }, true);// 设置为服务端验证
        // rewardVideoAD is assigned before loadAD(), so onADLoad can read the field.
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }

    public static boolean isDestroy(Activity mActivity) {
        // An activity counts as gone if it is null, finishing, or destroyed. isDestroyed() exists
        // only from API 17 (JELLY_BEAN_MR1), hence the version check.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 百度方案：
     * 广告位ID
     */
    private RewardVideoAd mRewardVideoAd;

    /**
     * Same flag routing as getTencentRewardVideoAD, but the reward is granted in playCompletion,
     * so only a fully played video pays out on close.
     */
    public void getBaiduRewardVideoAD(String posId, final String flag, final String doubleId) {
        mRewardVideoAd = new RewardVideoAd(mActivity, posId, new RewardVideoAd.RewardVideoAdListener() {
            private boolean rewarded = false;

            @Override
            public void onAdShow() {
                Log.i("Baidu", "onAdShow");
            }

            @Override
            public void onAdClick() {
                Log.i("Baidu", "onAdClick");
            }

            @Override
            public void onAdClose(float playScale) {
                // playScale is only logged. The payout depends solely on the rewarded flag.
                Log.i("Baidu", "onAdClose" + playScale);
                if (!rewarded) {
                    return;
                }
                if ("0".equals(flag)) {
                    getReceive("3", doubleId, false);
                } else if ("1".equals(flag)) {
                    receiveDouble(doubleId);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                // When the video finishes downloading it is shown right away.
                Log.i("Baidu", "onVideoDownloadSuccess,isReady=" + mRewardVideoAd.isReady());
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.show();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                Log.i("Baidu", "onVideoDownloadFailed");
            }

            @Override
            public void playCompletion() {
                Log.i("Baidu", "playCompletion");
                rewarded = true;
            }

            @Override
            public void onAdFailed(String reason) {
                Log.i("Baidu", "onAdFailed" + reason);
            }

        }, true); // 设置为服务端验证
        mRewardVideoAd.load();

        // load()接口调用时，说明广告请求已经开始，在加载广告数据到达可播放的状态时，会调用onVideoDownloadSuccess()接口
    }

    @Override
    public void onResume() {
        super.onResume();
        // getClass() gives the runtime subclass, so page statistics are recorded under each
        // subclass's own name. The paired onPageEnd is in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());//统计页面结束
    }


    /**
     * 获取广告
     */
    public void getNewAdvert(String channelName, String type, String novelId, String position, String reward) {
        // Fetches an ad config for type and routes on platform and type. Platform "1" handles
        // banner and video, platform "3" handles banner and video, and other combinations load
        // nothing. reward carries the doubleId that a reward video later redeems.
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));//"0"表未登录，登录则toke

        map.put("channel", channelName);
        map.put("type", type);
        map.put("novelId", novelId);
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(getContext()) + "");
        ApiServiceUtil.getAdvert(mActivity, map).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity advert) {
                if ("10000".equals(advert.getCode())) {
                    String platformId = advert.getData().getPlatformId();
                    if ("1".equals(platformId)) {

                        // Platform "1" banners are requested at 360 x 214 dp.
                        if (type.equals("banner")) {
                            //加载横幅广告---头条
                            loadBannerExpressAd(advert.getData().getAdvertId(), 360, 214, position, "");
                        } else if (type.equals("chapter") || type.equals("open")) {
                            //章节末  定时弹窗
                        } else if (type.equals("video")) {
                            //加载激励视频---头条
                            loadAd2(advert.getData().getAdvertId(), 1, "1", reward, position, novelId);
                        } else if (type.equals("signIn") || type.equals("list")) {
                            //签到弹窗  刷新任务列表
                        } else if (type.equals("popup")) {
                            //定时弹窗
                        }
                    } else if ("2".equals(platformId)) {

                    } else if ("3".equals(platformId)) {


                        // Platform "3" banners go into mExpressContainerBanner, not the dialog
                        // slot.
                        String advertId = advert.getData().getAdvertId();

                        if (type.equals("banner")) {
                            //加载横幅广告---广点通
                            loadTecentNativeAd(advertId, mExpressContainerBanner, channelName, position, novelId);
                        } else if (type.equals("video")) {
                            //加载激励视频---广点通
                            loadTecentRewardVideoAd(advertId, reward, position);
                        }
                    }
                } else if ("10001".equals(advert.getCode())) {

                    TToast.show(mActivity, advert.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
            }
        });
    }

    /**
     * The container parameter shadows the field, letting the caller pick the popup or banner slot.
     * The wrapper is stored so onDestroy can release it.
     */
    private void loadTecentNativeAd(String advertId, ViewGroup mExpressContainer, String channelName, String position, String novelId) {

        tecentNativeAd = new TecentNativeAd(getActivity(), advertId, mExpressContainer);
        tecentNativeAd.Builder().loadAd();

        /*---------------加载报告-------------*/
        tecentNativeAd.setAdvertReportListener(new AdvertReportListener() {
            @Override
            public void onAdvertReport(String reportType) {
                // The "-1" sentinel from getDialogAdvert suppresses reporting. Any other position
                // forwards the wrapper's reportType.
                if (!position.equals("-1")) {
                    advertReport(channelName, position, reportType, novelId, advertId);
                }
            }
        });
    }


    /**
     * Loads a reward video with server-side verification options of userId and reward (the
     * doubleId). It shows the video on load success, reports show "1" and click "2", and redeems
     * reward through receiveDouble after a rewarded close.
     */
    private void loadTecentRewardVideoAd(String advertId, String reward, String position) {
        SharedPreferences pref = mActivity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        String userId = pref.getString("userId", "");
        tecentRewardVideo = new TecentRewardVideo(getActivity(), advertId);
        tecentRewardVideo.Builder().setVolumeOm(false)
                .setServerSideVerificationOptions(userId, reward)
                .loadAd();


        /*---------------加载报告-------------*/
        tecentRewardVideo.setBaseAdShowListener(new BaseAdShowListener<String>() {
            private boolean rewarded = false;

            @Override
            public void onADLoadSus() {
                // Showing also requires the wrapper to report a successful load.
                if (tecentRewardVideo.isLoadedAdSus()) {
                    tecentRewardVideo.showAD();
                }
            }

            @Override
            public void onShow() {
                advertReport(ChannelUtils.getChannel(mActivity), position, "1", "", advertId);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                rewarded = true;
            }

            @Override
            public void onADLoadFail(String s) {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onClick() {
                advertReport(ChannelUtils.getChannel(mActivity), position, "2", "", advertId);
            }

            @Override
            public void onClose() {
                // A close without onReward redeems nothing.
                if (rewarded) {
                    receiveDouble(reward);
                }
            }
        });
    }

    /**
     * Sends one ad event (action "1" show, "2" click, or the wrapper's reportType) with the
     * device's Android ID and the shared signed header. The response is not acted on.
     */
    public void advertReport(String channelName, String position, String action, String novelId, String advertId) {

        SharedPreferences pref = mActivity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        String userId = pref.getString("userId", "");
        String androidId = DeviceUtils.getAndroidId(mActivity);
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", androidId);
        map.put("userId", userId);
        map.put("channel", channelName);
        map.put("position", position);
        map.put("action", action);
        map.put("novelId", novelId);
        map.put("advertId", advertId);
        ApiServiceUtil.advertReport(mActivity, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel advert) {
                if ("10000".equals(advert.getCode())) {
                } else if ("10001".equals(advert.getCode())) {

                }
            }

            @Override
            public void onError(String code, String errorMsg) {
            }
        });
    }


    /**
     * Banner slot. This class only reads it, so it must hold a container before getNewAdvert
     * routes a banner here.
     */
    FrameLayout mExpressContainerBanner;

    /**
     * Banner twin of loadExpressAd. It uses the banner load API, a caller-given size and
     * mExpressContainerBanner, and it also overwrites mTTAd.
     */
    public void loadBannerExpressAd(String codeId, int width, int height, String position, String novelId) {

        //如果之前有广告View,请移除
        mExpressContainerBanner.removeAllViews();

        //创建信息流广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                .build();
        //请求广告，调用信息流广告异步请求接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainerBanner.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The banner ad replaces any popup ad held in mTTAd.
                mTTAd = ads.get(0);
                bindBannerAdListener(mTTAd, codeId, position, novelId);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }


    /**
     * Click reports "2" and render success reports "1". A show is therefore counted when the
     * banner renders, not in onAdShow.
     */
    private void bindBannerAdListener(TTNativeExpressAd ad, String codeId, String position, String novelId) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                advertReport(ChannelUtils.getChannel(mActivity), position, "2", novelId, codeId);
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 对应的dp
                advertReport(ChannelUtils.getChannel(mActivity), position, "1", novelId, codeId);
                mExpressContainerBanner.removeAllViews();
                mExpressContainerBanner.addView(view);

            }
        });
        bindBannerDislike(ad, false);
        //只有下载类广告才设置下载监听
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }
            });
        }
    }

    /**
     * Mirror of bindDislike for the banner slot. Either dislike path empties
     * mExpressContainerBanner.
     */
    private void bindBannerDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // With no filter words the banner gets no dislike handling at all.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mActivity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainerBanner.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainerBanner.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {

            }
        });
    }
}
