/*
 * Shows one article in an X5WebView, using an address built from the intent's id and the stored
 * "userIdh5" value, and adds a bottom share sheet. The sheet's buttons call share, copy or
 * showTextSizeDialog, or open JBActivity, and the dismissing ones close the sheet through the
 * popupWindow1 field, which sharePop fills before any button can be tapped. When a share succeeds,
 * task "14" is reported through completeTask. Font choices are stored as an int under "TextSize"
 * in the "TextSize" preferences and announced with a RefreshTextSize event, so reading the value
 * and changing it go through the same file.
 */
package com.galvovo.novel.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.galvovo.novel.R;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.CompleteTaskEntity;
import com.galvovo.novel.model.RefreshTextSize;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.view.CustomDialog;
import com.galvovo.novel.view.X5WebView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class X5WebViewActivity extends BaseActivity {

    X5WebView mWebView;
    RelativeLayout layout_main_container;

    private TextView title_name;
    private ImageView iv_right;
    RelativeLayout rl_right;
    private PopupWindow popupWindow1;

    private SharedPreferences textSizePrefs;
    private SharedPreferences.Editor textSizeEditor;
    private CustomDialog textSizeDialog;
    /**
     * Filled in onCreate from the intent and the login preferences, so onCreate must run before
     * any share. share reads shareUrl, summary, title and old_pic. url is the page shown here;
     * shareUrl is the separate page sent out by the share and copy buttons.
     */
    String url, shareUrl,title, summary, old_pic, id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_webview );
        layout_main_container = (RelativeLayout) findViewById(R.id.layout_x5_container );
        setStatusBar();

        // The intent must carry "summary", because it is dereferenced right away; "id", "title"
        // and "old_pic" are only stored and passed on.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        summary = getIntent().getStringExtra("summary");
        // Caps the share description at 40 characters. A 55-character summary keeps characters 0
        // through 39, and one of 40 or fewer is kept whole.
        if (summary.length() > 40){
            summary=summary.substring(0,40);
        }
        old_pic = getIntent().getStringExtra("old_pic");
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        // Shows the right-hand header button and gives it the share icon; tapping it opens the
        // share sheet.
        rl_right.setVisibility(View.VISIBLE);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.icon_share_w);

        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePop();
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        mWebView = (X5WebView) findViewById(R.id.wv_x5 );
        // The page and share addresses use "userIdh5", while completeTask signs with "userId" from
        // the same "login" file. A missing key gives an empty string, so the address then carries
        // "userId=" with no value.
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sharedPreferences.getString("userIdh5", "");
        // Both addresses carry the same userId and id query parameters; only the page path
        // differs.
        url = "http://articles.example/details-text.html?userId="+userId+"&id="+id;
        shareUrl = "http://articles.example/share-details-text.html?userId="+userId+"&id="+id;
        Log.v("url_x5", url);
        mWebView.loadUrl(url);


        // textSizeEditor is kept here for the font-size handlers in showTextSizeDialog, which write
        // through it.
        textSizePrefs = getSharedPreferences("TextSize", Context.MODE_PRIVATE);
        textSizeEditor = textSizePrefs.edit();

    }

    /**
     * Passes layout_main_container to StatusBarUtil with 0 as the second argument. onCreate calls
     * it only after findViewById, so the container is already set.
     */
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this,0,layout_main_container);
    }

    /**
     * Inflates a fresh sheet on every call and stores it in popupWindow1, which the button
     * handlers below dismiss. The sheet is already on screen, at full height because isFocus is
     * true, before the handlers are attached, but taps are only handled after this method returns.
     */
    private void sharePop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.select_share, null);
        popupWindow1 = initPopuWindowFromBottom(contentView,
                rl_right, true);

        contentView.findViewById(R.id.wechatcrile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE,shareUrl,summary,title );
                popupWindow1.dismiss();
            }
        });
        contentView.findViewById(R.id.wechate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN,shareUrl,summary,title );
                popupWindow1.dismiss();
            }
        });
        contentView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QQ,shareUrl,summary,title );
                popupWindow1.dismiss();
            }
        });
        contentView.findViewById(R.id.qqspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QZONE,shareUrl,summary,title );
                popupWindow1.dismiss();
            }
        });
        // Copies shareUrl, not the page url, and leaves the sheet open, unlike the other buttons.
        contentView.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(shareUrl);
                Toast.makeText(X5WebViewActivity.this, "链接已复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog is shown first and the sheet is dismissed afterwards, so only the dialog
        // remains on screen.
        contentView.findViewById(R.id.tv_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextSizeDialog();//调节字体
                popupWindow1.dismiss();
            }
        });
        // Opens JBActivity with no extras, so it gets no article id from here.
        contentView.findViewById(R.id.tv_complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(X5WebViewActivity.this, JBActivity.class);
                startActivity(intent);
                popupWindow1.dismiss();
            }
        });
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });

    }

    /**
     * @param view
     *            需要生成的view
     * @param parent
     *            相对布局
     * @param isFocus
     *            高度是否铺满
     * @return 已显示的popupWindow
     */
    public PopupWindow initPopuWindowFromBottom(View view, View parent,
                                                boolean isFocus) {
        // Builds, shows and returns the window in one call, so the caller gets a window that is
        // already on screen. isFocus only picks the height: true gives MATCH_PARENT and false
        // gives WRAP_CONTENT. The width is always MATCH_PARENT.
        PopupWindow popupWindow = new PopupWindow(this);

        // 设置popupWindow弹出窗体的宽
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popupWindow弹出窗体的高
        if (isFocus) {
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// WRAP_CONTENT
        }

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }

        });
        // Focusable, so the window takes key input such as back while it is up.
        popupWindow.setFocusable(true);
        // 设置popupWindow的布局
        popupWindow.setContentView(view);
        //获取手机分辨率 单位px
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        // showAtLocation第一个参数为PopupWindow的父View,第二个参数是PopupWindow相对父控件的位置
        // （例如正中央Gravity.CENTER，下方Gravity.BOTTOM等）, 后面两个参数是PopupWindow的相对x,y坐标
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    /**
     * Shares a web link card with url as the target, tit as the title, content as the description
     * and old_pic as a network thumbnail. Only onResult acts, by calling completeTask("14");
     * start, error and cancel do nothing, so a failed or cancelled share reports no task.
     */
    public void share(SHARE_MEDIA type, String url, String content, String tit) {
        UMImage umImage = new UMImage(X5WebViewActivity.this, old_pic);//网络图片
        UMWeb web = new UMWeb(url);
        web.setTitle(tit);//标题
        web.setThumb(umImage);//缩略图
        web.setDescription(content);//描述
        new ShareAction(X5WebViewActivity.this)
                .setPlatform(type)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        completeTask("14");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).share();
    }

    /**
     * Puts text on the system clipboard as plain text with the label "Label". It returns true on
     * success and false if any exception is thrown, for example when no ClipboardManager is
     * returned.
     */
    private boolean copy(String text) {

        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", text);
            cm.setPrimaryClip(mClipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Reports taskId as done for the "userId" stored in the "login" preferences, sending a time
     * stamp from SignatureUtils.timeStamp() and a sign computed from that userId. Errors are
     * ignored, and nothing in the response changes the screen.
     */
    public void completeTask(String taskId) {
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("callTime", SignatureUtils.timeStamp());
        hashMap.put("sign", SignatureUtils.signature(userId));
        hashMap.put("userId", userId);
        hashMap.put("taskId", taskId);

        ApiServiceUtil.completeTask(X5WebViewActivity.this, hashMap ).subscribe(new Subscriber<CompleteTaskEntity>() {
            @Override
            public void onError(String code, String message) {
            }

            @Override
            public void onCompleted(final CompleteTaskEntity model) {
                String code = model.getCode();


            }
        });
    }

    /**
     * Builds a new dialog on each call and keeps it in textSizeDialog, which the close button
     * checks. The four sizes map to stored ints: small 1, normal 0, big 2 and large 4.
     */
    public void showTextSizeDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View textEntryView = inflater.inflate(R.layout.dialog_delete_share, null);
        textSizeDialog = new CustomDialog(this, R.style.customDialog, R.layout.dialog_delete_share, textEntryView);
        textSizeDialog.setCanceledOnTouchOutside(true);
        textSizeDialog.setCancelable(true);
        textSizeDialog.show();

        final CheckBox size_smal = (CheckBox) textEntryView.findViewById(R.id.check_size_smal);
        final CheckBox size_normal = (CheckBox) textEntryView.findViewById(R.id.check_size_normal);
        final CheckBox size_big = (CheckBox) textEntryView.findViewById(R.id.check_size_big);
        final CheckBox size_larg = (CheckBox) textEntryView.findViewById(R.id.check_size_larg);

        RelativeLayout size_smal1 = (RelativeLayout) textEntryView.findViewById(R.id.size_smal);
        RelativeLayout size_normal1 = (RelativeLayout) textEntryView.findViewById(R.id.size_normal);
        RelativeLayout size_big1 = (RelativeLayout) textEntryView.findViewById(R.id.size_big);
        RelativeLayout size_larg1 = (RelativeLayout) textEntryView.findViewById(R.id.size_larg);


        // Reads the same "TextSize" file that textSizeEditor writes, so the dialog opens on the last
        // choice.
        SharedPreferences preferences = getSharedPreferences("TextSize", Context.MODE_PRIVATE);
        // A missing key reads as 0, so a first-time user sees normal checked. A stored value other
        // than 0, 1, 2 or 4 matches no branch and leaves all four boxes unchecked.
        int textSize = preferences.getInt("TextSize", 0);
        if (textSize == 1) {
            size_smal.setChecked(true);
            size_normal.setChecked(false);
            size_big.setChecked(false);
            size_larg.setChecked(false);
        } else if (textSize == 2) {
            size_smal.setChecked(false);
            size_normal.setChecked(false);
            size_big.setChecked(true);
            size_larg.setChecked(false);
        } else if (textSize == 4) {
            size_smal.setChecked(false);
            size_normal.setChecked(false);
            size_big.setChecked(false);
            size_larg.setChecked(true);
        } else if (textSize == 0) {
            size_smal.setChecked(false);
            size_normal.setChecked(true);
            size_big.setChecked(false);
            size_larg.setChecked(false);
        }

        // Each size has two listeners that do the same thing, one on the row and one on its
        // CheckBox, so a tap anywhere on the row has one outcome. Each listener commits the int
        // synchronously before posting RefreshTextSize on the default EventBus, so a subscriber
        // that reads "TextSize" on the event sees the new value. It then checks its own box and
        // clears the other three, which keeps exactly one box checked.
        size_smal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSizeEditor.putInt("TextSize", 1 );
                textSizeEditor.commit();
                EventBus.getDefault().post(new RefreshTextSize("刷新任务" ));
                size_smal.setChecked(true);
                size_normal.setChecked(false);
                size_big.setChecked(false);
                size_larg.setChecked(false);
            }
        });
        size_normal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSizeEditor.putInt("TextSize", 0 );
                textSizeEditor.commit();
                EventBus.getDefault().post(new RefreshTextSize("刷新任务" ));
                size_smal.setChecked(false);
                size_normal.setChecked(true);
                size_big.setChecked(false);
                size_larg.setChecked(false);
            }
        });
        size_big1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSizeEditor.putInt("TextSize", 2 );
                textSizeEditor.commit();
                EventBus.getDefault().post(new RefreshTextSize("刷新任务" ));
                size_smal.setChecked(false);
                size_normal.setChecked(false);
                size_big.setChecked(true);
                size_larg.setChecked(false);

            }
        });
        size_larg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSizeEditor.putInt("TextSize", 4 );
                textSizeEditor.commit();
                EventBus.getDefault().post(new RefreshTextSize("刷新任务" ));
                size_smal.setChecked(false);
                size_normal.setChecked(false);
                size_big.setChecked(false);
                size_larg.setChecked(true);

            }
        });


        // A CheckBox toggles itself before this listener runs. Setting it checked again here keeps
        // a second tap on the chosen size from unchecking it.
        size_smal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSizeEditor.putInt("TextSize", 1 );
                textSizeEditor.commit();
                EventBus.getDefault().post(new RefreshTextSize("刷新任务" ));
                size_smal.setChecked(true);
                size_normal.setChecked(false);
                size_big.setChecked(false);
                size_larg.setChecked(false);
            }
        });
        size_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSizeEditor.putInt("TextSize", 0 );
                textSizeEditor.commit();
                EventBus.getDefault().post(new RefreshTextSize("刷新任务" ));
                size_smal.setChecked(false);
                size_normal.setChecked(true);
                size_big.setChecked(false);
                size_larg.setChecked(false);
            }
        });
        size_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSizeEditor.putInt("TextSize", 2 );
                textSizeEditor.commit();
                EventBus.getDefault().post(new RefreshTextSize("刷新任务" ));
                size_smal.setChecked(false);
                size_normal.setChecked(false);
                size_big.setChecked(true);
                size_larg.setChecked(false);
            }
        });
        size_larg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSizeEditor.putInt("TextSize", 4 );
                textSizeEditor.commit();
                EventBus.getDefault().post(new RefreshTextSize("刷新任务" ));
                size_smal.setChecked(false);
                size_normal.setChecked(false);
                size_big.setChecked(false);
                size_larg.setChecked(true);
            }
        });


        // Dismisses only if textSizeDialog is still showing. The chosen size was already saved on
        // tap, so closing needs no save step.
        textEntryView.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textSizeDialog != null && textSizeDialog.isShowing()) {
                    textSizeDialog.dismiss();
                }
            }
        });


    }
}
