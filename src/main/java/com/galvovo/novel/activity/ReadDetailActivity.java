/*
 * Runs the reading screen for one book. onCreate reads the book and start chapter from the Intent,
 * binds a PageLoader to the PageView, wires the top bar and the bottom operation panel, and asks
 * the server which ad to show. Each ad-strategy reply is routed by platform id ("1" goes through
 * TTAdNative, "3" through the Tecent* wrappers) and by type into one of three containers, and ad
 * events are sent back through advertReport. Two one-second Handler loops run only between
 * onResume and onPause: one counts session seconds for the duration upload, and one raises
 * reading-time dialogs at stored thresholds. Back press opens an exit popup that can add the book
 * to the shelf before finishing.
 */
package com.galvovo.novel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.galvovo.novel.advertisement.adinterfaces.BaseAdShowListener;
import com.galvovo.novel.advertisement.banner.TecentBanner;
import com.galvovo.novel.advertisement.nativead.TecentNativeAd;
import com.galvovo.novel.advertisement.reward.TecentRewardVideo;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.dialog.DislikeDialog;
import com.galvovo.novel.inter.IShowAd;
import com.galvovo.novel.model.AdvertEntity;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.novelpackage.database.AppDatabase;
import com.galvovo.novel.novelpackage.database.tb.TbBookChapter;
import com.galvovo.novel.novelpackage.model.standard.BookBaseInfo;
import com.galvovo.novel.novelpackage.model.standard.ChapterUpdateForceInfo;
import com.galvovo.novel.novelpackage.model.standard.ReadSettingInfo;
import com.galvovo.novel.novelpackage.util.EditSharedPreferences;
import com.galvovo.novel.novelpackage.util.UtilityBrightness;
import com.galvovo.novel.novelpackage.util.UtilitySecurity;
import com.galvovo.novel.novelpackage.util.UtilitySecurityListener;
import com.galvovo.novel.novelpackage.widget.DetailOperationView;
import com.galvovo.novel.novelpackage.widget.page.IPagerLoader;
import com.galvovo.novel.novelpackage.widget.page.PageLoader;
import com.galvovo.novel.novelpackage.widget.page.PageMode;
import com.galvovo.novel.novelpackage.widget.page.PageView;
import com.galvovo.novel.novelpackage.widget.page.SystemBarUtils;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.ChannelUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.SpUtils;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.utils.ComSharedPreferences;
import com.galvovo.novel.utils.SlideAnimationUtil;
import com.galvovo.novel.utils.UtilityException;
import com.galvovo.novel.view.CustomDialog;
import com.galvovo.novel.view.PageAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadDetailActivity extends BaseActivity implements DetailOperationView.IDetailOperationView,View.OnClickListener, IPagerLoader,IShowAd{
    /**
     * Both extra keys are shared by getIntent and onCreate. If the two sides disagree, onCreate
     * reads a null book and finishes at once.
     */
    private static final String EXTRA_MODEL_BOOKBASEINFO = "BookBaseInfo";
    private static final String EXTRA_LONG_CHAPTERID = "chapterId";
    private BookBaseInfo bookBaseInfo;
    /**
     * Defaults to 0, the value the two-argument getIntent passes and the fallback when the extra
     * is missing. onSelectChapter overwrites it when the reader picks a chapter.
     */
    private long chapterId = 0;

    private ImageView iv_close;
    private ImageView gif_bg;
    private MyCountDownTimer tm;
    private TextView tv_close;
    private RelativeLayout rl_xq;

    /**
     * 构建打开阅读页的Intent
     * */
    public static Intent getIntent(Context context, BookBaseInfo bookBaseInfo) {
        // Delegates with chapter id 0, so the loader gets no explicit start chapter from this
        // overload.
        return getIntent(context, bookBaseInfo, 0);
    }
    public static Intent getIntent(Context context, BookBaseInfo bookBaseInfo, long chapterId) {
        Intent intent = new Intent(context, ReadDetailActivity.class);
        // A null book leaves the extra out entirely. onCreate then sees null and closes the
        // screen.
        if (bookBaseInfo != null) {
            intent.putExtra(EXTRA_MODEL_BOOKBASEINFO, bookBaseInfo);
        }
        // The chapter id is always written, even when it is 0.
        intent.putExtra(EXTRA_LONG_CHAPTERID, chapterId);
        return intent;
    }
    //广告页面容器
    PageAdView pageAdView;
    /**
     * Created in initPageLoader. It stays null when onCreate bails out early, and onDestroy uses
     * that null to skip cleanup of things that were never set up.
     */
    private PageLoader mPageLoader;
    protected DetailOperationView dovDiOperation;
    protected PageView pvDiContent;
    protected RelativeLayout rlDiTop;
    protected TextView tvDiLeft;
    protected ImageView tvDiDownLoad;
    protected ImageView tvDiUpdateContent;
    protected ImageView tvDiAddShelf;
    protected View viewCiTop;
    /**
     * Set just before each render() call and subtracted in the render callbacks, so the logs show
     * render time in milliseconds. All three TTAdNative loaders share this field, so overlapping
     * loads overwrite each other's start time.
     */
    private long startTime = 0L;
    /**
     * Flipped to true on the first download-progress callback from any TTAdNative ad. Nothing in
     * this class sets it back to false.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Created in onCreate before the first getNewAdvert call, because every TTAdNative loader
     * below dereferences it.
     */
    private TTAdNative mTTAdNative;
    private TecentBanner tecentBanner;
    private TecentNativeAd tecentNativeAd;
    private  TecentRewardVideo tecentRewardVideo;
    /**
     * mExpressContainer is a fresh FrameLayout built by each requestLayout inside the page
     * overlay. mExpressContainerBanner comes from the activity layout and holds chapter banners.
     * mExpressContainerDialog is reassigned by whichever dialog was opened last.
     */
    FrameLayout mExpressContainer,mExpressContainerBanner,mExpressContainerDialog;
    /**
     * Holds the first ad of the most recent TTAdNative load from any of the three loaders, so each
     * new load replaces the previous reference.
     */
    TTNativeExpressAd mTTAd;
    /**
     * Editor and reader for the private "time" preferences file. onPause adds the session's
     * seconds to the "time" key here.
     */
    private SharedPreferences.Editor editor;//存值类
    private SharedPreferences sp;//取值类
    /**
     * The three thresholds and currentTime are counts of seconds; the dialog text divides a
     * threshold by 60. For example, 1800 is shown as 30 minutes.
     */
    private int minuteTime,minuteTwoTime,minuteThreeTime,currentTime;
    /**
     * Flags for whether each threshold dialog has already appeared. They are loaded once in
     * initReadTime and read by mReadTimer.
     */
    private Boolean isOneDialog,isTwoDialog,isThreeDialog;

    /**
     * Setup order matters: the layout must be inflated before any findViewById, and the thresholds
     * must be loaded before onResume starts mReadTimer. The book must be validated before any
     * method that dereferences bookBaseInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readdetail);
        initReadTime();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // Opened here so that onPause can accumulate session seconds into this file.
        sp = ReadDetailActivity.this.getSharedPreferences("time", Context.MODE_PRIVATE);
        editor = sp.edit();
        this.mExpressContainerBanner = this.findViewById(R.id.express_container);
        pageAdView = findViewById(R.id.pvDiContentAD);
        // The page overlay stays hidden until showAd makes it visible. requestLayout fills it with
        // an ad container and a "watch video" label.
        pageAdView.setVisibility(View.GONE);
        // Any touch on the overlay dismisses it. ACTION_DOWN slides it 1000 px left and ACTION_UP
        // slides it 1000 px right, each over 300 ms, with the overlay hidden and emptied when the
        // animation ends. The listener returns true for every event code, including ones it
        // ignores.
        pageAdView.setTouchListener(new PageAdView.TouchListener() {
            @Override
            public boolean onTouch(int motionEventCode) {
                switch (motionEventCode) {
                    case MotionEvent.ACTION_DOWN:
                        // TranslateAnimation with plain float arguments uses absolute pixels, so
                        // the move is a fixed 1000 px whatever the screen width.
                        TranslateAnimation slideLeft = new TranslateAnimation(0, -1000, 0, 0);
                        slideLeft.setDuration(300);
                        slideLeft.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Hiding and clearing the overlay only after the slide lets the
                                // animation stay visible. It also leaves the overlay empty for the
                                // next requestLayout.
                                pageAdView.setVisibility(View.GONE);
                                pageAdView.removeAllViews();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        pageAdView.startAnimation(slideLeft);
                        break;
                    case MotionEvent.ACTION_UP:
                        TranslateAnimation slideRight = new TranslateAnimation(0, 1000, 0, 0);
                        slideRight.setDuration(300);
                        slideRight.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                pageAdView.setVisibility(View.GONE);
                                pageAdView.removeAllViews();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        pageAdView.startAnimation(slideRight);
                        break;
                }
                return true;
            }
        });

        // Both extras are read through UtilitySecurity helpers. A missing chapter id falls back to
        // 0.
        bookBaseInfo = (BookBaseInfo) UtilitySecurity.getExtrasSerializable(getIntent(), EXTRA_MODEL_BOOKBASEINFO);
        chapterId = UtilitySecurity.getExtrasLong(getIntent(), EXTRA_LONG_CHAPTERID,0);
        // A null book or a book id below 1 (such as 0 or -5) ends the activity before any init
        // runs. The return is needed because finish() does not stop the rest of onCreate.
        if(bookBaseInfo == null || bookBaseInfo.bookId < 1){
            finish();
            return;
        }
        // These calls dereference rlDiTop, dovDiOperation and pvDiContent, so those views must
        // already be bound. initPageLoader has to come before initListener and before any receiver
        // callback can reach mPageLoader.
        initDefaultStyle();
        initPageLoader();
        registerReceiver();
        initListener();

        //获取广告策略
        getNewAdvert(ChannelUtils.getChannel(this),"chapter",bookBaseInfo.bookId+"","5","");

    }

    /**
     * SpUtils returns Object values, so each value is cast. A stored value of another type would
     * throw ClassCastException here. Missing keys give 0 thresholds and false flags.
     */
    private void initReadTime() {
        // A threshold of 0 can never fire: mReadTimer increments currentTime before comparing, so
        // from a stored value of 0 or more it never equals 0.
        minuteTime = (int) SpUtils.getValue("MinuteTime", 0);
        minuteTwoTime = (int) SpUtils.getValue("MinuteTwoTime", 0);
        minuteThreeTime = (int) SpUtils.getValue("MinuteThreeTime", 0);

        // currentTime is restored from the last onPause, so the thresholds measure reading time
        // across visits, not just the current session.
        currentTime =  (int) SpUtils.getValue("readTime", 0);

        isOneDialog = (Boolean) SpUtils.getValue("isOneDialog", false);
        isTwoDialog = (Boolean) SpUtils.getValue("isTwoDialog", false);
        isThreeDialog = (Boolean) SpUtils.getValue("isThreeDialog", false);

    }

    /**
     * Re-hides the status bar and ignores any failure. Both one-second loops are posted here, and
     * the first tick runs right away.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            SystemBarUtils.hideStableStatusBar(this);
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
        // post runs mCounter immediately and then once a second. For example, being visible from t
        // = 0 to t = 2.5 s gives runs at 0, 1000 and 2000 ms, so mCount becomes 3.
        mHander.post(mCounter);
        mReadTimeHander.post(mReadTimer);
    }
    /**
     * The counter loop is stopped first, so mCount cannot change while it is being saved and
     * reported.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHander.removeCallbacks(mCounter);

        // Adds the session count to the running total. For example, a stored 120 plus an mCount of
        // 45 writes 165. commit() writes synchronously on the UI thread.
        int times = sp.getInt("time", 0);
        times += mCount;
        editor.putInt("time",times);
        editor.commit();

        // The duration upload runs only when a non-empty user id is stored in the "login"
        // preferences. The local total is updated either way.
        String userId = getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        if(!"".equals(userId)){
            addDuration(mCount+"");
        }
        // The count is reset so the next resume starts from zero and the same seconds are not
        // added or uploaded twice.
        mCount = 0;

        // currentTime is saved for the next initReadTime before its loop is removed.
        SpUtils.putValue("readTime",currentTime);
        mReadTimeHander.removeCallbacks(mReadTimer);
    }


    /**
     * 监听电量与时间变化
     * */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the battery level and minute ticks to the page loader, which null-checks
            // mPageLoader. The receiver is registered in registerReceiver and unregistered in
            // onDestroy. A missing "level" extra is passed on as 0.
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra("level", 0);
                if(mPageLoader != null){
                    mPageLoader.updateBattery(level);
                }
            }else if (Intent.ACTION_TIME_TICK.equals(action)) {
                if(mPageLoader != null){
                    mPageLoader.updateTime();
                }
            }
        }
    };

    protected void initListener() {
        // The top bar, the back icon and the download, refresh and add-to-shelf icons all share
        // onClick below.
        UtilitySecurityListener.setOnClickListener(this, rlDiTop, tvDiLeft, tvDiDownLoad, tvDiUpdateContent,tvDiAddShelf);
        this.dovDiOperation.setListener(this);
        this.dovDiOperation.setActivity(this);
        // While the top bar is visible, the first touch or page-turn request closes the panels and
        // returns false. Otherwise each method returns true. A centre tap toggles the panels, and
        // the pre/next/cancel notifications do nothing.
        this.pvDiContent.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                if(rlDiTop.getVisibility() == View.VISIBLE){
                    hideOperation();
                    return false;
                }
                return true;
            }
            @Override
            public void center() {
                showOrHideOperation();
            }
            @Override
            public void prePage() {}
            @Override
            public void nextPage() {}
            @Override
            public void cancel() {}
            @Override
            public boolean allowPrePage() {
                //如果小工具界面执行显示状态则执行
                if(rlDiTop.getVisibility() == View.VISIBLE){
                    hideOperation();
                    return false;
                }
                return true;
            }

            @Override
            public boolean allowNextPage() {
                //如果小工具界面执行显示状态则执行
                if(rlDiTop.getVisibility() == View.VISIBLE){
                    hideOperation();
                    return false;
                }
                return true;
            }
        });
    }
    /**
     * Drives the reading-time dialogs. It is posted in onResume, removed in onPause, and
     * reschedules itself once per second.
     */
    private Handler mReadTimeHander = new Handler();
    private Runnable mReadTimer = new Runnable() {
        @Override
        public void run() {
            // Thresholds are matched with ==, so a threshold already passed when the value was
            // restored never fires. For example, with minuteTime at 600 and currentTime loaded as
            // 700, the first dialog is skipped.
            currentTime++;
            if (currentTime==minuteTime){
                if (isOneDialog==false){
                    // The minutes shown use integer division, so 1800 s shows 30 and 90 s shows 1.
                    showReadTimeDialog("您已经连续阅读"+minuteTime/60+"分钟了");
                    SpUtils.putValue("isOneDialog", true);
                }
            }
            if (currentTime==minuteTwoTime){
                if (isTwoDialog==false){
                    showReadTimeDialog("您已经连续阅读"+minuteTwoTime/60+"分钟了");
                    SpUtils.putValue("isTwoDialog", true);

                }
            }
            // Once the third dialog has been shown, the loop returns without reposting. No more
            // seconds are counted until the next onResume posts it again.
            if (currentTime==minuteThreeTime){
                if (isThreeDialog==false){
                    showReadTimeDialog("您已经连续阅读"+minuteThreeTime/60+"分钟了");
                    SpUtils.putValue("isThreeDialog", true);
                    return;
                }
            }
            // Reschedules one second later. Without this the timer would count a single second per
            // resume.
            mReadTimeHander.postDelayed(this, 1000);
        }
    };

    /**
     * 页面加载
     * */
    private void initDefaultStyle() {
        // The status bar is hidden before any panel animation can show it again.
        SystemBarUtils.hideStableStatusBar(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) this.rlDiTop.getLayoutParams();
            this.rlDiTop.setLayoutParams(llParams);
        }
        //系统亮度加载
        if(EditSharedPreferences.getReadSettingInfo().lightValue > 0){
            UtilityBrightness.setAppScreenBrightness(this,EditSharedPreferences.getReadSettingInfo().lightValue);
        }
        //显示添加到书架
        boolean exist = AppDatabase.getInstance().BookShelfDao().exists(this.bookBaseInfo.bookId);
        UtilitySecurity.resetVisibility(this.tvDiAddShelf, !exist);
        this.dovDiOperation.setActivity(this);
        this.dovDiOperation.setData(this.bookBaseInfo.title,bookBaseInfo.bookId);
    }
    private void initPageLoader() {
        //低版本使用软件绘制
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
            this.pvDiContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The activity and listener are set before dataInitSuccess, so any callback the loader
        // makes during that call already reaches this activity.
        this.mPageLoader = this.pvDiContent.getPageLoader(this.bookBaseInfo,this.chapterId);
        this.mPageLoader.setActivity(this);
        //设置回调监听
        this.mPageLoader.setListener(this);
        this.mPageLoader.dataInitSuccess();
    }
    /**
     * Any exception from registration is passed to UtilityException and not rethrown.
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives right after
     * registering.
     */
    private void registerReceiver(){
        try{
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);  //监听电量变化
            mFilter.addAction(Intent.ACTION_TIME_TICK);        //监听分钟时间变化
            registerReceiver(mReceiver, mFilter);
        }catch (Exception e){
            UtilityException.catchException(e);
        }
    }



    /**
     * 显示弹出动画
     * @param id R.anim.slide_top_in
     * @param view  this.rlDiTop
     * */
    private Animation showAnimation;
    /**
     * Makes the view visible before animating it in, and cancels an earlier show animation first.
     * When the animation ends, the system bars are shown again through SystemBarUtils.
     */
    private void showAnimation(int id , View view){
        if(showAnimation != null) showAnimation.cancel();
        showAnimation = AnimationUtils.loadAnimation(this, id);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                //取消隐藏虚拟按键
                SystemBarUtils.showUnStableStatusBar(ReadDetailActivity.this);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        UtilitySecurity.resetVisibility(view,true);
        view.startAnimation(showAnimation);
    }
    private Animation hideAnimation;
    /**
     * Mirrors showAnimation: the view is marked hidden, the slide-out plays, and the status bar is
     * hidden again when it ends.
     */
    private void hideAnimation(int id , View view) {
        if (hideAnimation != null) hideAnimation.cancel();
        hideAnimation = AnimationUtils.loadAnimation(this, id);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                SystemBarUtils.hideStableStatusBar(ReadDetailActivity.this);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        UtilitySecurity.resetVisibility(view,false);
        view.startAnimation(hideAnimation);
    }
    //隐藏小工具界面
    private void hideOperation(){
        // Open sub-menus are closed first, then the top bar slides up and the bottom panel slides
        // down. Exceptions are caught so a failed animation cannot crash a touch handler.
        try{
            dovDiOperation.hideAllMenuContent();
            hideAnimation(R.anim.slide_top_out, rlDiTop);
            hideAnimation(R.anim.slide_bottom_out,dovDiOperation);
        }catch (Exception e){
            UtilityException.catchException(e);
        }
    }
    //显示或隐藏小工具界面
    private void showOrHideOperation(){
        // Toggle with three outcomes. If the panels are hidden, they are shown. If they are
        // visible with a sub-menu open, only the sub-menu closes. If they are visible with no
        // sub-menu, both panels close. So with a sub-menu open, it takes two centre taps to clear
        // the screen.
        if(this.rlDiTop.getVisibility() == View.VISIBLE){
            //如果小工具界面执行显示状态则执行
            if(this.dovDiOperation.isShowMenuContent()){
                this.dovDiOperation.hideAllMenuContent();
            }else{
                hideOperation();
            }
        }else{
            // The menu list is reset before the panels slide in, so they open in their initial
            // menu state.
            dovDiOperation.initMenuList();
            showAnimation(R.anim.slide_top_in, this.rlDiTop);
            showAnimation(R.anim.slide_bottom_in,dovDiOperation);
        }
    }
    /**
     * 重新打开当前章节
     * */
    private void updateContent(){
        // Does nothing unless the loader reports a chapter id of at least 1.
        if(bookBaseInfo == null || mPageLoader.getChapterId() < 1){
            return;
        }
        ChapterUpdateForceInfo chapterUpdateForceInfo = new ChapterUpdateForceInfo();
        chapterUpdateForceInfo.bookId = this.bookBaseInfo.bookId;
        chapterUpdateForceInfo.chapterIdList = new ArrayList<>();
        chapterUpdateForceInfo.chapterIdList.add(mPageLoader.getChapterId());
        // Reopens the chapter the loader is currently on, using the same book id.
        this.mPageLoader.openChapter(this.bookBaseInfo.bookId,this.mPageLoader.getChapterId());
    }
    public PageMode pageAnimType = PageMode.SIMULATION;


    /**
     * Only makes the overlay visible. Its content comes from requestLayout, and the platform and
     * advert ids are just logged.
     */
    @Override
    public void showAd(String platformId, final String advertId) {
        //显示广告
        Log.v("thisPage--showAd","ReadDetailActivity"+":"+platformId+"-"+advertId);
        pageAdView.setVisibility(View.VISIBLE);
    }
    /**
     * Advances a stored counter only while it is non-zero: values 1 to 5 go up by one, and 6 or
     * more resets to 0. For example, 5 becomes 6 and 6 becomes 0. Once it is 0, this method leaves
     * it there.
     */
    @Override
    public void showReadCount() {
        if (ComSharedPreferences.getReadCount()!=0){
            Log.v("showAd-showReadCount1",ComSharedPreferences.getReadCount()+"");
            if (ComSharedPreferences.getReadCount()<6){
                ComSharedPreferences.setReadCount(ComSharedPreferences.getReadCount()+1);
                Log.v("showAd-showReadCount2",ComSharedPreferences.getReadCount()+"");
            }else {
                ComSharedPreferences.setReadCount(0);
                Log.v("showAd-showReadCount3",ComSharedPreferences.getReadCount()+"");
            }
        }
    }

    /**
     * Repeats the "chapter" strategy request made in onCreate, refilling the banner container.
     */
    @Override
    public void showBottomAd() {
        //获取广告策略
        getNewAdvert(ChannelUtils.getChannel(this),"chapter",this.bookBaseInfo.bookId+"","5","");
    }

    /**
     * Rebuilds the overlay each time: an ad container 210 px from the top and a "watch video"
     * label at the bottom, both centred horizontally. Platforms "1"
     * and "3" load into the new container. Any other platform id triggers a fresh "popup" strategy
     * request.
     */
    @Override
    public void requestLayout(String platformId,final String advertId) {
        //广告页面置空，下次重新加载
        pageAdView.removeAllViews();
        // A new container is built on each call and added to the just-emptied overlay. The loaders
        // below use the field, so it must be assigned before they run.
        mExpressContainer = new FrameLayout(this);
        tvSeeVideo = new TextView(this);
        tvSeeVideo.setText("看视频免5章广告");
        tvSeeVideo.setGravity(Gravity.CENTER_HORIZONTAL);
        //广告容器宽高布局
        containerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        containerParams.topMargin = 210;
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvSeeVideoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvSeeVideoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvSeeVideoParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        mExpressContainer.removeAllViews();
        pageAdView.addView(mExpressContainer, containerParams);
        pageAdView.addView(tvSeeVideo, tvSeeVideoParams);
        // Tapping the label requests a "video" strategy. On platform "1" that goes to loadAd2, and
        // on platform "3" to a reward video. The overlay is then hidden and emptied at once.
        tvSeeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(ReadDetailActivity.this, "正在加载中...", Toast.LENGTH_SHORT).show();

                //获取广告策略
                getNewAdvert(ChannelUtils.getChannel(ReadDetailActivity.this),"video",bookBaseInfo.bookId+"","5","");
                pageAdView.setVisibility(View.GONE);

                SlideAnimationUtil.slideOutToLeft(ReadDetailActivity.this, pageAdView);
                pageAdView.removeAllViews();
            }
        });
        if (platformId.equals("1")){
            // loadInformationFlowExpressAd fills mExpressContainer, the container created above,
            // so this branch needs the assignment at the top of the method.
            loadInformationFlowExpressAd(advertId,"5",this.bookBaseInfo.bookId+"");
        }else if(platformId.equals("3")){
            loadTecentNativeAd(advertId,mExpressContainer,"5",this.bookBaseInfo.bookId+"");
        }else {
            //获取广告策略
            getNewAdvert(ChannelUtils.getChannel(this),"popup",this.bookBaseInfo.bookId+"","5","");
        }
    }

    private TextView tvSeeVideo;
    private RelativeLayout.LayoutParams containerParams;
    private RelativeLayout.LayoutParams tvSeeVideoParams;
    /**
     * Compares the incoming settings with the stored ones and applies only the first difference
     * found, in this order: style, font size, page animation, brightness. If style and font size
     * both changed, only resetBgColor runs. This only works while the stored settings still hold
     * the old values.
     */
    @Override
    public void onDetailOperationViewChange(ReadSettingInfo value) {
        if(value == null){
            return;
        }
        try{
            //如果更换了风格
            if(EditSharedPreferences.getReadSettingInfo().lightType != value.lightType){
                this.mPageLoader.resetBgColor(value);
            }
            //如果更换的是字体大小
            else if(EditSharedPreferences.getReadSettingInfo().frontSize != value.frontSize){
                this.mPageLoader.resetFrontSize(value);
            }
            //如果更换的是翻页动画
            else if(EditSharedPreferences.getReadSettingInfo().pageAnimType != value.pageAnimType){
                this.mPageLoader.resetPageMode(value);
            }
            //如果更换的是亮度
            else if(EditSharedPreferences.getReadSettingInfo().lightValue != value.lightValue){
                UtilityBrightness.setAppScreenBrightness(this, value.lightValue);
            }
        }catch (Exception e){
            UtilityException.catchException(e);
        }
    }
    @Override
    public void onNextChapter(TbBookChapter tbBookChapter) {}
    @Override
    public void onPreChapter(TbBookChapter tbBookChapter) {}
    @Override
    public void onTurnPage() {}
    /**
     * Ignores null chapters and chapter ids below 1. Otherwise it remembers the id and opens that
     * chapter of the current book.
     */
    @Override
    public void onSelectChapter(TbBookChapter tbBookChapter) {
        if(tbBookChapter == null || tbBookChapter.chapterId < 1){
            return;
        }
        this.chapterId = tbBookChapter.chapterId;
        this.mPageLoader.openChapter(this.bookBaseInfo.bookId, this.chapterId);
    }

    /**
     * A null mPageLoader means onCreate returned early, before the receiver was registered, so
     * unregistering is skipped. Otherwise the book is closed and each Tecent* wrapper that exists
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPageLoader == null) return;
        unregisterReceiver(mReceiver);

        this.mPageLoader.closeBook();
        if (tecentBanner!=null){
            tecentBanner.onAdDestroy();
        }
        if (tecentNativeAd!=null){
            tecentNativeAd.onAdDestroy();
            tecentNativeAd = null;
        }
        if (tecentRewardVideo!=null){
            tecentRewardVideo.onAdDestroy();
            tecentRewardVideo = null;
        }
    }

    /**
     * Exit popup opened by onBackPressed. On creation it saves the current book's id, cover,
     * title, author and chapter position into SpUtils, then wires cancel (leave), confirm (add to
     * shelf, then leave) and close (keep reading).
     */
    public class ReadBackPopup extends CenterPopupView {
        public ReadBackPopup(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_read_exit;
        }

        @Override
        protected int getMaxWidth() {
            return XPopupUtils.getWindowWidth(getContext());
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            SpUtils.putValue("BookId", bookBaseInfo.bookId);
            if (bookBaseInfo.coverImg!=null){
                SpUtils.putValue("coverImg", bookBaseInfo.coverImg);
            }
            // chapterStatus is the 1-based position of the loader's current chapter in the
            // ascending chapter list. For example, if it is the third entry, "3" is stored. If no
            // entry matches, the key is left as it was, and if several match, the last one wins.
            List<TbBookChapter> chapterList = AppDatabase.getInstance().ChapterDao().getChapterListByBookIdOrderByAsc(bookBaseInfo.bookId);
            for (int i=0;i<chapterList.size();i++){
                if(chapterList.get(i).chapterId==mPageLoader.getChapterId()){
                    SpUtils.putValue("chapterStatus", (i+1)+"");
                }
            }
            if (bookBaseInfo.title!=null){
                SpUtils.putValue("title", bookBaseInfo.title);
            }
            if (bookBaseInfo.author!=null){
                SpUtils.putValue("author", bookBaseInfo.author);
            }
            // Leaves without adding to the shelf: clears the now-reading record, closes the book,
            // finishes the activity and dismisses the popup.
            findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //退出阅读页面
                    EditSharedPreferences.clearNowReadBook();
                    if(mPageLoader != null){
                        mPageLoader.closeBook();
                    }
                    finish();
                    dismiss();
                }
            });
            findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //加入书架
                    String userId = getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
                    // The shelf request is signed with the user id. The reader exits only on code
                    // "10000". On "10001" it stays open and shows the server message, and on a
                    // network error it stays open and shows that error.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("callTime", SignatureUtils.timeStamp());
                    params.put("sign", SignatureUtils.signature(userId));
                    params.put("versionNo", APKVersionCodeUtils.getVersionCode(ReadDetailActivity.this) + "");
                    params.put("moblieSdk", Build.VERSION.SDK_INT + "");
                    params.put("deviceId", DeviceUtils.getAndroidId(ReadDetailActivity.this));
                    params.put("userId", userId);
                    params.put("id", bookBaseInfo.bookId + "");

                    ApiServiceUtil.addBookshelf(ReadDetailActivity.this, params).subscribe(new Subscriber<BaseModel>() {
                        @Override
                        public void onCompleted(BaseModel baseModel) {
                            if ("10000".equals(baseModel.getCode())) {
                                TToast.show(ReadDetailActivity.this, "加入成功");
                                EditSharedPreferences.clearNowReadBook();
                                if(mPageLoader != null){
                                    mPageLoader.closeBook();
                                }
                                //退出阅读
                                finish();
                                dismiss();
                            } else if ("10001".equals(baseModel.getCode())) {
                                TToast.show(ReadDetailActivity.this, baseModel.getMessage());
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            TToast.show(ReadDetailActivity.this, errorMsg);
                        }
                    });
                }
            });
            // The close icon only dismisses the popup, and reading continues.
            findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The container must be assigned before getDialogAdvert, because its "signIn" branch
            // loads into mExpressContainerDialog. ReadTimeDialog and showComLoading reassign the
            // same field, so the dialog opened last receives the ad.
            mExpressContainerDialog = this.findViewById(R.id.express_container);
            getDialogAdvert(ChannelUtils.getChannel(ReadDetailActivity.this),"signIn","","5","");

        }
    }

    //获取弹窗广告策略
    public void getDialogAdvert(String channel, String type, String novelId, String position, String doubleId) {
        // Same request shape as getNewAdvert, but only the "signIn" type does anything: platform
        // "1" loads into mExpressContainerDialog through the three-argument loadExpressAd, and
        // platform "3" loads a native ad into the same container. Code "10001" shows the server
        // message, and network errors are ignored. The signature is computed over "0" rather than
        // a user id.
        HashMap<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign",SignatureUtils.signature("0"));
        params.put("channel", channel);
        params.put("type", type);
        params.put("novelId", novelId);
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(ReadDetailActivity.this) + "");

        ApiServiceUtil.getAdvert(ReadDetailActivity.this, params).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity advertEntity) {
                // Only code "10000" is treated as success, and getData() is then dereferenced
                // without a null check.
                if ("10000".equals(advertEntity.getCode())) {
                    String platformId = advertEntity.getData().getPlatformId();
                    if ("1".equals(platformId)) {//穿山甲
                        if(type.equals("banner")){
                        }
                        else if(type.equals("chapter")){
                        }
                        else if(type.equals("open")){
                        }
                        else if(type.equals("video")){
                        }
                        else if(type.equals("signIn")){
                            loadExpressAd(advertEntity.getData().getAdvertId(),position,novelId);


                        }
                        else if(type.equals("list")){
                        }
                        else if(type.equals("popup")){
                        }

                    } else if ("2".equals(platformId)) {
                    } else if ("3".equals(platformId)) {//腾讯
                        String advertId = advertEntity.getData().getAdvertId();
                        if(type.equals("banner")){
                        }
                        else if(type.equals("chapter")){
                        }
                        else if(type.equals("open")){
                        }
                        else if(type.equals("video")){
                        }
                        else if(type.equals("signIn")){
                            loadTecentNativeAd(advertId,mExpressContainerDialog,position,novelId);
                        }
                        else if(type.equals("list")){
                        }
                        else if(type.equals("popup")){
                        }
                    }
                }else if ("10001".equals(advertEntity.getCode())) {
                    TToast.show(ReadDetailActivity.this, advertEntity.getMessage());
                }
            }
            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });

    }
    //获取广告策略
    @Override
    public void getNewAdvert(String channel, String type, String novelId, String position, String doubleId) {
        // Routing table for strategy replies. On platform "1": chapter goes to a 360x50 banner,
        // video to loadAd2, and popup to the information-flow ad. On platform "3": chapter goes to
        // a banner, video to a reward video, and popup to a native ad. The popup branches fill
        // mExpressContainer, so they need an earlier requestLayout to have created it.
        HashMap<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign",SignatureUtils.signature("0"));
        params.put("channel", channel);
        params.put("type", type);
        params.put("novelId", novelId);
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(ReadDetailActivity.this) + "");

        ApiServiceUtil.getAdvert(ReadDetailActivity.this, params).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity advertEntity) {
                if ("10000".equals(advertEntity.getCode())) {
                    String platformId = advertEntity.getData().getPlatformId();
                    if ("1".equals(platformId)) {//穿山甲
                        if(type.equals("banner")){
                        }
                        else if(type.equals("chapter")){
                            // This call passes the literal "5" and an empty novelId instead of the
                            // method's position and novelId. Reports from this banner therefore
                            // carry those values whatever was requested.
                            loadExpressAd(advertEntity.getData().getAdvertId(),360,50,"5","");
                        }
                        else if(type.equals("open")){
                        }
                        else if(type.equals("video")){
                            loadAd2(advertEntity.getData().getAdvertId(), 1, "1", doubleId, position, novelId);
                        }
                        else if(type.equals("signIn")){

                        }
                        else if(type.equals("list")){
                        }
                        else if(type.equals("popup")){
                            loadInformationFlowExpressAd(advertEntity.getData().getAdvertId(),position,bookBaseInfo.bookId+"");
                        }

                    } else if ("2".equals(platformId)) {
                    } else if ("3".equals(platformId)) {//腾讯
                        String advertId = advertEntity.getData().getAdvertId();
                        if(type.equals("banner")){

                        }
                        else if(type.equals("chapter")){

                            loadTecentBannerAd(advertId,mExpressContainerBanner,position,bookBaseInfo.bookId+"");

                        }
                        else if(type.equals("open")){
                        }
                        else if(type.equals("video")){
                                loadTecentRewardVideoAd(advertId);
                        }
                        else if(type.equals("signIn")){

                        }
                        else if(type.equals("list")){
                        }
                        else if(type.equals("popup")){

                            loadTecentNativeAd(advertId,mExpressContainer,position,bookBaseInfo.bookId+"");

                        }
                    }
                }else if ("10001".equals(advertEntity.getCode())) {
                    TToast.show(ReadDetailActivity.this, advertEntity.getMessage());
                }
            }
            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });

    }

    /**
     * 加载banner
     */
    private void loadTecentBannerAd(String codeId,ViewGroup container,String position,String novelId) {

        // Replaces any previous TecentBanner reference. Each event string the wrapper reports is
        // forwarded to advertReport together with this channel, position, novel id and code id.
        tecentBanner = new TecentBanner(this,codeId,container);
        tecentBanner.Builder().loadAd();
        tecentBanner.setAdvertReportListener(new AdvertReportListener() {
            @Override
            public void onAdvertReport(String event) {
                advertReport(ChannelUtils.getChannel(ReadDetailActivity.this),position
                        ,event,novelId,codeId);
            }
        });
    }


    /**
     * The reward video is shown as soon as it reports loaded, and only if isLoadedAdSus confirms
     * it. The remaining callbacks, including onReward, do nothing.
     */
    private void loadTecentRewardVideoAd(String codeId) {
        tecentRewardVideo = new TecentRewardVideo(this,codeId);
        tecentRewardVideo.Builder().setVolumeOm(false).loadAd();
        tecentRewardVideo.setBaseAdShowListener(new BaseAdShowListener<String>() {
                                      @Override
                                      public void onADLoadSus() {
                                          if (tecentRewardVideo.isLoadedAdSus()) {
                                            tecentRewardVideo.showAD();
                                          }
                                      }

                                      @Override
                                      public void onADLoadFail(String code) {

                                      }


                                      /**
                                       * 激励视频广告页面展示回调
                                       */
                                      @Override
                                      public void onShow() {
                                      }

                                      /**
                                       * 激励视频广告页面点击回调
                                       */
                                      @Override
                                      public void onClick() {

                                      }

                                      /**
                                       * 激励视频播放完毕回调
                                       */
                                      @Override
                                      public void onVideoComplete() {

                                      }

                                      /**
                                       * 激励视频广告页面关闭回调
                                       */
                                      @Override
                                      public void onClose() {

                                      }

                                      @Override
                                      public void onReward(Map<String, Object> map) {

                                      }
                                  });
    }

    /**
     * 加载腾讯自渲染
     */
    private void loadTecentNativeAd(String codeId,ViewGroup container,String position,String novelId) {

        // Replaces the previous TecentNativeAd reference, so onDestroy releases only the most
        // recently created one. Events are forwarded to advertReport the same way as for the
        // banner.
        tecentNativeAd= new TecentNativeAd(this,codeId,container);
        tecentNativeAd.Builder().loadAd();
        tecentNativeAd.setAdvertReportListener(new AdvertReportListener() {
            @Override
            public void onAdvertReport(String event) {
                advertReport(ChannelUtils.getChannel(ReadDetailActivity.this),position
                        ,event,novelId,codeId);
            }
        });
    }


    //加载弹窗信息流广告
    private void loadInformationFlowExpressAd(String codeId,String position,String novelId) {
        // The container is cleared before loading. One ad is requested, the first is kept in mTTAd
        // and rendered, and on render success it replaces the container content and reports action
        // "1". A click reports "2". An empty result or a render failure leaves the container
        // empty.
        this.mExpressContainer.removeAllViews();
        Log.v("ad--","popup"+codeId);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(270,480)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        advertReport(ChannelUtils.getChannel(ReadDetailActivity.this),position
                                ,"2",novelId,codeId);

                        Log.v("ad--Clicked","popup"+codeId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.v("ad--SHOW","popup"+codeId);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("", "render fail:" + (System.currentTimeMillis() - startTime));

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                        mExpressContainer.removeAllViews();
                        mExpressContainer.addView(view);

                        advertReport(ChannelUtils.getChannel(ReadDetailActivity.this),position
                                ,"1",novelId,codeId);
                    }
                });

                //下载类广告才需要下载监听
                if (mTTAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    mTTAd.setDownloadListener(new TTAppDownloadListener() {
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
                // startTime is taken just before render(), so the render callbacks log how long
                // rendering took.
                startTime = System.currentTimeMillis();
                mTTAd.render();

            }
        });

    }

    /**
     * Requests up to 3 banner ads but uses only ads.get(0), which goes into
     * mExpressContainerBanner. It reports "1" on render success and "2" on click, like the popup
     * loader.
     */
    private void loadExpressAd(String codeId,int w,int h,String position,String novelId) {
        this.mExpressContainerBanner.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(w, h)
                .build();
        Log.v("ad--","chapter"+codeId);
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainerBanner.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        advertReport(ChannelUtils.getChannel(ReadDetailActivity.this),position
                                ,"2",novelId,codeId);
                        Log.v("ad--Clicked","chapter"+codeId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.v("ad--Show","chapter"+codeId);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                        mExpressContainerBanner.removeAllViews();
                        mExpressContainerBanner.addView(view);

                        advertReport(ChannelUtils.getChannel(ReadDetailActivity.this),position
                                ,"1",novelId,codeId);
                    }
                });

                //下载类广告才需要下载监听
                if (mTTAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    mTTAd.setDownloadListener(new TTAppDownloadListener() {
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
                startTime = System.currentTimeMillis();
                mTTAd.render();

            }
        });

    }
    /**
     * Dialog variant: one ad goes into mExpressContainerDialog, which the most recently opened
     * dialog must already have assigned. It also binds a dislike callback, so picking a reason
     * removes the ad.
     */
    private void loadExpressAd(String codeId,String position,String novelId) {
        this.mExpressContainerDialog.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300,0)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainerDialog.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        advertReport(ChannelUtils.getChannel(ReadDetailActivity.this),position
                                ,"2",novelId,codeId);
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
                        mExpressContainerDialog.removeAllViews();
                        mExpressContainerDialog.addView(view);
                        advertReport(ChannelUtils.getChannel(ReadDetailActivity.this),position
                                ,"1",novelId,codeId);
                    }
                });
                //dislike设置
                bindDislike(mTTAd, false);
                //下载类广告才需要下载监听
                if (mTTAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    mTTAd.setDownloadListener(new TTAppDownloadListener() {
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
                startTime = System.currentTimeMillis();
                mTTAd.render();

            }
        });

    }


    /**
     * 设置广告的不喜欢回调，用户选择后移除广告
     */
    private void bindDislike(TTNativeExpressAd ad,boolean customStyle) {
        // The custom-style branch uses the ad's filter words and sets no dialog when there are
        // none. The only call, in the dialog loader, passes false, so the SDK's default dislike
        // popup is used.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告
                    mExpressContainerDialog.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告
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


    /**
     * Never calls super, so the system back key always opens the exit popup instead of closing the
     * screen. The popup ignores outside touches and back presses, so only its own buttons close
     * it.
     */
    @Override
    public void onBackPressed() {
        new XPopup.Builder(ReadDetailActivity.this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new ReadBackPopup(this))
                .show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on the top bar while it is not visible, or on the back icon, hides the bar and
        // opens the exit popup. The refresh icon reopens the current chapter, and other ids fall
        // through without action here.
        if((id == R.id.rlDiTop && this.rlDiTop.getVisibility() != View.VISIBLE) || id == R.id.tvDiLeft){
            //退出阅读
            UtilitySecurity.resetVisibility(this.rlDiTop,false);
            onBackPressed();
        } else if(id == R.id.tvDiUpdateContent){
            //刷新当前章节
            updateContent();
        }
    }

    /**
     * 广告事件上报
     * @param channel
     * @param position
     * @param action
     * @param novelId
     * @param advertId
     */
    @Override
    public void advertReport(String channel, String position, String action, String novelId, String advertId){
        // Signed with the stored user id, which is an empty string when nobody is logged in. The
        // TTAdNative loaders pass "1" for a render and "2" for a click, and the Tecent* wrappers
        // pass their own event strings. The server's reply is not acted on.
        String userId = getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        String deviceId = DeviceUtils.getAndroidId(ReadDetailActivity.this);
        HashMap<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(ReadDetailActivity.this)+"");
        params.put("moblieSdk", Build.VERSION.SDK_INT+"");
        params.put("deviceId", deviceId);
        params.put("userId", userId);
        params.put("channel", channel);
        params.put("position", position);
        params.put("action", action);
        params.put("novelId", novelId);
        params.put("advertId", advertId);

        ApiServiceUtil.advertReport(this, params).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                if ("10000".equals(baseModel.getCode())) {

                } else if("10001".equals(baseModel.getCode())){

                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }
    /**
     * 上报阅读时长
     * @param duration
     */
    private void addDuration(String duration){
        // Uploads the session's seconds as a decimal string. onPause calls this only for a
        // logged-in user and ignores the result.
        String userId = getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(ReadDetailActivity.this)+"");
        params.put("moblieSdk", Build.VERSION.SDK_INT+"");
        params.put("deviceId", DeviceUtils.getAndroidId(ReadDetailActivity.this));
        params.put("userId", userId);
        params.put("duration", duration);

        ApiServiceUtil.addDuration(this, params).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                if ("10000".equals(baseModel.getCode())) {

                } else if("10001".equals(baseModel.getCode())){

                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    //自定义时间阅读弹窗
    public class ReadTimeDialog extends CenterPopupView {

        /**
         * The message set in onCreate, built by mReadTimer from the threshold in minutes.
         */
        private String title;

        public ReadTimeDialog(Context context,String title) {
            super(context);
            this.title = title;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_down_load;
        }

        @Override
        protected int getMaxWidth() {
            return XPopupUtils.getWindowWidth(getContext());
        }

        /**
         * Both the "continue reading" button and the close icon only dismiss the dialog. The
         * dialog's own container is assigned before its "signIn" ad request, for the same reason
         * as in ReadBackPopup.
         */
        @Override
        protected void onCreate() {
            super.onCreate();
            TextView tvTitle = findViewById(R.id.tv_title);
            TextView tvBtn = findViewById(R.id.tv_confirm);
            tvTitle.setText(title);
            tvBtn.setText("继续阅读");

            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mExpressContainerDialog = findViewById(R.id.express_container);
            getDialogAdvert(ChannelUtils.getChannel(ReadDetailActivity.this),"signIn","","5","");
        }
    }

    /**
     * Like the exit popup, this dialog cannot be closed by an outside touch or the back key, only
     * by its own buttons.
     */
    private void showReadTimeDialog(String time) {
        new XPopup.Builder(ReadDetailActivity.this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new ReadTimeDialog(this,time))
                .show();
    }
    CustomDialog comLoadlingDialog;
    /**
     * Builds a full-screen custom dialog with an image loaded by Glide, an exit button, a close
     * button and a "signIn" ad. The exit button clears the now-reading record, closes the book and
     * finishes the activity without dismissing the dialog first.
     */
    public void showComLoading() {
        getLayoutInflater();


        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_rda, null);

        iv_close = contentView.findViewById(R.id.iv_close);
        rl_xq = contentView.findViewById(R.id.rl_xq);
        gif_bg = contentView.findViewById(R.id.gif_bg);
        Glide.with(this).load(R.drawable.dialog).into(gif_bg);

        contentView.findViewById(R.id.rl_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出阅读
                EditSharedPreferences.clearNowReadBook();
                if(mPageLoader != null){
                    mPageLoader.closeBook();
                }
                finish();
            }
        });

        contentView.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comLoadlingDialog != null && comLoadlingDialog.isShowing()) {
                    comLoadlingDialog.dismiss();
                }

            }
        });

        mExpressContainerDialog = contentView.findViewById(R.id.express_container);
        getDialogAdvert(ChannelUtils.getChannel(this),"signIn","","5","");

        // The back key can cancel this dialog, but a touch outside it cannot.
        comLoadlingDialog = new CustomDialog(this, R.style.customDialog1, R.layout.dialog_cw, contentView);
        comLoadlingDialog.setCanceledOnTouchOutside(false);
        comLoadlingDialog.setCancelable(true);
        comLoadlingDialog.show();

        // The dialog window is sized to the display's full width and height in pixels after
        // show(), once the window exists.
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = comLoadlingDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        p.height = d.getHeight(); //高度设置为屏幕
        comLoadlingDialog.getWindow().setAttributes(p);

    }


    /**
     * Counts down in the dialog's close area. onTick shows whole seconds remaining, truncated, so
     * 4999 ms shows "4". onFinish swaps the countdown text for the close icon. iv_close and
     * tv_close must be non-null when it runs.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            iv_close.setVisibility(View.VISIBLE);
            tv_close.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_close.setVisibility(View.VISIBLE);
            tv_close.setText(millisUntilFinished / 1000+"");
        }

    }

    //计时器
    private Handler mHander = new Handler();
    /**
     * Seconds counted in the current visible session. onPause adds it to the stored total and
     * uploads it, then resets it to 0.
     */
    private int mCount = 0;

    /**
     * Adds one per run and reposts itself every second between onResume's post and onPause's
     * removeCallbacks.
     */
    private Runnable mCounter = new Runnable() {
        @Override
        public void run() {
            mCount++;
            mHander.postDelayed(this, 1000);
        }
    };
}
