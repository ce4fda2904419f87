/*
 * Builds an invite-a-friend screen where two tabs switch between an invite-rewards panel and a
 * friends panel, and on creation it asks the server for the user's invite code and friend list.
 * Every request sends the userId saved in the "login" preferences, a timestamp and a signature.
 * Only response code "10000" updates the screen, while "10001" shows the server's message, and
 * other codes and errors change nothing. The invite code is kept in a field for the copy button,
 * and the share buttons fetch a poster and send it to WeChat through Umeng's ShareAction. The
 * friend list adapter calls back friendTasks, which claims that friend's coins and then reloads
 * the list.
 */
package com.galvovo.novel.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.galvovo.novel.IFriendTasks;
import com.galvovo.novel.R;
import com.galvovo.novel.adapter.GiftTasksAdapter1;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.model.FriendEntity;
import com.galvovo.novel.model.UserInfoEntity;
import com.galvovo.novel.model.UserInviteEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IFriendTasks so that the GiftTasksAdapter1 built in getFriends can pass a tapped
 * friend row back to this activity through friendTasks.
 */
public class YQHYActivity extends BaseActivity implements IFriendTasks{
    LinearLayout layout_about_container;
    private TextView title_name;
    /**
     * Tab titles in position order, so index 0 must stay the rewards panel and index 1 the friends
     * panel to match the checks in onTabSelected.
     */
    List<String> lists;
    MyListView mListView2;
    TextView tv_dqjb,tv_jrjb,tv_hy;
    LinearLayout ll_rcrw,ll_bxrw;
    private XTabLayout tabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yqhy);
        setStatusBar();
        layout_about_container=findViewById(R.id.layout_about_container);
        title_name = findViewById(R.id.title_name);
        title_name.setText("邀请好友");
        tv_dqjb=findViewById(R.id.tv_dqjb);
        tv_jrjb=findViewById(R.id.tv_jrjb);
        tv_hy=findViewById(R.id.tv_hy);
        mListView2=findViewById(R.id.mListView2);
        ll_rcrw=findViewById(R.id.ll_rcrw);
        ll_bxrw=findViewById(R.id.ll_bxrw);
        tabLayout = (XTabLayout)findViewById(R.id.tab_layout1) ;
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lists=new ArrayList<>();
        lists.add("邀请奖励");
        lists.add("我的好友");
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.v("p---", tab.getPosition() + "");
                // Position 0 shows ll_rcrw and hides ll_bxrw, and position 1 does the reverse. Any
                // other position would leave both panels as they are.
                if (tab.getPosition() == 0) {
                    ll_rcrw.setVisibility(View.VISIBLE);
                    ll_bxrw.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    ll_rcrw.setVisibility(View.GONE);
                    ll_bxrw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // Clears any tabs the layout already holds, so the bar ends up with exactly the two titles
        // from lists, in list order.
        tabLayout.removeAllTabs();
        for (int i = 0; i < lists.size(); i++) {
            XTabLayout.Tab tab = tabLayout.newTab();
            tab.setText(lists.get(i));
            tabLayout.addTab(tab);
        }
        findViewById(R.id.rl_m).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Both requests finish asynchronously. Their callbacks write to tv_code, tv_dqjb, tv_jrjb,
        // tv_hy and mListView2, so those views must be looked up before any response is handled.
        getUserInfo();
        getFriends();
        tv_code=findViewById(R.id.tv_code);
        findViewById(R.id.tv_fz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // code stays null until getUserInfo receives a "10000" response. The toast is
                // shown only once a code has been copied.
                if (code != null && copy( code)) {
                    Toast.makeText(YQHYActivity.this, "已复制成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This button, tv_wechat and tv_wechat1 all send a fresh getUserInvite request on each
        // click. Each successful response starts its own WeChat share.
        findViewById(R.id.tv_yqhy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserInvite();
            }
        });
        findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getUserInvite();
            }
        });
        // Opens EventActivity and passes the page title and address as the "title" and "url"
        // extras.
        findViewById(R.id.tv_scode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(YQHYActivity.this, EventActivity.class);
                intent.putExtra("title", "扫码领红包");
                intent.putExtra("url", "http://invite.example/goinvite/goinvite.html");
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_wechat1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getUserInvite();
            }
        });
        // Starts the same EventActivity page as tv_scode, with identical extras.
        findViewById(R.id.tv_scode1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(YQHYActivity.this, EventActivity.class);
                intent.putExtra("title", "扫码领红包");
                intent.putExtra("url", "http://invite.example/goinvite/goinvite.html");
                startActivity(intent);
            }
        });
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(YQHYActivity.this, 0, layout_about_container);
    }

    /**
     * Starts WeChat's launcher screen by its explicit component in a new task. If that app isn't
     * installed, ActivityNotFoundException is caught and the call does nothing.
     */
    private void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * On "10000", fills the three counters and replaces the list adapter with a new one over
     * getFriendsArr(). Because it runs both on creation and after each successful claim, every
     * reload rebuilds the adapter. For example, a count of 3 shows as "3个".
     */
    private void getFriends(){
        SharedPreferences read = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = read.getString("userId", "");
        Map<Object, Object> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        // The signature is computed from userId alone. If no login was saved, an empty userId is
        // still signed and sent.
        params.put("sign", SignatureUtils.signature(userId));
        params.put("userId", userId);
        ApiServiceUtil.getFriends(YQHYActivity.this, params).subscribe(new Subscriber<FriendEntity>() {
            @Override
            public void onCompleted(FriendEntity friendEntity) {
                if ("10000".equals(friendEntity.getCode())) {

                    tv_dqjb.setText(friendEntity.getData().getCount()+"个");
                    tv_jrjb.setText(friendEntity.getData().getGoldCoins()+"金币");
                    tv_hy.setText(friendEntity.getData().getIntransit()+"金币");
                    GiftTasksAdapter1 adapter=new GiftTasksAdapter1(YQHYActivity.this,friendEntity.getData().getFriendsArr(),YQHYActivity.this);
                    mListView2.setAdapter(adapter);
                } else if ("10001".equals(friendEntity.getCode())) {
                    TToast.show(YQHYActivity.this, friendEntity.getMessage());
                }
            }

            // Network or server failures are dropped here, and the counters and list keep whatever
            // they showed before.
            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }
    /**
     * Invite code from the last "10000" user-info response. It stays null until then, which keeps
     * the copy button from doing anything.
     */
    String code;
    TextView tv_code;
    /**
     * Puts the code on the clipboard as plain text with the label "Label". Any exception, such as
     * a missing clipboard service, returns false, so the caller shows no toast.
     */
    private boolean copy(String code) {
        try {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", code));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * On "10000", stores the invite code for copy() and shows it with a prefix, so a code of
     * "AB12" appears as "我的邀请码：AB12".
     */
    private void getUserInfo(){
        SharedPreferences read = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = read.getString("userId", "");
        Map<Object, Object> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("userId", userId);
        ApiServiceUtil.getUserInfo(YQHYActivity.this, params).subscribe(new Subscriber<UserInfoEntity>() {
            @Override
            public void onCompleted(UserInfoEntity userInfoEntity) {
                if ("10000".equals(userInfoEntity.getCode())) {
                    code=userInfoEntity.getData().getCode();
                    tv_code.setText("我的邀请码："+userInfoEntity.getData().getCode());
                } else if ("10001".equals(userInfoEntity.getCode())) {
                    TToast.show(YQHYActivity.this, userInfoEntity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Requests the user's invite poster each time a share button is pressed. On "10000" it shares
     * the poster as an image, with the share_1 mipmap as its thumbnail.
     */
    private void getUserInvite() {
        SharedPreferences read = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = read.getString("userId", "");
        Map<Object, Object> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("userId", userId);
        ApiServiceUtil.getUserInvite(YQHYActivity.this, params).subscribe(new Subscriber<UserInviteEntity>() {
            @Override
            public void onCompleted(UserInviteEntity inviteEntity) {
                if ("10000".equals(inviteEntity.getCode())) {
                    UMImage image = new UMImage(YQHYActivity.this, inviteEntity.getData().getPoster());
                    UMImage thumb = new UMImage(YQHYActivity.this, R.mipmap.share_1);
                    image.setThumb(thumb);
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                    // Only the later assignment takes effect, so QUALITY is the compression style
                    // used, with PNG as the output format.
                    image.compressStyle = UMImage.CompressStyle.QUALITY;
                    image.compressFormat = Bitmap.CompressFormat.PNG;
                    // Targets the WEIXIN platform directly, with no platform picker, and reports
                    // the outcome to shareListener.
                    new ShareAction(YQHYActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(image)
                            .setCallback(shareListener)//回调监听器
                            .share();
                } else if ("10001".equals(inviteEntity.getCode())) {
                    TToast.show(YQHYActivity.this, inviteEntity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }


    /**
     * All four callbacks are empty, so the user gets no feedback when a share starts, succeeds,
     * fails or is cancelled.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Sends the same three parameters as the other requests plus the friend's id as "friendsId".
     * The signature still covers userId only. On "10000" it shows a success toast and calls
     * getFriends again, so the counters and list reflect the claimed coins.
     */
    public void receiveFriendsGoldCoins(String friendId){
        SharedPreferences read = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = read.getString("userId", "");
        Map<Object, Object> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("userId", userId);
        params.put("friendsId", friendId);
        ApiServiceUtil.receiveFriendsGoldCoins(YQHYActivity.this, params).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel model) {
                if ("10000".equals(model.getCode())) {
                    Toast.makeText(YQHYActivity.this,"领取成功",Toast.LENGTH_SHORT).show();
                    getFriends();
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(YQHYActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Called by the friend list adapter with the tapped row's model, and forwards only that row's
     * friendsId to the claim request.
     */
    @Override
    public void friendTasks(FriendEntity.DataBean.FriendsArrBean model) {
        receiveFriendsGoldCoins(model.getFriendsId());
    }
}
