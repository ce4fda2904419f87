/*
 * Drives a rewards screen that shows a check-in streak, a list of daily tasks and the user's cash
 * balance, with one layout for logged-out users and one for logged-in users. Each onResume picks
 * the layout by whether "userId" in the "login" preferences is empty. The logged-out path fills
 * its grids from fixed JSON parsed with Gson, and every tap there leads to LoginActivity. The
 * logged-in path starts four independent network requests, each signed with the same five-key
 * parameter map, and each fills its own views when it returns. A RefreshTask event re-fetches the
 * check-in, task and balance data, and task taps are dispatched by task id and status.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.galvovo.novel.ITasksChecked;
import com.galvovo.novel.ITasksChecked1;
import com.galvovo.novel.R;
import com.galvovo.novel.activity.BindPhoneActivity;
import com.galvovo.novel.activity.LoginActivity;
import com.galvovo.novel.activity.TiXianActivity;
import com.galvovo.novel.activity.YqActivity;
import com.galvovo.novel.adapter.AdapterForBannerType;
import com.galvovo.novel.adapter.DaysAdapter;
import com.galvovo.novel.adapter.TasksAdapter;
import com.galvovo.novel.adapter.TasksUnAdapter;
import com.galvovo.novel.inter.IDaysChecked;
import com.galvovo.novel.inter.OnPoisionChangedListener;
import com.galvovo.novel.model.DaysEntity;
import com.galvovo.novel.model.IsReceiveSignIn;
import com.galvovo.novel.model.RefreshTask;
import com.galvovo.novel.model.SignInEntity;
import com.galvovo.novel.model.TasksEntity;
import com.galvovo.novel.model.UserInfoEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.ChannelUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.view.LoadMoreRecyclerView;
import com.galvovo.novel.view.MyGridView;
import com.galvovo.novel.view.MyListView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the three callback interfaces so the sign-in and task adapters can report taps back
 * here: tasksChecked for a logged-in task row, tasksChecked1 for the logged-out prompt, and
 * daysChecked for a sign-in day.
 */
public class MakeMoneyFragment extends BaseFragment implements ITasksChecked, IDaysChecked, ITasksChecked1 {

    /**
     * Host activity, set in onAttach. Every preferences read, request and Intent in this class
     * goes through it, so none of them can run before the fragment is attached.
     */
    private Activity mActivity;
    private View view;
    /**
     * Views without the 0 suffix belong to the logged-in layout, and views with the 0 suffix (and
     * mListView00) belong to the logged-out layout.
     */
    private LoadMoreRecyclerView mListView, mListView0;
    private MyListView mListView1, mListView00;
    private LinearLayout ll_login, ll_ulogin;
    private TextView tv_days, tv_cion, tv_coin, tv_money, tv_days0, tv_cion0;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private GsonBuilder builder;
    private Gson gson;
    private MyGridView gv_city_ls, gv_city_ls0;

    /**
     * Receives the tab switch for tasks whose action happens elsewhere. It is normally the host
     * activity, but setOnPoisionChangedListener can replace it.
     */
    private OnPoisionChangedListener onPoisionChangedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        // The host activity must implement OnPoisionChangedListener, otherwise this cast throws
        // ClassCastException during attach.
        onPoisionChangedListener = (OnPoisionChangedListener) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_make_money2, container, false);
        // Opens the "singin" preferences and their editor. The login state itself is read from the
        // separate "login" preferences.
        sp = mActivity.getSharedPreferences("singin", Activity.MODE_PRIVATE);
        editor = sp.edit();
        mListView1 = (MyListView) view.findViewById(R.id.mListView1);
        mListView00 = (MyListView) view.findViewById(R.id.mListView00);
        gv_city_ls = (MyGridView) view.findViewById(R.id.gv_city_ls);
        gv_city_ls0 = (MyGridView) view.findViewById(R.id.gv_city_ls01);
        tv_days = (TextView) view.findViewById(R.id.tv_days);
        tv_cion = (TextView) view.findViewById(R.id.tv_cion);
        tv_days0 = (TextView) view.findViewById(R.id.tv_days0);
        tv_cion0 = (TextView) view.findViewById(R.id.tv_cion0);
        mListView = (LoadMoreRecyclerView) view.findViewById(R.id.rv_d);
        mListView0 = (LoadMoreRecyclerView) view.findViewById(R.id.rv_d0);
        tv_coin = (TextView) view.findViewById(R.id.tv_coin);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        // The withdraw entry reads the "userIdh5" key, not "userId", and passes it in the page URL
        // handed to TiXianActivity.
        view.findViewById(R.id.ll_gl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userIdh5", "");
                Intent intent = new Intent();
                intent.setClass(mActivity, TiXianActivity.class);
                intent.putExtra("url", "https://h5a.example//withdraw.html?userId=" + userId);
                startActivity(intent);
            }
        });
        ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
        ll_ulogin = (LinearLayout) view.findViewById(R.id.ll_ulogin);
        // Shown only in the logged-out layout, so tapping it always leads to login.
        ll_ulogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, LoginActivity.class);
                startActivity(intent);
            }
        });
        // gson has to exist before onResume, because the logged-out branch there parses its fixed
        // JSON with it.
        builder = new GsonBuilder();
        gson = builder.create();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Requests a banner advert with slot "6" only when the fragment becomes visible again, not
        // when it is hidden.
        if (!hidden) {
            getNewAdvert(ChannelUtils.getChannel(mActivity), "banner", "", "6", "");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("MakeMoney");
        // An empty or absent "userId" is the only signal for the logged-out layout.
        String userId = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        if ("".equals(userId)) {

            ll_login.setVisibility(View.GONE);
            ll_ulogin.setVisibility(View.VISIBLE);
            // The banner container is switched along with the layout, so an advert loaded later
            // lands in the visible half.
            mExpressContainerBanner = (FrameLayout) view.findViewById(R.id.express_container);

            // Uses a fixed task-list response instead of a request, so logged-out users see sample
            // tasks with zero progress. TasksUnAdapter shows them.
            TasksEntity tasksEntity = gson.fromJson("{\"code\":\"10000\",\"message\":\"请求成功\",\"timestamp\":\"1616986531\",\"data\":[{\"id\":\"5\",\"name\":\"填写邀请码\",\"goldCoins\":\"50.00\",\"type\":\"2\",\"num\":\"1\",\"remarks\":\"填写邀请码领书豆\",\"status\":\"0\",\"successNum\":\"0\",\"successReceiveNum\":\"0\"},{\"id\":\"2\",\"name\":\"每日分享\",\"goldCoins\":\"30.00\",\"type\":\"1\",\"num\":\"3\",\"remarks\":\"分享3篇小说即可领取\",\"status\":\"0\",\"successNum\":\"0\",\"successReceiveNum\":\"0\"},{\"id\":\"3\",\"name\":\"阅读小说\",\"goldCoins\":\"5.00\",\"type\":\"1\",\"num\":\"10\",\"remarks\":\"看1篇小说得5个书豆每天可得50书豆\",\"status\":\"0\",\"successNum\":\"0\",\"successReceiveNum\":\"0\"},{\"id\":\"4\",\"name\":\"加入书架\",\"goldCoins\":\"5.00\",\"type\":\"1\",\"num\":\"10\",\"remarks\":\"每加入1本小说到书架可得5书豆\",\"status\":\"0\",\"successNum\":\"0\",\"successReceiveNum\":\"0\"},{\"id\":\"1\",\"name\":\"新人奖励\",\"goldCoins\":\"100.00\",\"type\":\"2\",\"num\":\"1\",\"remarks\":\"新用户注册登录后即可领取\",\"status\":\"2\",\"successNum\":\"0\",\"successReceiveNum\":\"1\"}]}", TasksEntity.class);

            // Uses a fixed seven-entry sign-in response. Only the first day has status "1", which
            // gives a streak of 1 and 28 coins for tomorrow.
            DaysEntity daysEntity = gson.fromJson("{\"code\":\"10000\",\"message\":\"请求成功\",\"timestamp\":\"1616992316\",\"data\":{\"continuousNum\":\"1\",\"tomorrowGoldCoin\":\"28\",\"signInList\":[{\"goldCoin\":\"18\",\"status\":\"1\",\"signInGoldCoins\":\"18\",\"type\":\"1\",\"doubleId\":\"428240\"},{\"goldCoin\":\"28\",\"status\":\"0\",\"signInGoldCoins\":\"0\",\"type\":\"2\",\"doubleId\":\"0\"},{\"goldCoin\":\"88\",\"status\":\"0\",\"signInGoldCoins\":\"0\",\"type\":\"3\",\"doubleId\":\"0\"},{\"goldCoin\":\"38\",\"status\":\"0\",\"signInGoldCoins\":\"0\",\"type\":\"4\",\"doubleId\":\"0\"},{\"goldCoin\":\"48\",\"status\":\"0\",\"signInGoldCoins\":\"0\",\"type\":\"5\",\"doubleId\":\"0\"},{\"goldCoin\":\"88\",\"status\":\"0\",\"signInGoldCoins\":\"0\",\"type\":\"6\",\"doubleId\":\"0\"},{\"goldCoin\":\"0\",\"status\":\"0\",\"signInGoldCoins\":\"0\",\"type\":\"7\",\"doubleId\":\"0\"}]}}", DaysEntity.class);
            if ("10000".equals(daysEntity.getCode())) {

                tv_days0.setText("" + daysEntity.getData().getContinuousNum());
                // A tomorrow reward of "0" is shown as "?". With the fixed data, "28" is shown as
                // 28.
                if ("0".equals(daysEntity.getData().getTomorrowGoldCoin())) {
                    tv_cion0.setText("?");

                } else {
                    tv_cion0.setText("" + daysEntity.getData().getTomorrowGoldCoin());
                }

                DaysAdapter adapter = new DaysAdapter(mActivity, daysEntity.getData().getSignInList(), MakeMoneyFragment.this);
                gv_city_ls0.setAdapter(adapter);
                // Any day tapped while logged out opens login, whatever that day's status is.
                gv_city_ls0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                // Seven columns, so each of the seven sign-in entries takes one cell of a single
                // row.
                GridLayoutManager manager = new GridLayoutManager(mActivity, 7);
                mListView0.setLayoutManager(manager);
                AdapterForBannerType bannerAdapter = new AdapterForBannerType(mActivity, daysEntity.getData().getSignInList());
                mListView0.setAdapter(bannerAdapter);

            }
            if (tasksEntity.getCode().equals("10000")) {
                TasksUnAdapter adapter = new TasksUnAdapter(mActivity, tasksEntity.getData(), MakeMoneyFragment.this);
                mListView00.setAdapter(adapter);
            }
        } else {
            ll_login.setVisibility(View.VISIBLE);
            ll_ulogin.setVisibility(View.GONE);
            mExpressContainerBanner = (FrameLayout) view.findViewById(R.id.express_container1);

            // These four requests start at once and their replies can arrive in any order. Each
            // one writes only its own views, and isReceiveSignIn may go on to start a fifth
            // request.
            isReceiveSignIn();
            getSignIn();
            getTasks();
            getUserInfo();
        }

        // onResume runs on every return to the screen, so registration is guarded. Unregistering
        // happens only in onDestroy, which means RefreshTask events are still handled while the
        // fragment is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("MakeMoney");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Claims today's check-in reward. It is called only from isReceiveSignIn, after the server
     * reports status "0". Code "10000" passes the coins, the true flag and the doubleId to
     * showComLoading, and "10001" shows the server message. Other codes and errors are ignored.
     */
    private void receiveSignIn() {

        String userId = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        // Every request in this class sends these same five keys: callTime, a sign computed from
        // the userId, versionNo, the device SDK level as moblieSdk, and the userId itself.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", android.os.Build.VERSION.SDK_INT + "");
        map.put("userId", userId);

        ApiServiceUtil.receiveSignIn(mActivity, map).subscribe(new Subscriber<SignInEntity>() {
            @Override
            public void onCompleted(SignInEntity data) {

                if ("10000".equals(data.getCode())) {
                    showComLoading(data.getData().getSignInGoldCoin() + "",true,data.getData().getDoubleId()+"");
                } else if ("10001".equals(data.getCode())) {
                    TToast.show(mActivity, data.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {

            }
        });
    }

    /**
     * Loads the logged-in check-in streak and its seven days. It builds the same two views as the
     * logged-out path, but from the server reply and with tap handling that depends on status.
     */
    private void getSignIn() {

        String userId = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", android.os.Build.VERSION.SDK_INT + "");
        map.put("userId", userId);

        ApiServiceUtil.getSignIn(mActivity, map).subscribe(new Subscriber<DaysEntity>() {
            @Override
            public void onCompleted(DaysEntity data) {

                if ("10000".equals(data.getCode())) {

                    tv_days.setText("" + data.getData().getContinuousNum());
                    if ("0".equals(data.getData().getTomorrowGoldCoin())) {
                        tv_cion.setText("?");

                    } else {
                        tv_cion.setText("" + data.getData().getTomorrowGoldCoin());
                    }

                    DaysAdapter adapter = new DaysAdapter(mActivity, data.getData().getSignInList(), MakeMoneyFragment.this);
                    gv_city_ls.setAdapter(adapter);
                    // The listener reads the reply captured at the time the adapter was set. Only
                    // a day with status "1" starts a video advert, with slot "4" and that day's
                    // doubleId. Taps on any other day do nothing.
                    gv_city_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if ("1".equals(data.getData().getSignInList().get(position).getStatus())) {
                                TToast.show(mActivity, "正在加载中...");
                                getNewAdvert(ChannelUtils.getChannel(mActivity), "video", "", "4",data.getData().getSignInList().get(position).getDoubleId());
                            }

                        }
                    });
                    GridLayoutManager manager = new GridLayoutManager(mActivity, 7);
                    mListView.setLayoutManager(manager);
                    AdapterForBannerType bannerAdapter = new AdapterForBannerType(mActivity, data.getData().getSignInList());
                    mListView.setAdapter(bannerAdapter);

                } else if ("10001".equals(data.getCode())) {
                    TToast.show(mActivity, data.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {

            }
        });
    }


    /**
     * Fetches the logged-in task list into mListView1. Each row's tap comes back through
     * tasksChecked with that row's DataBean.
     */
    private void getTasks() {

        String userId = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", android.os.Build.VERSION.SDK_INT + "");
        map.put("userId", userId);

        ApiServiceUtil.getTasks(mActivity, map).subscribe(new Subscriber<TasksEntity>() {
            @Override
            public void onCompleted(TasksEntity data) {

                if (data.getCode().equals("10000")) {

                    TasksAdapter adapter = new TasksAdapter(mActivity, data.getData(), MakeMoneyFragment.this);
                    mListView1.setAdapter(adapter);
                } else if ("10001".equals(data.getCode())) {
                    TToast.show(mActivity, data.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {

            }
        });

    }

    /**
     * Delivered on the main thread, so the views can be updated directly. isReceiveSignIn is not
     * called here, so a refresh never claims the check-in reward.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(RefreshTask event) {
        Log.v("刷新任务", "刷新任务");
        getSignIn();
        getTasks();
        getUserInfo();
    }


    /**
     * Dispatches on task id, then status. Status "0" starts the task's action: phone binding for
     * id 1, the tab switch for ids 2, 3, 4 and 9, invite for ids 5 and 8, and withdraw for id 6.
     * Status "1" claims the reward through getReceive with flag true for ids 1, 2, 3, 4, 6 and 9,
     * and false for ids 5, 7 and 8. For example, id "3" with status "1" calls getReceive("3", "",
     * true). Unknown ids and any other status do nothing.
     */
    @Override
    public void tasksChecked(TasksEntity.DataBean task) {
        Log.v("poision", "" + task.getId());
        // A single Intent serves every branch, and each branch sets its own target class.
        Intent intent = new Intent();
        if (task.getId().equals("1")) {
            if (task.getStatus().equals("0")) {
                intent.setClass(mActivity, BindPhoneActivity.class);
                mActivity.startActivity(intent);
            } else if (task.getStatus().equals("1")) {
                //领取奖励
                getReceive(task.getId(), "",true);
            }
        } else if (task.getId().equals("2")) {
            if (task.getStatus().equals("0")) {
                // Passes 1 to the listener, which is the same value used for ids 3, 4 and 9.
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            } else if (task.getStatus().equals("1")) {
                //领取奖励
                getReceive(task.getId(), "",true);
            }
        } else if (task.getId().equals("3")) {
            if (task.getStatus().equals("0")) {
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            } else if (task.getStatus().equals("1")) {
                //领取奖励
                getReceive(task.getId(), "",true);
            }
        } else if (task.getId().equals("4")) {
            if (task.getStatus().equals("0")) {
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            } else if (task.getStatus().equals("1")) {
                //领取奖励
                getReceive(task.getId(), "",true);
            }
        } else if (task.getId().equals("5")) {
            if (task.getStatus().equals("0")) {
                intent.setClass(mActivity, YqActivity.class);
                mActivity.startActivity(intent);
            } else if (task.getStatus().equals("1")) {
                //领取奖励
                getReceive(task.getId(), "",false);
            }
        } else if (task.getId().equals("6")) {
            if (task.getStatus().equals("0")) {
                // This withdraw page uses a different base URL from the ll_gl entry in
                // onCreateView, but it reads the same "userIdh5" key.
                String userId = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userIdh5", "");
                intent.setClass(mActivity, TiXianActivity.class);
                intent.putExtra("url", "https://h5b.example/h5/withdraw.html?userId=" + userId);
                mActivity.startActivity(intent);
            } else if (task.getStatus().equals("1")) {
                //领取奖励
                getReceive(task.getId(), "",true);
            }
        } else if (task.getId().equals("7")) {
            // Id 7 has no action for status "0", so only the claim at status "1" does anything.
            if (task.getStatus().equals("0")) {

            } else if (task.getStatus().equals("1")) {
                //领取奖励
                getReceive(task.getId(), "",false);
            } else if (task.getStatus().equals("2")) {
                //已完成

            }
        } else if (task.getId().equals("8")) {
            if (task.getStatus().equals("0")) {
                intent.setClass(mActivity, YqActivity.class);
                mActivity.startActivity(intent);
            } else if (task.getStatus().equals("1")) {
                //领取奖励
                getReceive(task.getId(), "",false);
            }
        } else if (task.getId().equals("9")) {
            if (task.getStatus().equals("0")) {
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            } else if (task.getStatus().equals("1")) {
                //领取奖励
                getReceive(task.getId(), "",true);
            } else if (task.getStatus().equals("2")) {
                //已完成

            }
        }
    }

    /**
     * Loads the balance and shows it with a "¥" prefix, for example "¥12.5" for a money value of
     * 12.5. The coin view is not written here.
     */
    private void getUserInfo() {

        String userId = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", android.os.Build.VERSION.SDK_INT + "");
        map.put("userId", userId);

        ApiServiceUtil.getUserInfo(mActivity, map).subscribe(new Subscriber<UserInfoEntity>() {
            @Override
            public void onCompleted(UserInfoEntity data) {

                if ("10000".equals(data.getCode())) {

                    tv_money.setText("¥" + data.getData().getMoney());

                } else if ("10001".equals(data.getCode())) {
                    TToast.show(mActivity, data.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {

            }
        });
    }

    public OnPoisionChangedListener getOnPoisionChangedListener() {
        return onPoisionChangedListener;
    }

    /**
     * Replaces the listener taken from the host. A later onAttach casts the host again and
     * overwrites it.
     */
    public void setOnPoisionChangedListener(OnPoisionChangedListener onPoisionChangedListener) {
        this.onPoisionChangedListener = onPoisionChangedListener;
    }

    @Override
    public void daysChecked(DaysEntity.DataBean.SignInListBean day) {

    }

    /**
     * Asks whether today's check-in is still unclaimed. A status of "0" chains straight into
     * receiveSignIn, so the claim request starts only after this reply arrives. Any other status,
     * "10001" aside, and any error leave things as they are.
     */
    private void isReceiveSignIn() {

        String userId = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", android.os.Build.VERSION.SDK_INT + "");
        map.put("userId", userId);

        ApiServiceUtil.isReceiveSignIn(mActivity, map).subscribe(new Subscriber<IsReceiveSignIn>() {
            @Override
            public void onCompleted(IsReceiveSignIn data) {

                if ("10000".equals(data.getCode())) {

                    if ("0".equals(data.getData().getStatus())) {
                        receiveSignIn();
                    }

                } else if ("10001".equals(data.getCode())) {
                    TToast.show(mActivity, data.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {

            }
        });
    }

    /**
     * Called by TasksUnAdapter from the logged-out task list, and always opens login.
     */
    @Override
    public void tasksChecked1() {
        //去登录
        Intent intent = new Intent();
        intent.setClass(mActivity, LoginActivity.class);
        startActivity(intent);
    }
}
