/*
 * Shows one novel's detail page: it reads the book id from the launching intent, fetches the book
 * info and chapter list from the server, and fills the header, stats, summary and a four-column
 * grid of recommended books. Buttons add the book to the shelf, open the catalog, start reading,
 * open a bottom share sheet, or open a download popup that plays a reward video; the video's show
 * callback records the download on the server. After a shelf or download change, a second info
 * request refreshes the two button pairs. Ads come from getAdvert, whose platformId selects either
 * the TTAdNative loaders or the Tecent* wrappers; the dialogs share the mExpressContainerDialog
 * and mTTAd slots. Every server call builds a map with callTime and a sign, treats code "10000" as
 * success and shows the server's message for "10001".
 */
package com.galvovo.novel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.galvovo.novel.IBookClick4;
import com.galvovo.novel.R;
import com.galvovo.novel.TTAdManagerHolder;
import com.galvovo.novel.adapter.BookListRecomAdapter;
import com.galvovo.novel.advertisement.adinterfaces.AdvertReportListener;
import com.galvovo.novel.advertisement.adinterfaces.BaseAdShowListener;
import com.galvovo.novel.advertisement.banner.TecentBanner;
import com.galvovo.novel.advertisement.nativead.TecentNativeAd;
import com.galvovo.novel.advertisement.reward.TecentRewardVideo;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.dialog.DislikeDialog;
import com.galvovo.novel.model.AdvertEntity;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.model.BookInfoEntity;
import com.galvovo.novel.model.CatalogListEntity;
import com.galvovo.novel.model.CompleteTaskEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.novelpackage.database.AppDatabase;
import com.galvovo.novel.novelpackage.model.standard.BookBaseInfo;
import com.galvovo.novel.novelpackage.model.standard.BookMenuItemInfo;
import com.galvovo.novel.novelpackage.util.UtilityBusiness;
import com.galvovo.novel.novelpackage.util.UtilitySecurity;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.ChannelUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.utils.ComSharedPreferences;
import com.galvovo.novel.utils.UtilityException;
import com.galvovo.novel.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookInfoActivity extends BaseActivity implements IBookClick4{
    private ImageView iv_close;
    private ImageView iv_close1;
    private RelativeLayout rl_xq;
    private RelativeLayout rl_xq1;
    private ImageView gif_bg;
    /**
     * Comes from the intent's "id" extra. Requests send it as a string, but onCreate, toRead and
     * getChapterList parse it with Integer.parseInt, so it has to be a decimal integer; a missing
     * or non-numeric value throws in onCreate.
     */
    String bookId;
    /**
     * coverImg, title and author stay null until getNovelInfo succeeds. The catalog intent, toRead
     * and share read them at click time, so a tap before the reply arrives passes nulls.
     */
    String coverImg;
    String title;
    String author;
    /**
     * Only one of tv_addbookself and tv_addbookselfed is visible at a time. The server's
     * isBookshelf flag picks which: "1" shows the already-added view.
     */
    TextView tv_addbookself;
    TextView tv_addbookselfed;
    /**
     * Works like the shelf pair. With isBookDownload "1", tv_downloaded is shown; any other value
     * shows tv_download, whose click opens the reward-video download popup.
     */
    TextView tv_download;
    TextView tv_downloaded;
    /**
     * These show the server's shelf, download and hit counts exactly as strings, with no
     * formatting applied.
     */
    TextView tv_dqjb;
    TextView tv_jrjb;
    TextView tv_hy;
    TextView tv_ml;
    RecyclerView mRecyclerView;
    /**
     * Its label is chosen in onCreate from the local read history, before any network reply, and a
     * tap always goes through toRead.
     */
    TextView tvDpRead;
    BookListRecomAdapter mBookListRecomAdapter;
    TextView tv_words;
    TextView tv_content;
    /**
     * Cover URL used as the share thumbnail. getNovelInfo sets it alongside coverImg, so the two
     * hold the same value once the info has loaded.
     */
    String old_pic;
    TextView tv_score;
    /**
     * Tapping it opens the share sheet. It is also the anchor view that places that popup at the
     * bottom of the window.
     */
    RelativeLayout rl_right;
    LinearLayout layout_about_container;
    /**
     * At most one instance of each wrapper is kept; a new load replaces the field. onDestroy
     * releases whichever instances exist.
     */
    private TecentBanner tecentBanner;
    private TecentNativeAd tecentNativeAd;
    private TecentRewardVideo tecentRewardVideo;
    /**
     * Replaced on each sharePop call. The option clicks dismiss the popup held here, which is the
     * one they were attached to.
     */
    private PopupWindow sharePopupWindow;
    /**
     * Created in onCreate. Both loadExpressAd overloads and loadAd2 call it directly, so ad
     * replies must not arrive before onCreate has run; every request that leads to them is started
     * from onCreate or later.
     */
    private TTAdNative mTTAdNative;
    /**
     * Page banner slot, bound once in onCreate and used only by the "chapter" placement.
     */
    FrameLayout mExpressContainerBanner;
    /**
     * Reassigned to the express_container of whichever dialog was built last: DownLoadPopup,
     * AddBookshelfPopup or showComLoading. Dialog ads, including ones whose reply arrives late,
     * and dislike removal all target the current value.
     */
    FrameLayout mExpressContainerDialog;
    /**
     * Both express loaders write this field, so it holds the most recently loaded express ad.
     * onDestroy destroys only that one.
     */
    TTNativeExpressAd mTTAd;

    TextView tv_bookname;
    TextView tv_author;
    ImageView imageView;
    /**
     * Built once in onCreate from bookId and the stored H5 user id, then reused by every share
     * option.
     */
    String shareUrl;
    /**
     * Set just before render() so the render callbacks can log elapsed milliseconds. If both
     * loaders render close together, each overwrites it.
     */
    private long startTime = 0;
    TextView tv_bq;
    /**
     * Set to true on the first onDownloadActive from a download-type express ad. Nothing resets
     * it, and it has no effect elsewhere.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Of these three, only comLoadlingDialog is assigned, by showComLoading. Its click handlers
     * null-check it before dismissing.
     */
    CustomDialog comLoadlingDialog;
    CustomDialog comLoadlingDialog1;
    CustomDialog comLoadlingDialog2;
    /**
     * Share description. If the book summary is longer than 30 characters it holds the first 25
     * characters; otherwise it holds the whole summary.
     */
    String summary;
    private ImageView iv_close2;
    private ImageView gif_bg1;
    private ImageView gif_bg2;
    private RelativeLayout rl_xq2;
    /**
     * Set by the download popup's confirm tap and cleared by the first reward-video show callback,
     * from either ad platform, which then calls addBookDownload. The download is therefore
     * recorded when the video starts, not when it finishes or grants a reward.
     */
    private Boolean isDownLoad=false;
    /**
     * Bound in DownLoadPopup.onCreate. The confirm view's current text decides whether the next
     * tap starts reading or starts another video request.
     */
    TextView tv_down_title;
    TextView tv_down_confirm;
    /**
     * Set in onRewardVideoAdLoad and shown from onRewardVideoCached, which relies on the load
     * callback arriving first.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Binds views, creates the ad client, and then starts three independent requests: novel info,
     * chapter list and the page banner ad. Their replies may arrive in any order, and the calls do
     * not depend on one another. The read-button label is chosen synchronously from the local
     * database, so it is correct even before the info reply arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookinfo);
        layout_about_container = findViewById(R.id.layout_about_container);
        setStatusBar();
        mExpressContainerBanner = this.findViewById(R.id.express_container);
        // The ad client has to exist before getNewAdvert runs a few lines below, and before any
        // dialog requests an ad.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // Every later request and the local database lookups key off this value, which is why it
        // is read before getNovelInfo.
        bookId = getIntent().getStringExtra("id");
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sp.getString("userIdh5", "");
        // The link reads the "userIdh5" preference, while the API calls read "userId". With no
        // stored value, the link ends in an empty userId parameter, for example
        // "...?novelId=42&userId=".
        shareUrl = "http://share.example/fiction-share.html" + "?novelId=" + bookId + "&userId=" + userId;
        // Asynchronous: the title, author, cover and button states fill in when the reply arrives.
        // Until then, the click handlers below see null fields.
        getNovelInfo();

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens CatalogListActivity2 with the id plus whatever title, author and cover have loaded
        // so far.
        tv_ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BookInfoActivity.this, CatalogListActivity2.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("coverImg", coverImg);
                intent.putExtra("title", title);
                intent.putExtra("author", author);
                startActivity(intent);
            }
        });
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePop();
            }
        });
        // Passes the current bookId; success shows the shelf popup and refreshes the buttons from
        // the server.
        tv_addbookself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBookshelf(bookId);
            }
        });
        // Integer.parseInt throws NumberFormatException for a non-numeric id, and this call is not
        // caught. A true result selects the continue-reading label, false the start-reading label.
        boolean read = AppDatabase.getInstance().ReadHistoryDao().existsRealRead(Integer.parseInt(bookId));
        String readTxt = getString(read ? R.string.DetailPreviewActivity_continueRead : R.string.DetailPreviewActivity_startRead);
        UtilitySecurity.setText(tvDpRead, readTxt);
        tvDpRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRead();
            }
        });
        // Four recommendations per row, scrolling vertically and not reversed. The adapter itself
        // is attached later, once getNovelInfo succeeds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is the popup heading and the second its confirm label.
                // Because that label differs from the read label, the first tap on confirm starts
                // the reward-video download flow.
                showDownLoadDialog("观看视频可免费下载正本小说没有网络也能看", "立即下载");
            }
        });

        // The reply is written to the local chapter table under this book id, separately from the
        // info request.
        getChapterList(bookId);
        // Requests the page banner with type "chapter". Whatever position is passed here, the
        // chapter branch of getNewAdvert hands "5" to the loaders, so "5" is what gets reported.
        getNewAdvert(ChannelUtils.getChannel(this),"chapter", "", "0", "");
    }
    /**
     * Makes the status bar translucent over layout_about_container. It has to run after that view
     * is bound, because it needs the reference.
     */
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }
    /**
     * Inflates the share sheet and shows it at once. WeChat and QQ share the same URL, summary and
     * title and then close the sheet; rl_bo only closes it. Each call builds a new popup.
     */
    private void sharePop() {
        // 从底部弹出分享菜单
        View shareView = LayoutInflater.from(this).inflate(R.layout.select_share1, null);
        // Full-height popup, kept in sharePopupWindow so each option's click can dismiss it.
        sharePopupWindow = initPopuWindowFromBottom(shareView, rl_right, true);
        View wechate=shareView.findViewById(R.id.wechate);
        wechate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN, shareUrl, summary, title);
                sharePopupWindow.dismiss();
            }
        });
        View qq=shareView.findViewById(R.id.qq);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QQ, shareUrl, summary, title);
                sharePopupWindow.dismiss();
            }
        });
        View rl_bo=shareView.findViewById(R.id.rl_bo);
        rl_bo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sharePopupWindow.dismiss();
            }
        });

    }
    /**
     * Builds a focusable PopupWindow, full width and either full or content height depending on
     * isFull, sets the content, and shows it at the bottom of the anchor view's window before
     * returning. Callers therefore get a popup that is already showing.
     */
    public PopupWindow initPopuWindowFromBottom(View contentView, View view, boolean isFull) {
        PopupWindow pw = new PopupWindow(this);
        pw.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        if (isFull) {
            pw.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // 设置背景图片
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Focusable so the popup takes input focus and receives the back key, ahead of the
        // activity.
        pw.setFocusable(true);
        pw.setContentView(contentView);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // 在底部显示
        pw.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        return pw;
    }
    /**
     * Builds a web share card from the URL, title and description, with old_pic as the thumbnail,
     * and opens the chosen platform. Only onResult calls completeTask; start, error and cancel do
     * nothing. old_pic is still null if getNovelInfo has not succeeded yet.
     */
    public void share(SHARE_MEDIA shareMedia, String shareUrl, String description, String title) {
        //缩略图
        UMImage image = new UMImage(this, old_pic);
        UMWeb web = new UMWeb(shareUrl);
        //标题
        web.setTitle(title);
        web.setThumb(image);
        //描述
        web.setDescription(description);
        new ShareAction(this).setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // A finished share is what triggers the task report; a cancelled or failed
                        // share does not.
                        completeTask();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).share();
    }

    //    获取小说详情
    private void getNovelInfo() {
        // Fetches the book detail for the logged-in user, which may be an empty id, and on success
        // fills every view on the page. The same request is repeated by
        // refreshShelfAndDownloadButtons, which only updates the buttons.
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        // The sign is computed from the same userId that is sent below. Ad requests instead sign
        // with "0".
        map.put("sign", SignatureUtils.signature(userId));
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", android.os.Build.VERSION.SDK_INT + "");
        map.put("userId", userId);
        map.put("id", bookId);

        ApiServiceUtil.getNovelInfo(this, map).subscribe(new Subscriber<BookInfoEntity>() {
            @Override
            public void onCompleted(BookInfoEntity model) {

                // "10000" is success and "10001" shows the server's message; a network error shows
                // its own message (onError below).
                if ("10000".equals(model.getCode())) {
                    // These three fields also feed toRead, the catalog intent and share, so they
                    // are stored as fields instead of being used only for display.
                    title = model.getData().getNovel().getTitle();
                    author = model.getData().getNovel().getAuthor();
                    coverImg = model.getData().getNovel().getImg();

                    tv_bookname.setText(title);
                    tv_dqjb.setText(model.getData().getNovel().getShelf());
                    tv_jrjb.setText(model.getData().getNovel().getDownload());
                    tv_hy.setText(model.getData().getNovel().getHits());
                    // The chapter count comes from the info reply, not from the chapter list
                    // request, so the two can differ if the server's data differs.
                    tv_ml.setText("查看目录共" + model.getData().getNovel().getChaptersCount() + "章");

                    tv_author.setText("作者：" + model.getData().getNovel().getAuthor());
                    tv_words.setText(model.getData().getNovel().getWords() + "字");
                    // The cover is loaded with a 20-pixel corner radius. BookInfoActivity.this
                    // ties the request to the activity's lifecycle.
                    Glide.with(BookInfoActivity.this)
                            .load(model.getData().getNovel().getImg())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                            .into(imageView);

                    tv_content.setText(model.getData().getNovel().getSummary());
                    tv_bq.setText("版权：" + model.getData().getNovel().getChannel_str());

                    // A new adapter is created on every successful reply. Passing the activity as
                    // the third argument routes recommendation taps to bookClick4.
                    mBookListRecomAdapter = new BookListRecomAdapter(BookInfoActivity.this, model.getData().getRecommend(), BookInfoActivity.this);
                    mRecyclerView.setAdapter(mBookListRecomAdapter);
                    // Example: a 40-character summary becomes its first 25 characters, a
                    // 31-character one is also cut to 25, and a 30-character one is kept whole.
                    // The cut only affects the share text; tv_content shows the full summary.
                    if (model.getData().getNovel().getSummary().length() > 30) {
                        summary = model.getData().getNovel().getSummary().substring(0, 25);
                    } else {
                        summary = model.getData().getNovel().getSummary();
                    }
                    old_pic=model.getData().getNovel().getImg();
                    tv_score.setText(model.getData().getNovel().getScore());
                    // Any value other than "1", including null, shows the add button. The same
                    // rule appears in refreshShelfAndDownloadButtons and must stay consistent with
                    // it.
                    if ("1".equals(model.getData().getNovel().getIsBookshelf())) {
                        tv_addbookself.setVisibility(View.GONE);
                        tv_addbookselfed.setVisibility(View.VISIBLE);
                    } else {
                        tv_addbookself.setVisibility(View.VISIBLE);
                        tv_addbookselfed.setVisibility(View.GONE);
                    }
                    if ("1".equals(model.getData().getNovel().getIsBookDownload())) {
                        tv_download.setVisibility(View.GONE);
                        tv_downloaded.setVisibility(View.VISIBLE);
                    } else {
                        tv_download.setVisibility(View.VISIBLE);
                        tv_downloaded.setVisibility(View.GONE);
                    }
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(BookInfoActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                TToast.show(BookInfoActivity.this, msg);
            }
        });

    }
    /**
     * Repeats the info request with identical parameters but only flips the shelf and download
     * button pairs. Network errors are ignored here, unlike in getNovelInfo. It runs after a
     * successful shelf add or download record, so the buttons follow the server's state rather
     * than a local guess.
     */
    private void refreshShelfAndDownloadButtons() {
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", android.os.Build.VERSION.SDK_INT + "");
        map.put("userId", userId);
        map.put("id", bookId);

        ApiServiceUtil.getNovelInfo(this, map).subscribe(new Subscriber<BookInfoEntity>() {
            @Override
            public void onCompleted(BookInfoEntity model) {

                if ("10000".equals(model.getCode())) {
                    if ("1".equals(model.getData().getNovel().getIsBookshelf())) {
                        tv_addbookself.setVisibility(View.GONE);
                        tv_addbookselfed.setVisibility(View.VISIBLE);
                    } else {
                        tv_addbookself.setVisibility(View.VISIBLE);
                        tv_addbookselfed.setVisibility(View.GONE);
                    }
                    if ("1".equals(model.getData().getNovel().getIsBookDownload())) {
                        tv_download.setVisibility(View.GONE);
                        tv_downloaded.setVisibility(View.VISIBLE);
                    } else {
                        tv_download.setVisibility(View.VISIBLE);
                        tv_downloaded.setVisibility(View.GONE);
                    }
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(BookInfoActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });

    }

    /**
     * Packs the numeric id and the loaded metadata into a BookBaseInfo and hands it to
     * UtilityBusiness.toRead. Any exception, including a NumberFormatException from the id, goes
     * to UtilityException instead of propagating. Called from the read button and from every
     * dialog's read action.
     */
    private void toRead() {
        try {
            BookBaseInfo bookBaseInfo = new BookBaseInfo();
            bookBaseInfo.bookId = Integer.parseInt(bookId);
            bookBaseInfo.title = title;
            bookBaseInfo.author = author;
            bookBaseInfo.coverImg = coverImg;
            UtilityBusiness.toRead(this, bookBaseInfo);
        } catch (Exception ex) {
            UtilityException.catchException(ex);
        }
    }
    /**
     * Records the download for this user and book, then refreshes the buttons on success. It is
     * reached only from a reward-video show callback while isDownLoad is true.
     */
    private void addBookDownload() {
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", android.os.Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);
        map.put("id", bookId);

        ApiServiceUtil.addBookDownload(this, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel model) {

                if ("10000".equals(model.getCode())) {
                    refreshShelfAndDownloadButtons();
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(BookInfoActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                TToast.show(BookInfoActivity.this, msg);
            }
        });
    }
    /**
     * On success it shows the shelf popup, which itself requests a dialog ad and offers to start
     * reading, and it refreshes the buttons from the server. Both network errors and "10001"
     * produce a toast.
     */
    private void addBookshelf(String id) {
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", android.os.Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);
        map.put("id", id);

        ApiServiceUtil.addBookshelf(this, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel model) {

                if ("10000".equals(model.getCode())) {
                    showAddBookshelfDialog();
                    refreshShelfAndDownloadButtons();
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(BookInfoActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                TToast.show(BookInfoActivity.this, msg);
            }
        });
    }

    /**
     * Starts a new instance of this same activity with the tapped book's id. Each tap adds another
     * detail page to the back stack, and the back button leaves them in reverse order.
     */
    @Override
    public void bookClick4(BookInfoEntity.DataBean.RecommendBean bookBean) {
        Intent intent = new Intent();
        intent.setClass(BookInfoActivity.this, BookInfoActivity.class);
        intent.putExtra("id", bookBean.getId());
        startActivity(intent);
    }

    /**
     * Fetches the catalog without userId or deviceId. Each entry becomes a BookMenuItemInfo, with
     * the id parsed as a long and the title as the name, kept in server order; the list is then
     * passed to ChapterDao().addChapter under the numeric book id. Network errors are ignored.
     */
    private void getChapterList(String id) {
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", android.os.Build.VERSION.SDK_INT + "");
        map.put("id", id);

        ApiServiceUtil.getChapterList(this, map).subscribe(new Subscriber<CatalogListEntity>() {
            @Override
            public void onCompleted(CatalogListEntity model) {

                if ("10000".equals(model.getCode())) {
                    List<BookMenuItemInfo> chapterList = new ArrayList<>();
                    // Example: entries with ids "11", "12" and "13" become menu items 11L, 12L and
                    // 13L in that order. A non-numeric id makes Long.parseLong throw inside this
                    // callback.
                    for (int i = 0; i < model.getData().size(); i++) {
                        BookMenuItemInfo bookMenuItemInfo = new BookMenuItemInfo();
                        bookMenuItemInfo.id = Long.parseLong(model.getData().get(i).getId());
                        bookMenuItemInfo.name = model.getData().get(i).getTitle();
                        chapterList.add(bookMenuItemInfo);
                    }
                    AppDatabase.getInstance().ChapterDao().addChapter(Integer.parseInt(bookId), chapterList);
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(BookInfoActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });

    }
    /**
     * Reports a completed share task for the stored user. A "10000" reply changes nothing on
     * screen; only "10001" shows the server's message, and network errors are silent.
     */
    private void completeTask() {
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", android.os.Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);

        ApiServiceUtil.completeTask(this, map).subscribe(new Subscriber<CompleteTaskEntity>() {
            @Override
            public void onCompleted(CompleteTaskEntity model) {

                if ("10000".equals(model.getCode())) {

                } else if ("10001".equals(model.getCode())) {
                    TToast.show(BookInfoActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });

    }

    /**
     * Requests the page ad for a placement type, signed with "0". platformId "1" loads a 360x50
     * TTAdNative banner into the page slot, and "3" loads a TecentBanner into the same slot. Any
     * other platform id, or any type other than "chapter", loads nothing. The loaders always
     * receive position "5" and an empty novelId.
     */
    @Override
    public void getNewAdvert(String channel, String type, String novelId, String position,String doubleId) {
        Map<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));

        map.put("channel", channel);
        map.put("type", type);
        map.put("novelId", novelId);
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        ApiServiceUtil.getAdvert(this, map).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity model) {

                if ("10000".equals(model.getCode())) {
                    String platformId = model.getData().getPlatformId();
                    if ("1".equals(platformId)) {
                        if (type.equals("chapter")) {
                            loadExpressAd(model.getData().getAdvertId(), 360, 50, "5", "");
                        }
                    } else if ("3".equals(platformId)) {
                        String advertId=model.getData().getAdvertId();
                        if (type.equals("chapter")) {
                            loadTecentBannerAd(advertId,mExpressContainerBanner,"5","");
                        }
                    }

                } else if ("10001".equals(model.getCode())) {
                    TToast.show(BookInfoActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }

    /**
     * super.onDestroy runs first, then each ad wrapper that exists is released. Only
     * tecentNativeAd is set back to null afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tecentNativeAd != null) {
            tecentNativeAd.onAdDestroy();
            tecentNativeAd=null;
        }
        if (tecentBanner != null) {
            tecentBanner.onAdDestroy();
        }
        if (tecentRewardVideo != null) {
            tecentRewardVideo.onAdDestroy();
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
    /**
     * Starts loading into the given container, then forwards every event the wrapper reports to
     * advertReport with the current channel, the given position and novelId, and advertId. The
     * event string passes through unchanged.
     */
    private void loadTecentNativeAd(String advertId, ViewGroup viewGroup,String position,String novelId) {
        tecentNativeAd = new TecentNativeAd(this, advertId, viewGroup);
        tecentNativeAd.Builder()
                .loadAd();

        tecentNativeAd.setAdvertReportListener(new AdvertReportListener() {
            @Override
            public void onAdvertReport(String event) {
                advertReport(ChannelUtils.getChannel(BookInfoActivity.this),position,event,novelId,advertId);
            }
        });
    }
    /**
     * Same forwarding as the native-ad loader, but it shows a TecentBanner. The only caller passes
     * the page banner slot.
     */
    private void loadTecentBannerAd(String advertId, ViewGroup viewGroup,String position,String novelId) {
        tecentBanner = new TecentBanner(this, advertId, viewGroup);
        tecentBanner.Builder()
                .loadAd();
        tecentBanner.setAdvertReportListener(new AdvertReportListener() {
            @Override
            public void onAdvertReport(String event) {
                advertReport(ChannelUtils.getChannel(BookInfoActivity.this),position,event,novelId,advertId);
            }
        });
    }
    /**
     * Loads with the wrapper's volume option set to false and shows the video as soon as
     * onADLoadSus finds a loaded ad. onShow consumes isDownLoad and reports event "1"; onClick
     * reports event "2"; load failure and reward do nothing.
     */
    private void loadTecentRewardVideoAd(String advertId,String position) {
        tecentRewardVideo = new TecentRewardVideo(this, advertId);
        tecentRewardVideo.Builder()
                .setVolumeOm(false)
                .loadAd();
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

            @Override
            public void onClose() {
                // Reopens the download popup with the read label. Its confirm tap now reaches
                // toRead instead of requesting another video.
                showDownLoadDialog("全本小说已完成", "立即阅读");
            }

            @Override
            public void onReward(Map<String,Object> map) {

            }

            @Override
            public void onShow() {
                if (isDownLoad) {
                    isDownLoad=false;
                    addBookDownload();
                }
                advertReport(ChannelUtils.getChannel(BookInfoActivity.this),position, "1", "",advertId);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onClick() {
                advertReport(ChannelUtils.getChannel(BookInfoActivity.this),position, "2", "",advertId);
            }
        });
    }
    /**
     * Clears the page slot and asks for up to three banner express ads of the given size, keeping
     * only the first. The ad view is added only in onRenderSuccess, which also reports show event
     * "1"; clicks report "2". A load error leaves the slot empty, and an empty list returns with
     * nothing changed.
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight, String position,String novelId) {
        mExpressContainerBanner.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        Log.v("ad--", "chapter" + codeId);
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
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        advertReport(ChannelUtils.getChannel(BookInfoActivity.this),position, "2", novelId,codeId);
                        Log.v("ad--Clicked", "chapter" + codeId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.v("ad--Show", "chapter" + codeId);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                        //返回view的宽高 单位 dp
                        mExpressContainerBanner.removeAllViews();
                        mExpressContainerBanner.addView(view);
                        advertReport(ChannelUtils.getChannel(BookInfoActivity.this),position, "1", novelId,codeId);
                    }
                });
                // A download listener is attached only for download-type ads. Its only effect is
                // setting mHasShowDownloadActive.
                if (mTTAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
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
                //render, 会触发render回调
                startTime = System.currentTimeMillis();

                // Rendering is asynchronous. The view reaches the container only through
                // onRenderSuccess; a render failure is just logged and the slot stays empty.
                mTTAd.render();
            }
        });
    }
    /**
     * Shows a centred DownLoadPopup that ignores outside touches and the back key, so only its
     * close icon, the read action or the 5-second timer after a download tap dismisses it. title
     * becomes the heading and content the confirm label.
     */
    private void showDownLoadDialog(String title,String content) {
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new DownLoadPopup(this,title,content))
                .show();
    }
    /**
     * The popup writes the activity's tv_down_* fields and mExpressContainerDialog. Opening it
     * therefore redirects later dialog ads into its own container.
     */
    public class DownLoadPopup extends CenterPopupView {
        private String title;
        private String confirm;
        public DownLoadPopup(@NonNull Context context,String title,String confirm) {
            super(context);
            this.title=title;
            this.confirm =confirm;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tv_down_title = findViewById(R.id.tv_title);
            tv_down_confirm = findViewById(R.id.tv_confirm);
            tv_down_title.setText(title);
            tv_down_confirm.setText(confirm);
            tv_down_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label decides the mode. The read label, set when a reward video closes,
                    // opens the reader and dismisses. Any other label starts the download flow,
                    // including the download label set in onCreate and the in-progress text set
                    // below.
                    if (tv_down_confirm.getText().toString().contains("立即阅读")) {
                        toRead();
                        dismiss();
                    } else {
                        // The flag is set before the video is requested so that the video's show
                        // callback records the download. The in-progress text replaces the label,
                        // so the dialog stays in download mode.
                        isDownLoad=true;
                        tv_down_confirm.setText("正在下载中...");
                        getDialogAdvert(ChannelUtils.getChannel(BookInfoActivity.this),"video", "", "5","");
                        // The no-argument Handler posts to the current thread's looper, which is
                        // the main thread inside a click. The popup closes 5000 ms later whether
                        // or not the video has appeared.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dismiss();
                            }
                        }, 5000);
                    }
                }
            });
            findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The container has to be assigned before the ad request below, because the reply
            // fills whatever mExpressContainerDialog holds when it arrives.
            mExpressContainerDialog =  findViewById(R.id.express_container);
            getDialogAdvert(ChannelUtils.getChannel(BookInfoActivity.this),"signIn", "", "5","");
        }

        @Override
        protected int getMaxWidth() {
            // Lets the popup grow to the full window width instead of the popup library's default
            // maximum.
            return XPopupUtils.getWindowWidth(getContext());
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_down_load;
        }
    }
    /**
     * Same non-dismissable settings as showDownLoadDialog. Its confirm action goes straight to
     * reading.
     */
    private void showAddBookshelfDialog() {
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new AddBookshelfPopup(this))
                .show();
    }
    /**
     * Shown after a successful shelf add. Like DownLoadPopup, it takes over
     * mExpressContainerDialog for its own ad.
     */
    public class AddBookshelfPopup extends CenterPopupView {
        public AddBookshelfPopup(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toRead();
                    dismiss();
                }
            });
            findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mExpressContainerDialog =  findViewById(R.id.express_container);
            getDialogAdvert(ChannelUtils.getChannel(BookInfoActivity.this),"signIn", "", "5","");
        }

        @Override
        protected int getMaxWidth() {
            return XPopupUtils.getWindowWidth(getContext());
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_add_bookshelf;
        }
    }
    /**
     * Builds a full-screen CustomDialog around dialog_bookinfo, with an animated background, a
     * read action, a close action and a dialog ad. The back key cancels it, but outside touches do
     * not. The window size is applied after show().
     */
    public void showComLoading() {
        getLayoutInflater();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bookinfo, null);

        iv_close = view.findViewById(R.id.iv_close);
        rl_xq = view.findViewById(R.id.rl_xq);
        gif_bg = view.findViewById(R.id.gif_bg);
        Glide.with(this).load(R.drawable.dialog).into(gif_bg);
        view.findViewById(R.id.rl_remove1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRead();
                if (comLoadlingDialog != null && comLoadlingDialog.isShowing()) {
                    comLoadlingDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (comLoadlingDialog != null && comLoadlingDialog.isShowing()) {
                    comLoadlingDialog.dismiss();
                }
            }
        });
        // The container is assigned before getDialogAdvert so that the ad lands in this dialog's
        // view.
        mExpressContainerDialog =  view.findViewById(R.id.express_container);
        getDialogAdvert(ChannelUtils.getChannel(this),"signIn", "", "5","");
        comLoadlingDialog = new CustomDialog(this, R.style.customDialog1,
                R.layout.dialog_cw, view);
        comLoadlingDialog.setCanceledOnTouchOutside(false);
        comLoadlingDialog.setCancelable(true);
        comLoadlingDialog.show();

        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高

        // The attributes are changed after show() because the dialog's window is only fully set up
        // by then. Width and height are set to the full display size.
        WindowManager.LayoutParams p = comLoadlingDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕

        p.height = d.getHeight();    //高度设置为屏幕

        comLoadlingDialog.getWindow().setAttributes(p);     //设置生效

    }
    /**
     * Routes an ad for a dialog. Type "video" plays a reward video (loadAd2 for platformId "1",
     * TecentRewardVideo for "3"), and type "signIn" fills mExpressContainerDialog (an express ad
     * or a TecentNativeAd). The container is read when the reply arrives. For "1" with "video",
     * doubleId becomes loadAd2's imgAdd and so the ad's media extra.
     */
    public void getDialogAdvert(String channel, String type, String novelId, String position,String doubleId) {
        Map<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));

        map.put("channel", channel);
        map.put("type", type);
        map.put("novelId", novelId);
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        ApiServiceUtil.getAdvert(this, map).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity model) {

                if ("10000".equals(model.getCode())) {
                    String platformId = model.getData().getPlatformId();
                    if ("1".equals(platformId)) {
                        if (type.equals("video")) {

                            loadAd2(model.getData().getAdvertId(), 1, "1", doubleId,position,novelId);
                        } else if (type.equals("signIn")) {
                            loadExpressAd(model.getData().getAdvertId(), position,novelId);
                        }
                    } else if ("3".equals(platformId)) {
                        if (type.equals("video")) {
                            loadTecentRewardVideoAd(model.getData().getAdvertId(),position);
                        } else if (type.equals("signIn")) {
                            loadTecentNativeAd(model.getData().getAdvertId(),mExpressContainerDialog,position,novelId);
                        }
                    }

                } else if ("10001".equals(model.getCode())) {
                    TToast.show(BookInfoActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }
    /**
     * Dialog overload: one native express ad with accepted size 300 by 0 into
     * mExpressContainerDialog. Unlike the banner overload, it binds the default dislike dialog,
     * and its onAdShow does nothing, so only onRenderSuccess reports show event "1".
     */
    private void loadExpressAd(String codeId, String position,String novelId) {
        mExpressContainerDialog.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 0)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainerDialog.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                        advertReport(ChannelUtils.getChannel(BookInfoActivity.this),position, "2", novelId,codeId);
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
                        //返回view的宽高 单位 dp
                        mExpressContainerDialog.removeAllViews();
                        mExpressContainerDialog.addView(view);
                        advertReport(ChannelUtils.getChannel(BookInfoActivity.this),position, "1", novelId,codeId);
                    }
                });
                //dislike设置
                bindDislike(mTTAd, false);
                if (mTTAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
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
                //render, 会触发render回调
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }
    /**
     * With customStyle set, it uses a DislikeDialog over the ad's filter words and returns, or
     * does nothing if there are none; otherwise it attaches the SDK's default dislike callback.
     * Both styles clear mExpressContainerDialog when a reason is chosen, which matches this ad's
     * view only if no later dialog has reassigned the field.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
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
                    mExpressContainerDialog.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(BookInfoActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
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
     * Requests one reward video for advertId, with a reward name, a reward amount of 3 and imgAdd
     * as the media extra, and plays it from onRewardVideoCached as soon as it is cached. Load
     * errors are ignored, so a failed request leaves the download popup to close on its timer.
     */
    @Override
    public void loadAd2(final String advertId,int num,String type,String imgAdd,final String position,final String novelId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(advertId)
                .setSupportDeepLink(true)//是否支持DeepLink跳转
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("5138139")//用户id
                .setOrientation(TTAdConstant.VERTICAL)//设置期望视频播放的方向，为TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
                .setMediaExtra(imgAdd) //用户透传的信息
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                // Stored before the cached callback, which plays it through this field.
                mttRewardVideoAd = rewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Whichever reward platform shows first consumes the flag, so a single
                        // confirm tap records at most one download.
                        if (isDownLoad) {
                            isDownLoad=false;
                            addBookDownload();
                        }
                        advertReport(ChannelUtils.getChannel(BookInfoActivity.this),position, "1", "",advertId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        advertReport(ChannelUtils.getChannel(BookInfoActivity.this),position, "2", "",advertId);
                    }

                    // Reopens the popup in read mode. It also sets the stored read count to 1 when
                    // it is 0; any other value is left unchanged.
                    @Override
                    public void onAdClose() {
                        showDownLoadDialog("全本小说已完成", "立即阅读");
                        if (ComSharedPreferences.getReadCount() == 0) {
                            Log.v("showAd-showReadCount4", "" + ComSharedPreferences.getReadCount());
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

            @Override
            public void onRewardVideoCached() {
                // Playback needs the activity as host, so it starts from here rather than from the
                // load callback.
                mttRewardVideoAd.showRewardVideoAd(BookInfoActivity.this);
            }
        });
    }
}
