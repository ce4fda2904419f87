/*
 * Runs the four-tab home screen. The bookshelf, book city, make-money and mine fragments are
 * passed to FragmentTabUtils along with the bottom RadioGroup, and each tab button shows bold text
 * while it is checked. On creation the activity asks the server for popup intervals. If SpUtils
 * holds a book id and the last-read flag is not set, it offers to resume that book in a popup. The
 * resume popup, the exit popup and the full-screen dialog each point mExpressContainerDialog at
 * their own container and then call getNewAdvert1, whose reply picks the loader that fills it.
 */
package com.galvovo.novel.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.galvovo.novel.R;
import com.galvovo.novel.TTAdManagerHolder;
import com.galvovo.novel.advertisement.adinterfaces.AdvertReportListener;
import com.galvovo.novel.advertisement.nativead.TecentNativeAd;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.dialog.DislikeDialog;
import com.galvovo.novel.fragment.BookcityFragment2;
import com.galvovo.novel.fragment.BookshelfFragment;
import com.galvovo.novel.fragment.MakeMoneyFragment;
import com.galvovo.novel.fragment.MineFragment;
import com.galvovo.novel.inter.OnPoisionChangedListener;
import com.galvovo.novel.model.AdvertEntity;
import com.galvovo.novel.model.PopupInterval;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.novelpackage.model.standard.BookBaseInfo;
import com.galvovo.novel.novelpackage.util.UtilityBusiness;
import com.galvovo.novel.serivce.MyJobService;
import com.galvovo.novel.serivce.ScreenBroadcastReceiver;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.ChannelUtils;
import com.galvovo.novel.util.FragmentTabUtils;
import com.galvovo.novel.util.ImageUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.SpUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.utils.UtilityException;
import com.galvovo.novel.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnPoisionChangedListener, so anything holding this activity as that listener can
 * select a bottom tab by position.
 */
public class MainActivity extends BaseActivity implements OnPoisionChangedListener {


    /**
     * gif_bg, iv_close and rl_xq are assigned only when showComLoading inflates its dialog view.
     */
    private ImageView gif_bg, iv_close;
    private RelativeLayout rl_xq;
    /**
     * Fragments are added in this order (bookshelf, book city, make money, mine), and the list is
     * handed to FragmentTabUtils in that order.
     */
    private List<Fragment> list;
    private FragmentTabUtils fragmentTabUtils;
    RadioButton radioButton_strategy1;
    RadioButton radioButton_mine, radioButton_homepage, radioButton_strategy;
    RelativeLayout layout_main_container;
    RadioGroup radioGroup_bottom;
    /**
     * Built and shown by showComLoading and dismissed by cancelComLoading or by the back key.
     */
    CustomDialog comLoadlingDialog;

    /**
     * Holds the current native ad; it is destroyed before a new one replaces it and again in
     * onDestroy.
     */
    private TecentNativeAd tecentNativeAd;
    private BookshelfFragment mBookshelfFragment;
    private BookcityFragment2 mBookcityFragment;
    private MakeMoneyFragment makeMoneyFragment;
    private ScreenBroadcastReceiver screenReceiver;

    private MineFragment mineFragment;
    /**
     * Read only in onDestroy, which cancels the alarm only when both manager and pi are non-null.
     */
    AlarmManager manager;
    PendingIntent pi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        layout_main_container = (RelativeLayout) findViewById(R.id.layout_main_container);
        // Must come after layout_main_container is looked up, because setStatusBar passes that
        // view to StatusBarUtil.
        setStatusBar();
        radioButton_strategy1 = (RadioButton) findViewById(R.id.radioButton_strategy1);
        radioButton_strategy = (RadioButton) findViewById(R.id.radioButton_strategy);
        radioButton_homepage = (RadioButton) findViewById(R.id.radioButton_homepage);
        radioButton_mine = (RadioButton) findViewById(R.id.radioButton_mine);
        radioGroup_bottom = (RadioGroup) findViewById(R.id.radioGroup_bottom);
        mBookshelfFragment = new BookshelfFragment();
        mBookcityFragment = new BookcityFragment2();
        makeMoneyFragment = new MakeMoneyFragment();
        mineFragment = new MineFragment();
        list = new ArrayList<>();
        list.add(mBookshelfFragment);
        list.add(mBookcityFragment);
        list.add(makeMoneyFragment);
        list.add(mineFragment);
        // Built only after all four fragments are in the list, with layout_main_container as the
        // host view for the fragments.
        fragmentTabUtils = new FragmentTabUtils(getSupportFragmentManager(), list, R.id.layout_main_container, radioGroup_bottom);
        // loadExpressAd later loads through this native ad loader, so it is created here before
        // any popup can request an ad.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // The four listeners below are identical except for their button: checking a button gives
        // it text_bold, and unchecking gives it text_normal.
        radioButton_homepage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 禁用和启用不同的style
                radioButton_homepage.setTextAppearance((isChecked) ? R.style.text_bold : R.style.text_normal);
            }
        });
        radioButton_strategy1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 禁用和启用不同的style
                radioButton_strategy1.setTextAppearance((isChecked) ? R.style.text_bold : R.style.text_normal);
            }
        });
        radioButton_strategy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 禁用和启用不同的style
                radioButton_strategy.setTextAppearance((isChecked) ? R.style.text_bold : R.style.text_normal);
            }
        });
        radioButton_mine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 禁用和启用不同的style
                radioButton_mine.setTextAppearance((isChecked) ? R.style.text_bold : R.style.text_normal);
            }
        });
        // Each server request in this class sends the app channel read here.
        String CHANNEL = ChannelUtils.getChannel(this);
        getPopupInterval(CHANNEL);
        // The stored values come back as Object and are cast. A bookId of -1 (the default) means
        // no book was saved, so no dialog appears. For example, bookId 42 with isLaseRead false
        // opens the resume popup.
        int bookId = (int) SpUtils.getValue("BookId", -1);
        Boolean isRead= (Boolean) SpUtils.getValue("isLaseRead", false);

        if (bookId != -1) {
            if (!isRead) {
                String coverImg = (String) SpUtils.getValue("coverImg", "");
                String chapterStatus = (String) SpUtils.getValue("chapterStatus", "");
                String title = (String) SpUtils.getValue("title", "");
                String author = (String) SpUtils.getValue("author", "");
                // Rebuilds a minimal BookBaseInfo from the saved preference values, which is
                // enough for the popup text and for toRead.
                BookBaseInfo bookBaseInfo = new BookBaseInfo();
                bookBaseInfo.bookId = bookId;
                bookBaseInfo.coverImg = coverImg;
                bookBaseInfo.chapterStatus = chapterStatus+"";
                bookBaseInfo.title = title;
                bookBaseInfo.author = author;
                showGoOnReadDialog(bookBaseInfo);
            }
        }
    }

    /**
     * Outside touches and the back key cannot dismiss the popup; only its own buttons can.
     */
    private void showGoOnReadDialog(BookBaseInfo bookBaseInfo) {
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new GoOnReadPopup(this, bookBaseInfo))
                .show();
    }

    /**
     * Popup that offers to continue the last book. Confirming marks it as read-through and opens
     * the reader, and the close icon only dismisses the popup.
     */
    public class GoOnReadPopup extends CenterPopupView {
        private BookBaseInfo mBookBaseInfo;

        public GoOnReadPopup(Context context, BookBaseInfo bookBaseInfo) {
            super(context);
            mBookBaseInfo = bookBaseInfo;
        }

        @Override
        protected int getMaxWidth() {
            // Returns the full window width, so the popup is not held to the library's default
            // maximum width.
            return XPopupUtils.getWindowWidth(getContext());
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            TextView tv_title = findViewById(R.id.tv_title);
            TextView tv_content = findViewById(R.id.tv_content);
            TextView tv_confirm = findViewById(R.id.tv_confirm);
            ImageView iv_close = findViewById(R.id.iv_close);
            ImageView iv_coverImg = findViewById(R.id.iv_coverImg);
            // Points the activity's shared ad container at this popup before getNewAdvert1 runs,
            // so the ad that comes back is drawn inside this popup.
            mExpressContainerDialog = findViewById(R.id.express_container);
            tv_title.setText(mBookBaseInfo.title);
            // Builds the text by inserting chapterStatus, so a stored value of "12" yields
            // 上次阅读到第12章.
            tv_content.setText("上次阅读到第" + mBookBaseInfo.chapterStatus + "章");
            ImageUtils.loadImageCircle(MainActivity.this, iv_coverImg, mBookBaseInfo.coverImg, 6);
            tv_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isLaseRead before leaving stops onCreate from offering this book
                    // again until the exit popup's cancel path clears the key.
                    SpUtils.putValue("isLaseRead",true);
                    toRead(mBookBaseInfo);
                    dismiss();
                }
            });
            iv_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            String CHANNEL = ChannelUtils.getChannel(MainActivity.this);
            // Position "5" is not sent in the request; it is only passed on to the ad loader for
            // reporting.
            getNewAdvert1(CHANNEL, "signIn", "", "5", "");

        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_goon_read;
        }

    }

    /**
     * Any exception from opening the reader goes to UtilityException.catchException and does not
     * propagate.
     */
    private void toRead(BookBaseInfo mBookBaseInfo) {
        try {
            UtilityBusiness.toRead(this, mBookBaseInfo);
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

    /**
     * Listens for screen-on and screen-off broadcasts through ScreenBroadcastReceiver, which is
     * kept in screenReceiver.
     */
    private void registerReceiver() {
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * 设置状态栏
     */
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_main_container);
    }

    @Override
    public void OnPoisionChangedChanged(int position) {
        // Position 1 checks radioButton_strategy1 and position 2 checks radioButton_strategy; any
        // other position, such as 0 or 3, leaves the tabs unchanged.
        if (position == 1) {
            radioButton_strategy1.setChecked(true);
        }
        if (position == 2) {
            radioButton_strategy.setChecked(true);
        }

    }

    private long oneTime = 0;

    /**
     * Back never finishes the activity directly; it always opens the exit popup instead.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void getPopupInterval(String channel) {
        // Sends callTime, versionNo, sign, moblieSdk and channel.
        HashMap mapVo = new HashMap<>();
        mapVo.put("callTime", SignatureUtils.timeStamp());
        mapVo.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(this));
        mapVo.put("sign", SignatureUtils.signature("0"));
        mapVo.put("moblieSdk", "" + Build.VERSION.SDK_INT);
        mapVo.put("channel", channel);
        ApiServiceUtil.getPopupInterval(MainActivity.this, mapVo).subscribe(new Subscriber<PopupInterval>() {
            @Override
            public void onCompleted(PopupInterval popupInterval) {
                // On code "10000" it stores fixed durations in seconds: 5*60=300, 15*60=900 and
                // 30*60=1800, whatever the response body holds. Code "10001" shows the server
                // message, and other codes and errors do nothing.
                if (popupInterval.getCode().equals("10000")) {
                    SpUtils.putValue("MinuteTime", 5 * 60);
                    SpUtils.putValue("MinuteTwoTime", 15 * 60);
                    SpUtils.putValue("MinuteThreeTime", 30 * 60);
                } else if ("10001".equals(popupInterval.getCode())) {
                    TToast.show(MainActivity.this, popupInterval.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }

    /**
     * Exit confirmation popup. Its confirm button and close icon only dismiss it, and only the
     * cancel button ends the activity.
     */
    public class ExitPopup extends CenterPopupView {
        public ExitPopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before finishing, clears the popup intervals, read time, per-dialog flags
                    // and isLaseRead, so the next launch can offer the resume popup again.
                    SpUtils.remove("MinuteTime");
                    SpUtils.remove("MinuteTwoTime");
                    SpUtils.remove("MinuteThreeTime");
                    SpUtils.remove("readTime");
                    SpUtils.remove("isOneDialog");
                    SpUtils.remove("isTwoDialog");
                    SpUtils.remove("isThreeDialog");
                    SpUtils.remove("isLaseRead");

                    finish();
                }
            });
            findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Redirects the shared ad container to this popup, so the signIn ad requested next is
            // shown here with position "0".
            mExpressContainerDialog = findViewById(R.id.express_container);
            String CHANNEL = ChannelUtils.getChannel(MainActivity.this);
            getNewAdvert1(CHANNEL, "signIn", "", "0", "");

        }

        @Override
        protected int getMaxWidth() {
            return XPopupUtils.getWindowWidth(getContext());
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_app_exit;
        }

    }

    private void showExitDialog() {
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new ExitPopup(this))
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Starts MyJobService when the activity is destroyed, then releases the alarm and both ad
        // objects; nulling them keeps stale ads from being destroyed twice.
        Intent stickyService = new Intent(this, MyJobService.class);
        startService(stickyService);
        if (manager != null && pi != null) {
            manager.cancel(pi);
        }
        if (tecentNativeAd != null) {
            tecentNativeAd.onAdDestroy();
            tecentNativeAd = null;
        }
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    public void showComLoading() {
        // Builds a full-screen dialog from dialog_rda. It holds an animated background loaded with
        // Glide, an ad container, a button that finishes the activity and a button that only
        // closes the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rda, null);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        rl_xq = (RelativeLayout) view.findViewById(R.id.rl_xq);

        gif_bg = (ImageView) view.findViewById(R.id.gif_bg);
        Glide.with(this).load(R.drawable.dialog).into(gif_bg);
        view.findViewById(R.id.rl_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelComLoading();
            }
        });
        // As with the popups, the container swap must happen before getNewAdvert1 so the ad lands
        // in this dialog.
        mExpressContainerDialog = view.findViewById(R.id.express_container);
        String CHANNEL = ChannelUtils.getChannel(MainActivity.this);
        getNewAdvert1(CHANNEL, "signIn", "", "0", "");
        comLoadlingDialog = new CustomDialog(this, R.style.customDialog1, R.layout.dialog_cw, view);
        comLoadlingDialog.setCanceledOnTouchOutside(false);
        // The back key can cancel the dialog but a touch outside cannot.
        comLoadlingDialog.setCancelable(true);
        comLoadlingDialog.show();

        //设置宽高为全屏
        Display d = getWindowManager().getDefaultDisplay();
        // Once the dialog is shown, its window attributes are set to the default display's width
        // and height so it covers the screen.
        Window dialogWindow = comLoadlingDialog.getWindow();
        WindowManager.LayoutParams p = comLoadlingDialog.getWindow().getAttributes();
        p.width = d.getWidth(); // 宽度
        p.height = d.getHeight(); // 高度
        dialogWindow.setAttributes(p);
    }

    public void cancelComLoading() {
        // Does nothing when no dialog has been built or it is already hidden.
        if (null != comLoadlingDialog && comLoadlingDialog.isShowing()) {
            comLoadlingDialog.dismiss();
        }
    }

    /*获取广告*/
    public void getNewAdvert1(String channel, final String type, String novelId, final String position, String time) {
        // Requests ad settings for one slot. position and time are not sent; position is only
        // passed on to the loaders for reporting.
        HashMap mapVo = new HashMap<>();
        mapVo.put("callTime", SignatureUtils.timeStamp());
        mapVo.put("sign", SignatureUtils.signature("0"));
        mapVo.put("channel", channel);
        mapVo.put("type", type);
        mapVo.put("novelId", novelId);
        mapVo.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(this));
        ApiServiceUtil.getAdvert(this, mapVo).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity advertEntity) {
                // Only code "10000" leads to loading. With platformId "1" a signIn slot goes to
                // loadExpressAd, and with "3" a signIn slot goes to loadTecentNativeAd; every
                // other platform and type pair loads nothing. Code "10001" shows the message, and
                // errors are ignored.
                if ("10000".equals(advertEntity.getCode())) {
                    String platformId = advertEntity.getData().getPlatformId();
                    if ("1".equals(platformId)) {
                        if (type.equals("banner") || type.equals("chapter") || type.equals("open") || type.equals("video")) {

                        } else if (type.equals("signIn")) {
                            String adId = advertEntity.getData().getAdvertId();
                            loadExpressAd(adId, position, novelId);
                        } else if (type.equals("list")) {

                        } else if (type.equals("popup")) {

                        }
                    } else if ("2".equals(platformId)) {


                    } else if ("3".equals(platformId)) {
                        if (type.equals("signIn")) {
                            String advertId = advertEntity.getData().getAdvertId();
                            loadTecentNativeAd(advertId, position, novelId);
                        } else if (type.equals("list")) {

                        } else if (type.equals("popup")) {

                        }
                    }
                } else if ("10001".equals(advertEntity.getCode())) {
                    TToast.show(MainActivity.this, advertEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }

    private void loadTecentNativeAd(String advertId, final String position, final String novelId) {
        // Destroys any previous native ad before replacing it, so only one TecentNativeAd is alive
        // at a time.
        if (tecentNativeAd != null) {
            tecentNativeAd.onAdDestroy();
        }
        // The new ad is bound to whichever container mExpressContainerDialog points at right now.
        tecentNativeAd = new TecentNativeAd(this, advertId, mExpressContainerDialog);
        tecentNativeAd.Builder().loadAd();
        tecentNativeAd.setAdvertReportListener(new AdvertReportListener() {
            @Override
            public void onAdvertReport(String status) {
                // Forwards the status the ad reports to advertReport, together with the slot's
                // position, novel id and advert id.
                String CHANNEL = ChannelUtils.getChannel(MainActivity.this);
                advertReport(CHANNEL, position, status, novelId, advertId);
            }
        });
    }

    private TTAdNative mTTAdNative;
    /**
     * The express ad currently shown; a new load destroys it before replacing it, and onDestroy
     * destroys it too.
     */
    TTNativeExpressAd mTTAd;
    /**
     * Shared by all popups and dialogs. The express-ad callbacks read this field when they run, so
     * the ad is placed in whatever container it holds at that moment.
     */
    FrameLayout mExpressContainerDialog;

    private void loadExpressAd(final String codeId, final String position, final String novelId) {
        // Empties the container before requesting, so an earlier ad stays off screen while the new
        // one loads.
        mExpressContainerDialog.removeAllViews();
        // Asks for one ad with deep links allowed, 300 as the accepted express-view width and 0 as
        // the height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 0)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            //请求失败时回调
            @Override
            public void onError(int code, String message) {
                // A failed request leaves the container empty.
                mExpressContainerDialog.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns with the container already cleared, and the
                // previous mTTAd is left untouched.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                // Only the first ad is used, matching the ad count of 1 in the slot.
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        String CHANNEL = ChannelUtils.getChannel(MainActivity.this);
                        // A click reports status "2" under the original code id.
                        advertReport(CHANNEL, position, "2", novelId, codeId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    //渲染失败时回调
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // startTime is set just before render(), so this logs the milliseconds
                        // that rendering took before it failed.
                        Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                        // Clearing before adding means the container holds exactly one ad view.
                        // The successful render is then reported with status "1".
                        mExpressContainerDialog.removeAllViews();
                        mExpressContainerDialog.addView(view);

                        String CHANNEL = ChannelUtils.getChannel(MainActivity.this);
                        advertReport(CHANNEL, position, "1", novelId, codeId);
                    }
                });
                // false selects the SDK's default dislike popup, not DislikeDialog.
                bindDislike(mTTAd, false);

                // Only download-type ads get a download listener; every ad is rendered below.
                if (mTTAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                mTTAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // The flag is set once, on the first progress callback; later progress
                        // calls leave it unchanged.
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

                // Starts the timer that the render callbacks log against, then starts rendering.
                startTime = System.currentTimeMillis();
                mTTAd.render();//调用render开始渲染广告
            }
        });
    }

    private long startTime = 0;

    private boolean mHasShowDownloadActive = false;

    /**
     * With customStyle true it builds a DislikeDialog from the ad's filter words, or returns with
     * nothing set when there are none. With false it registers the SDK's default dislike callback.
     * Picking a reason either way empties the ad container.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(MainActivity.this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainerDialog.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(MainActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainerDialog.removeAllViews();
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
