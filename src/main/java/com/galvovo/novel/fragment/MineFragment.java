/*
 * Builds the account screen, whose header shows either a logged-in or a logged-out layout
 * depending on whether a non-empty "userId" is stored in the "login" preferences. Most of the
 * tappable rows open a target screen when that id is present and the login screen otherwise. While
 * resumed, the fragment listens for RefreshLogin events on EventBus. On each resume, and on each
 * such event, it fetches the user's profile from the server and fills in the name, invite id,
 * avatar, coin counts, money estimate and today's duration. Each time the fragment is un-hidden,
 * it asks for a banner advert.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;
import com.galvovo.novel.R;
import com.galvovo.novel.activity.CoinActivity;
import com.galvovo.novel.activity.DownloadNovelActivity;
import com.galvovo.novel.activity.EventActivity;
import com.galvovo.novel.activity.FeedbackActivity;
import com.galvovo.novel.activity.HistoryNovelListActivity;
import com.galvovo.novel.activity.LoginActivity;
import com.galvovo.novel.activity.SettingActivity;
import com.galvovo.novel.activity.YqActivity;
import com.galvovo.novel.model.RefreshLogin;
import com.galvovo.novel.model.UserInfoEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.ChannelUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    /**
     * Set in onAttach. Every preference read, navigation and network call below goes through it,
     * so none of them work before the fragment is attached.
     */
    private Activity mActivity;
    private View view;
    private FrameLayout mContainer;
    private LinearLayout ll_name;
    private RelativeLayout rl_unlogin,rl_login;;
    private TextView tv_unlogin;
    private TextView tv_yq_u;
    private TextView tv_yq;
    private ImageView iv_head;
    private TextView tv_coin;
    private TextView tv_name;
    private TextView tv_yq_id;
    private String userId;

    private NativeExpressADView nativeExpressADView;
    private boolean isPreloadVideo = false;

    /**
     * tv_dqjb shows today's duration as hours and minutes, tv_jrjb the goldCoins count, tv_jrjbjr
     * the todayGoldCoins count and tv_m the money estimate. All are filled by getUserInfo or reset
     * by onResume.
     */
    TextView tv_dqjb,tv_jrjb,tv_jrjbjr,tv_m,tv_hy;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity. Any other Context makes it throw
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_mine, container, false);

        mContainer = (FrameLayout) view.findViewById(R.id.mcontainer);

        ll_name = (LinearLayout) view.findViewById(R.id.ll_name);

        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_coin = (TextView) view.findViewById(R.id.tv_coin);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_yq_id = (TextView) view.findViewById(R.id.tv_yq_id);
        tv_yq = (TextView) view.findViewById(R.id.tv_yq);

        mExpressContainerBanner = (FrameLayout) view.findViewById(R.id.express_container);

        tv_dqjb = (TextView) view.findViewById(R.id.tv_dqjb);
        tv_jrjb = (TextView) view.findViewById(R.id.tv_jrjb);
        tv_jrjbjr = (TextView) view.findViewById(R.id.tv_jrjbjr);
        tv_m= (TextView) view.findViewById(R.id.tv_m);

        rl_unlogin = (RelativeLayout) view.findViewById(R.id.rl_unlogin);
        rl_login = (RelativeLayout) view.findViewById(R.id.rl_login);

        // A missing key defaults to "", so an empty string means nobody is logged in. Every gated
        // click handler below uses this same test, and onResume repeats it because login can
        // change while the screen is away.
        if("".equals(mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))){
            rl_unlogin.setVisibility(View.VISIBLE);
            rl_login.setVisibility(View.GONE);
        }else {
            rl_unlogin.setVisibility(View.GONE);
            rl_login.setVisibility(View.VISIBLE);
        }

        rl_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tv_unlogin = (TextView) view.findViewById(R.id.tv_unlogin);
        // This is the one entry that always opens the login screen with no check, because it only
        // shows while logged out.
        tv_unlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mActivity, LoginActivity.class);
                mActivity.startActivity(intent);
            }
        });

        tv_yq_u = (TextView) view.findViewById(R.id.tv_yq_u);
        // Both invite labels, tv_yq_u and tv_yq, share the same rule: YqActivity when logged in,
        // the login screen otherwise.
        tv_yq_u.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("".equals(mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))){
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, YqActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        tv_yq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("".equals(mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))){
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, YqActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        // Settings is gated on login, like the rows below it.
        view.findViewById(R.id.rl_my_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("".equals(mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))){
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, SettingActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.rl_mine_gl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("".equals(mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))){
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, FeedbackActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Reading history opens without a login check and passes type "0" as a string extra.
        view.findViewById(R.id.rl_foucs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, HistoryNovelListActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });

        // This row and rl_kszq both lead to CoinActivity once logged in.
        view.findViewById(R.id.rl_smlhb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("".equals(mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))){
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, CoinActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        // Once logged in, this opens a web page in EventActivity. The page URL carries the stored
        // "userIdh5" value, which is a separate preference from "userId", so the gate and the URL
        // parameter can come from different keys.
        view.findViewById(R.id.rl_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if("".equals(mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))){

                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);

                }else {

                    String userIdh5 = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userIdh5", "");

                    Intent intent = new Intent();
                    intent.setClass(mActivity, EventActivity.class);
                    intent.putExtra("title", "邀请好友");
                    intent.putExtra("url", "http://share.example/share.html?userId="+userIdh5);
                    mActivity.startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.rl_kszq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("".equals(mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))){
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, CoinActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.rl_qb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("".equals(mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))){
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, DownloadNovelActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        // This follows the same pattern as rl_tx, with a different title and page, and again puts
        // "userIdh5" into the URL.
        view.findViewById(R.id.rl_lq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if("".equals(mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))){

                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);

                }else {

                    String userIdh5 = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userIdh5", "");


                    Intent intent = new Intent();
                    intent.setClass(mActivity, EventActivity.class);
                    intent.putExtra("title", "扫码领红包");
                    intent.putExtra("url", "http://invite.example/goinvite/goinvite.html?userId="+userIdh5);
                    startActivity(intent);

                }
            }
        });

        // This opens DownloadNovelActivity with no login check, while rl_qb opens the same screen
        // only after one.
        view.findViewById(R.id.rl_mine_xz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mActivity, DownloadNovelActivity.class);
                mActivity.startActivity(intent);
            }
        });

        return view;
    }
    /**
     * Fragments switched by hide/show do not get onResume again, so this is where a re-shown
     * screen asks for a fresh banner, passing the app's channel.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getNewAdvert(ChannelUtils.getChannel(mActivity), "banner","","6","");
        }
    }

    /**
     * Runs on every return to this screen. When logged out it resets all three counters to "0" and
     * hides the money label. When logged in it shows that label and reloads the profile, so
     * changes made on other screens appear here.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Mine");

        // The isRegistered guard is needed because onResume runs many times and EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if("".equals(mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""))){

            rl_unlogin.setVisibility(View.VISIBLE);
            rl_login.setVisibility(View.GONE);

            tv_dqjb.setText("0");
            tv_jrjbjr.setText("0");
            tv_jrjb.setText("0");
            tv_m.setVisibility(View.INVISIBLE);

        }else {
            tv_m.setVisibility(View.VISIBLE);

            rl_unlogin.setVisibility(View.GONE);
            rl_login.setVisibility(View.VISIBLE);

            getUserInfo();
        }

        SharedPreferences p = mActivity.getSharedPreferences("time", Context.MODE_PRIVATE);
        int sendTime = p.getInt("time", 0);

        double hour= (double) sendTime / (double) 3600;
        DecimalFormat df   =   new   DecimalFormat("0.00");
        df.format(hour);

    }

    /**
     * Unregistering here means RefreshLogin events are only handled while this screen is resumed.
     * Any change made in the meantime is picked up by the reload in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Mine");

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard makes this a no-op in the usual case where onPause has already unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread so the profile reload starts from the UI thread. It refetches
     * without first checking the stored login id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(RefreshLogin event) {

        getUserInfo();

    }

    /**
     * Sends the stored userId together with a call timestamp and a signature computed from that
     * id. Only code "10000" updates the views and "10001" shows the server's message. Any other
     * code, and onError, leave every view as it was.
     */
    private void getUserInfo(){

        String userId = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");

        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId",userId);

        ApiServiceUtil.getUserInfo(mActivity,map)
                .subscribe(new Subscriber<UserInfoEntity>(){

                    @Override
                    public void onCompleted(UserInfoEntity result) {
                        if("10000".equals(result.getCode())){

                            // getData() is read without a null check. A success code is taken to
                            // mean the data block is present.
                            tv_name.setText(result.getData().getName());
                            tv_yq_id.setText("邀请ID "+result.getData().getCode());

                            // Coin counts arrive as decimal strings and are shown as whole
                            // numbers: "128.50" becomes "128", "128" stays "128", and for "1.2.3"
                            // the cut at the last point gives "1.2". An empty value leaves the
                            // previous text in place.
                            String jrjb = result.getData().getGoldCoins();
                            if (!TextUtils.isEmpty(jrjb)){
                                if (jrjb.contains(".")) {
                                    jrjb = jrjb.substring(0, jrjb.lastIndexOf(("."))); //截取小数点前面的小数
                                }

                                tv_jrjb.setText(jrjb);
                            }

                            String avatar = result.getData().getAvatar();

                            // Glide rejects requests for a destroyed Activity, and the reply can
                            // arrive after the user has left, so the avatar load is skipped in
                            // that case. The avatar is cropped to a circle.
                            if (!BaseFragment.isDestroy(mActivity)) {

                                Glide.with(mActivity).load(avatar)
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .into(iv_head);
                            }

                            String money= result.getData().getMoney();

                            // An empty money value hides the label while keeping its space in the
                            // layout. A value such as "3.5" is shown as "约3.5元", with the text
                            // kept as the server sent it.
                            if (TextUtils.isEmpty(money)){

                                tv_m.setVisibility(View.INVISIBLE);

                            }else {

                                tv_m.setVisibility(View.VISIBLE);
                                tv_m.setText("约"+money+"元");
                            }

                            // Today's coins go through the same cut as goldCoins, so "12.80" shows
                            // as "12". An empty value keeps the old text, which is "0" after a
                            // logged-out resume.
                            String jrjbjr = result.getData().getTodayGoldCoins();
                            if (!TextUtils.isEmpty(jrjbjr)){
                                if (jrjbjr.contains(".")) {
                                    jrjbjr = jrjbjr.substring(0, jrjbjr.lastIndexOf(("."))); //截取小数点前面的小数
                                }

                                tv_jrjbjr.setText(jrjbjr);
                            }

                            // todayDuration is a count of seconds. For example, 3725 gives
                            // 3725/3600 = 1 hour and 3725%3600/60 = 125/60 = 2 minutes, shown as
                            // "1小时2分". Leftover seconds are dropped by the integer division.
                            int hours = Integer.parseInt(result.getData().getTodayDuration())/3600;
                            int minutes = Integer.parseInt(result.getData().getTodayDuration())%3600/60;

                            tv_dqjb.setText(hours+"小时"+minutes+"分");

                        }else if("10001".equals(result.getCode())){
                            TToast.show(mActivity,result.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
    }
}
