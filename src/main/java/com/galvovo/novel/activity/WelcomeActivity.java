/*
 * Runs the launch screen. It first asks the server for update info, then shows one of three
 * things: an update dialog, a first-run agreement dialog, or the runtime permission request. Once
 * every permission is granted, authorizedToExecute asks for an "open" advert and shows a splash ad
 * from whichever platform the reply names. Every ad end, skip, error or timeout calls
 * goToMainActivity, which starts MainActivity and finishes this screen. The "isfirst" preference
 * decides whether the agreement dialog appears, and the isFirst field decides whether a permission
 * request goes straight to the system or through an explanation dialog. An accepted update is
 * downloaded through DownloadManager, and a receiver tied to that download opens the package
 * installer when it completes.
 */
package com.galvovo.novel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.galvovo.novel.R;
import com.galvovo.novel.TTAdManagerHolder;
import com.galvovo.novel.advertisement.adinterfaces.AdvertReportListener;
import com.galvovo.novel.advertisement.open.TencentOpen;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.AdvertEntity;
import com.galvovo.novel.model.UpdateInfoEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.ChannelUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.PermissionUtil;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class WelcomeActivity extends BaseActivity {

    /**
     * firstRunPrefs (file "isfirst") holds the "isfirst" flag. Every read uses the default true,
     * so a fresh install, with nothing stored, sees the agreement dialog; agreeing stores false
     * and skips the dialog on later starts.
     */
    private SharedPreferences sp, startPrefs, firstRunPrefs;
    private SharedPreferences.Editor startEditor,firstRunEditor;

    private TextView skipView;//开屏广告跳过按钮
    private boolean startState = true;

    private FrameLayout mSplashContainer;

    private TencentOpen tencentOpen;
    private Timer mTimer;


    private TTAdNative mTTAdNative;
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 0:

                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }

        }

        ;
    };
    private boolean mIsExpress = false; //是否请求模板广告
    String[] mPermissionList;

    private static final int PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Passed as the last argument of mTTAdNative.loadSplashAd; if no ad arrives within it,
     * onTimeout sends the user on to MainActivity.
     */
    private static final int AD_TIME_OUT = 3000;
    CustomDialog comLoadlingDialog;
    CustomDialog updateDialog;
    CustomDialog permissionDialog;

    CustomDialog permissionSettingsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the splash layout is laid out
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        initSystemStatus();

        // Filled before getAppUpdateInfo is called below, because every branch of that request's
        // callbacks, and the dialogs they open, pass this array to requestPermissions.
        mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

        firstRunPrefs = getSharedPreferences("isfirst", Activity.MODE_PRIVATE);
        firstRunEditor = firstRunPrefs.edit();


        mSplashContainer = findViewById(R.id.splash_container);
        // Created here because loadSplashAd uses it later, once the update, agreement and
        // permission steps are done.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        //获取SharedPreferences对象
        startPrefs = getSharedPreferences("start", Context.MODE_PRIVATE);

        startState = startPrefs.getBoolean("startState", true);
        startEditor = startPrefs.edit();

        // Starts the whole launch chain: the update check's callbacks lead to the update dialog,
        // the agreement dialog or the permission request, and from there to the advert and
        // MainActivity. The version code is sent as a decimal string.
        getAppUpdateInfo(APKVersionCodeUtils.getVersionCode(this) + "", ChannelUtils.getChannel(this));

        // skipView is only looked up when the starting intent carries custom_skip_btn=true;
        // otherwise it stays null, and loadTecentAD receives null as its skip container.
        boolean customSkip = getIntent().getBooleanExtra("custom_skip_btn", false);
        if (customSkip) {
            skipView = findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }

        DeviceUtils.getAndroidId(this);

        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        "".equals(preferences.getString("userId", ""));

    }

    /**
     * 加载开屏广告
     *
     * @param mCodeId          广告代码位
     */
    private void loadSplashAd(String mCodeId) {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // Any load failure leaves the splash screen at once, so the user is never held on an
            // empty container.
            @Override
            public void onError(int code, String message) {
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                // Fires when no ad has arrived within AD_TIME_OUT.
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The ad view is shown only if the container exists and the activity is not
                // already finishing; otherwise the user goes straight on. The interaction listener
                // below is still attached in both cases.
                if (view != null && mSplashContainer != null && !WelcomeActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                } else {
                    goToMainActivity();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Clicks and shows are reported through advertReport with "2" and "1" as
                        // the third argument, and the ad code id as the last.
                        advertReport(ChannelUtils.getChannel(WelcomeActivity.this), "1", "2", "", mCodeId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        advertReport(ChannelUtils.getChannel(WelcomeActivity.this), "1", "1", "", mCodeId);
                    }

                    @Override
                    public void onAdSkip() {
                        // Skipping and the ad's own countdown running out both end the splash the
                        // same way.
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMainActivity();
                    }
                });
                // Only download-type ads get a download listener; the hasShow flag flips to true
                // on the first progress callback and stays true.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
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
        }, AD_TIME_OUT);

    }


    //如果没有获取到广告或者广告已经播放完毕，跳转到主页面
    public void goToMainActivity() {
        // finish() removes this screen from the back stack, so Back from MainActivity does not
        // return to the splash. Several ad callbacks can each reach this method.
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 获取公告
     */
    @Override
    public void getNewAdvert(String channel, String type, String novelId, String position, String doubleId) {
        // Sends a signed request (timestamp plus signature) with the channel, type, novel id and
        // version code, then acts on the reply's platformId and the requested type. position and
        // doubleId are only forwarded to loadAd2 for "video".
        Map<String, String> map = new HashMap();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("channel", channel);
        map.put("type", type);
        map.put("novelId", novelId);
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        ApiServiceUtil.getAdvert(WelcomeActivity.this,map).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity entity) {
                // When the code is "10000", platform "1" acts only for "open" (splash with the
                // advertId from the reply) and "video". Platform "3" acts only for "open", through
                // TencentOpen. Platform "2" and any other platform value go straight to
                // MainActivity.
                if ("10000".equals(entity.getCode())) {
                    if ("1".equals(entity.getData().getPlatformId())) {//穿山甲

                        if (type.equals("banner")||type.equals("chapter")){ //banner广告 首页底部广告


                        }else if (type.equals("open")){//开屏广告
                            String advertId = entity.getData().getAdvertId();
                            loadSplashAd(advertId);
                        }else if (type.equals("video")){
                            loadAd2(entity.getData().getAdvertId(), 1, "1", doubleId, position,novelId);

                        }else if (type.equals("signIn")||type.equals("list")){


                        }else if (type.equals("popup")){//闪屏广告


                        }

                    }else if ("2".equals(entity.getData().getPlatformId())) {
                        goToMainActivity();
                    }else if ("3".equals(entity.getData().getPlatformId())) {
                        String advertId = entity.getData().getAdvertId();

                        if (type.equals("open")){//开屏广告
                            loadTecentAD(WelcomeActivity.this, mSplashContainer, skipView, advertId);
                        }
                    } else {
                        goToMainActivity();
                    }
                } else if ("10001".equals(entity.getCode())) {
                    // When the code is "10001", the server message is shown as a toast before the
                    // user moves on.
                    TToast.show(WelcomeActivity.this, entity.getMessage());
                    goToMainActivity();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed request never blocks startup; the user simply goes to MainActivity.
                goToMainActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The TencentOpen ad is released with the activity and the field is cleared, so a second
        // destroy call cannot reach it.
        if (tencentOpen != null) {
            tencentOpen.onAdDestroy();
            tencentOpen = null;
        }
    }


    /**
     * 获取公告
     */
    private void getAdvert(String channel, String type, String novelId) {
        // Builds the same signed request as getNewAdvert, adding the SDK level and the device id.
        // Platform "1" loads the splash with a fixed code id rather than one from the reply,
        // platforms "2" and "3" go to MainActivity, and errors are ignored.
        Map<String, String> map = new HashMap();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("channel", channel);
        map.put("type", type);
        map.put("novelId", novelId);
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        ApiServiceUtil.getAdvert(WelcomeActivity.this,map).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    if ("1".equals(entity.getData().getPlatformId())) {//穿山甲
                        loadSplashAd("887452115");
                    } else if ("2".equals(entity.getData().getPlatformId())) {
                        goToMainActivity();
                    } else if ("3".equals(entity.getData().getPlatformId())) {
                        goToMainActivity();
                    }

                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(WelcomeActivity.this, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }


    /**
     * Shows the first-run agreement dialog. tv_bty declines, tv_ty agrees, and tv_fw and tv_ys
     * open the service agreement and the privacy terms in EventActivity.
     */
    public void showComLoading() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_rule, null);
        contentView.findViewById(R.id.tv_bty).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Declining keeps "isfirst" true and leaves the dialog open with a toast, so
                // startup does not go on and the next launch shows the agreement again.
                firstRunEditor.putBoolean("isfirst", true);
                firstRunEditor.commit();
                TToast.show(WelcomeActivity.this, "请您同意授权，否则将无法使用中华头条极速版");
            }
        });

        contentView.findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Agreeing closes the dialog and stores false, so later launches skip the
                // agreement.
                cancelComLoading();
                firstRunEditor.putBoolean("isfirst", false);
                firstRunEditor.commit();
                // Runtime permissions exist only from M on; below M the advert step runs at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(mPermissionList);
                } else {
                    authorizedToExecute();
                }

            }
        });

        contentView.findViewById(R.id.tv_fw).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the agreement page in EventActivity without closing the dialog, so the
                // user returns to the same choice.
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, EventActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "http://d.reader-app.example/protocol-mobile.html");
                startActivity(intent);
            }
        });

        contentView.findViewById(R.id.tv_ys).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, EventActivity.class);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("url", "http://d.reader-app.example/privacy-mobile.html");
                startActivity(intent);
            }
        });

        // Back can still dismiss the dialog, but a touch outside it cannot. The window is
        // stretched to the full display size after show().
        comLoadlingDialog = new CustomDialog(this, R.style.customDialog2, R.layout.dialog_rule, contentView);
        comLoadlingDialog.setCanceledOnTouchOutside(false);
        comLoadlingDialog.setCancelable(true);

        comLoadlingDialog.show();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = comLoadlingDialog.getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = d.getWidth(); //宽度设置为屏幕
        p.height = d.getHeight(); //高度设置为屏幕
        comLoadlingDialog.getWindow().setAttributes(p);     //设置生效

    }

    public void cancelComLoading() {
        // The null check covers calls made before the dialog was ever built.
        if (comLoadlingDialog != null && comLoadlingDialog.isShowing()) {
            comLoadlingDialog.dismiss();
        }
    }

    /**
     * Shows the explanation dialog used on the second and later permission attempts. Its button
     * asks the system only for the permissions still missing, and the answer arrives in
     * onRequestPermissionsResult with PERMISSIONS_REQUEST_CODE. Below M the button only closes the
     * dialog.
     */
    public void showPermissionDialog(final List<String> requestPermissionList) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_authority, null);


        contentView.findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions
                            (requestPermissionList.toArray(new String[requestPermissionList.size()]), PERMISSIONS_REQUEST_CODE);
                }
                cancelPermissionDialog();

            }
        });

        permissionDialog = new CustomDialog(this, R.style.customDialog2, R.layout.dialog_authority, contentView);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setCancelable(true);

        permissionDialog.show();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = permissionDialog.getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = d.getWidth(); //宽度设置为屏幕
        p.height = d.getHeight(); //高度设置为屏幕
        permissionDialog.getWindow().setAttributes(p);     //设置生效

    }

    public void cancelPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }


    /**
     * True until the first system permission request has been made; after that, any request for
     * still-missing permissions goes through showPermissionDialog first.
     */
    boolean isFirst = true;

    //请求和检查权限
    public void requestPermissions(String[] permissions) {
        List<String> requestPermissionList = new ArrayList<>();
        for (String p : permissions) {
            boolean permissionGranted = getPackageManager().checkPermission(p, getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted) {
                requestPermissionList.add(p);
            }
        }
        if (requestPermissionList.isEmpty()) {
            authorizedToExecute();
        } else {

            if (isFirst) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions
                            (requestPermissionList.toArray(new String[requestPermissionList.size()]), PERMISSIONS_REQUEST_CODE);
                }
                // isFirst is cleared after the first attempt even below M, where no request is
                // made.
                isFirst = false;
            } else {
                showPermissionDialog(requestPermissionList);
            }
        }
    }

    /**
     * An empty grantResults, which happens when a request is interrupted, is ignored. Otherwise
     * the denied permissions are collected by matching indexes in permissions and grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                //拒绝或者弹窗提示用户给权限
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            String deniedPermission = permissions[i];
                            deniedPermissions.add(deniedPermission);
                        }
                    }
                    if (deniedPermissions.isEmpty()) {
                        authorizedToExecute();
                    } else {
                        // showRationale stays true only if every denied permission may still be
                        // asked for again; the first one that may not (below M, always) breaks
                        // with false. Example: storage denied once (true) plus phone denied with
                        // "don't ask again" (false) opens the settings dialog.
                        boolean showRationale = true;
                        for (String deniedPermission : deniedPermissions) {
                            showRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? shouldShowRequestPermissionRationale(deniedPermission) : false;
                            if (!showRationale) {
                                break;
                            }
                        }
                        if (showRationale) {
                            // isFirst is already false at this point, so this repeat request goes
                            // through showPermissionDialog rather than straight to the system.
                            requestPermissions(mPermissionList);
                        } else {
                            //提示用户去应用设置界面手动开启权限
                            showPermissionSettingsDialog();
                        }
                    }

                }
                break;
        }
    }


    /**
     * Shows the update dialog with the server's text and version name. Close continues startup
     * when forceUpdateFlg is "0" and finishes the app's launch when it is "1". The confirm button
     * starts the download and leaves the dialog open.
     */
    public void showUpdateDialog(final UpdateInfoEntity data) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_updata, null);
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(data.getData().getUpdateContent());
        ((TextView) contentView.findViewById(R.id.tv_version)).setText(data.getData().getVersionName());

        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(data.getData().getForceUpdateFlg())) {
                    cancelUpdateDialog();
                    // Close follows the same next step as startWithoutUpdate: the agreement on
                    // first run, otherwise the permission request.
                    if (firstRunPrefs.getBoolean("isfirst", true)) {
                        showComLoading();
                    } else {
                        WelcomeActivity.this.requestPermissions(mPermissionList);
                    }
                } else if ("1".equals(data.getData().getForceUpdateFlg())) {
                    finish();
                }
            }
        });

        contentView.findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TToast.show(WelcomeActivity.this, "正在下载...");
                // The download id returned by enqueue is what the receiver uses to pick out this
                // download's completion broadcast.
                long reqid = downLoadApk(WelcomeActivity.this, "百年免费小说", data.getData().getUpdateAddress());
                listener(reqid);
            }
        });

        updateDialog = new CustomDialog(this, R.style.customDialog2, R.layout.dialog_rule, contentView);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(true);

        updateDialog.show();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = updateDialog.getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = d.getWidth(); //宽度设置为屏幕
        p.height = d.getHeight(); //高度设置为屏幕
        updateDialog.getWindow().setAttributes(p);     //设置生效

    }

    public void cancelUpdateDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }


    /**
     * @param url apk的下载地址
     * @return 下载任务的id
     */
    public long downLoadApk(Context context, String title, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 设置允许使用的网络类型，这里只允许wifi
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "zhttjsb.apk");
        // 下载的过程可以在通知栏中查看，完成和失败也会有提示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(title);
        request.setDescription("下载完成后请点击打开");
        // 设置为可见和可管理
        request.setVisibleInDownloadsUi(true);
        // 允许扫描
        request.allowScanningByMediaScanner();
        request.setMimeType("application/vnd.android.package-archive");
        DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        return dManager.enqueue(request);
    }


    /**
     * ACTION_DOWNLOAD_COMPLETE is sent for every download, so the receiver acts only when the
     * broadcast's id matches downloadId. It then reads the local URI, starts the installer, closes
     * the cursor and unregisters itself, so it fires at most once.
     */
    private void listener(final long downloadId) {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (reference == downloadId) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    if (cursor.moveToFirst()) {
                        int openUriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        String openUri = cursor.getString(openUriIdx);
                        // COLUMN_LOCAL_URI can be null, for example after a failed download; in
                        // that case no installer is started, but the receiver is still removed.
                        if (openUri != null) {
                            openAPK(openUri);
                        }
                    }
                    cursor.close();
                    unregisterReceiver(this);
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }


    /**
     * Turns the file URI string from DownloadManager into a file path. From N on, the path is
     * wrapped in a content URI through FileProvider, whose authority string must match the
     * provider declared for the app; before N, a plain file URI is passed to the installer.
     */
    private void openAPK(String apkPath) {

        Uri contentUri, apkUri = Uri.parse(apkPath);

        File file = new File(apkUri.getPath());

        String path = file.getAbsolutePath();

        Intent install = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            contentUri = FileProvider.getUriForFile(this, "com.galvovo.novel.download.fileprovider", new File(path));
//7.0加入的临时权限，如不加这行代码则插不上APK
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {

            contentUri = Uri.fromFile(file);

        }

        install.setDataAndType(contentUri, "application/vnd.android.package-archive");

        startActivity(install);


    }


    /**
     * Shown when a denied permission can no longer be requested in-app. It reuses the permission
     * dialog layout, but its button closes the dialog and opens the app's permission settings
     * through PermissionUtil.
     */
    public void showPermissionSettingsDialog() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_authority, null);
        contentView.findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelPermissionSettingsDialog();
                PermissionUtil.gotoPermission(WelcomeActivity.this);

            }
        });

        permissionSettingsDialog = new CustomDialog(this, R.style.customDialog2, R.layout.dialog_authority, contentView);
        permissionSettingsDialog.setCanceledOnTouchOutside(false);
        permissionSettingsDialog.setCancelable(true);

        permissionSettingsDialog.show();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = permissionSettingsDialog.getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = d.getWidth(); //宽度设置为屏幕
        p.height = d.getHeight(); //高度设置为屏幕
        permissionSettingsDialog.getWindow().setAttributes(p);     //设置生效
    }


    public void cancelPermissionSettingsDialog() {
        if (permissionSettingsDialog != null && permissionSettingsDialog.isShowing()) {
            permissionSettingsDialog.dismiss();
        }
    }


    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 获取版本更新
     */
    private void getAppUpdateInfo(String versionNo, String channelId) {
        final Map<String, String> map = new HashMap();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("versionNo", versionNo);
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("channelId", channelId);
        ApiServiceUtil.getAppUpdateInfo(WelcomeActivity.this,map).subscribe(new Subscriber<UpdateInfoEntity>() {
            @Override
            public void onCompleted(UpdateInfoEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    if ("1".equals(entity.getData().getStatus())) {
                        showUpdateDialog(entity);
                    } else {
                        if (firstRunPrefs.getBoolean("isfirst", true)) {
                            showComLoading();
                        } else {
                            WelcomeActivity.this.requestPermissions(mPermissionList);
                        }
                    }
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(WelcomeActivity.this, entity.getMessage());
                    startWithoutUpdate();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                startWithoutUpdate();
            }
        });
    }

    /** The start's next step when no update is offered: the first-run agreement, else the permissions. */
    private void startWithoutUpdate() {
        if (firstRunPrefs.getBoolean("isfirst", true)) {
            showComLoading();
        } else {
            requestPermissions(mPermissionList);
        }
    }


    private int minSplashTimeWhenNoAD = 2000;
    private boolean needStartDemoList = true;


    /**
     * Keeps the TencentOpen instance in a field so onDestroy can release it. Reports from it pass
     * their own type string as advertReport's third argument, where the other splash path passes
     * "1" or "2".
     */
    private void loadTecentAD(Activity mActivity, ViewGroup container, View skipContainer, final String advertId) {
        tencentOpen = new TencentOpen(mActivity, advertId, container, skipContainer);
        tencentOpen.Builder().loadAd();
        tencentOpen.setAdvertReportListener(new AdvertReportListener() {
            @Override
            public void onAdvertReport(String type) {
                advertReport(ChannelUtils.getChannel(WelcomeActivity.this), "1", type, "", advertId);
            }
        });
    }


    /**
     * Reached only when no permission is missing, or directly below M after agreeing. It requests
     * the "open" advert with position "1" and an empty novel id and double id.
     */
    public void authorizedToExecute() {

        getNewAdvert(ChannelUtils.getChannel(this), "open", "", "1", "");

    }

    /**
     * Sets the SDK's HTTPS support off before loading. Closing the landing page, dismissing the ad
     * and failing to load all go to MainActivity, while showing and clicking only log. Building
     * the SplashAd with mSplashContainer is what starts the load.
     */
    private void fetchSplashAD(String adId) {
        AdSettings.setSupportHttps(false);
        SplashLpCloseListener listener = new SplashLpCloseListener() {
            @Override
            public void onLpClosed() {
                Toast.makeText(WelcomeActivity.this, "lp页面关闭", Toast.LENGTH_SHORT).show();
                goToMainActivity();
            }

            @Override
            public void onAdDismissed() {
                Log.i("RSplashActivity", "onAdDismissed");
                goToMainActivity();
            }

            @Override
            public void onAdFailed(String arg0) {
                Log.i("RSplashActivity", arg0);
                goToMainActivity();
            }

            @Override
            public void onAdPresent() {
                Log.i("RSplashActivity", "onAdPresent");
            }

            @Override
            public void onAdClick() {
                Log.i("RSplashActivity", "onAdClick");
            }
        };

        /**
         * 构造广告物料加载方法
         * @context : 广告容器的context
         * @container : 广告容器，用于接受sdk内部显示的联盟广告view
         * @listener : 加载广告成功/失败的回调
         * @adPlaceID : 广告物料的ID
         * @canClick : 是否在开屏页面响应点击
         */
        new SplashAd(this, mSplashContainer, listener, adId, true);
    }

}
