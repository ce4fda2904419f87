/*
 * Shows a logged-in user's sign-in streak, task list and balance, and routes taps on tasks to
 * other screens or to reward claims. onResume reads the userId from the "login" preferences. An
 * empty id shows only the logged-out panel; otherwise it fires four independent signed requests
 * whose callbacks fill the views found in onCreateView. isReceiveSignIn may chain into
 * receiveSignIn, and a RefreshTask event delivered through EventBus re-runs the sign-in list, task
 * and user-info requests. The host activity must implement OnPoisionChangedListener, because
 * onAttach casts to it and several task branches call it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.umeng.analytics.MobclickAgent;
import com.galvovo.novel.ITasksChecked;
import com.galvovo.novel.R;
import com.galvovo.novel.activity.BindPhoneActivity;
import com.galvovo.novel.activity.LoginActivity;
import com.galvovo.novel.activity.TiXianActivity;
import com.galvovo.novel.activity.YqActivity;
import com.galvovo.novel.adapter.AdapterForBannerType;
import com.galvovo.novel.adapter.DaysAdapter;
import com.galvovo.novel.adapter.TasksAdapter;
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
 * 赚钱
 */
public class MakeMoneyFragment2 extends BaseFragment implements ITasksChecked, IDaysChecked {
    /**
     * Root of the inflated layout; every view field below is looked up from it in onCreateView, so
     * none of them is usable before that method runs.
     */
    private View view;
    private MyListView mListView1;
    /**
     * Grid of sign-in days; getSignIn gives it a new adapter and item listener on every successful
     * response.
     */
    private MyGridView gv_city_ls;
    private Activity mActivity;
    private OnPoisionChangedListener onPoisionChangedListener;
    private TextView tv_days, tv_cion, tv_coin, tv_money;
    /**
     * Shows the same sign-in list as the grid, laid out by getSignIn in a seven-column grid.
     */
    private LoadMoreRecyclerView mListView;
    /**
     * Exactly one of these two panels is visible after each onResume, chosen by whether a userId
     * is stored.
     */
    private LinearLayout ll_login, ll_ulogin;
    /**
     * Opened on the "singin" preferences file in onCreateView; the request methods read the
     * separate "login" file instead.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is attached to an Activity; any other Context throws
        // ClassCastException here.
        mActivity = (Activity) context;
        // Throws ClassCastException unless the host activity implements OnPoisionChangedListener,
        // so the task branches can call it without a null check.
        onPoisionChangedListener = (OnPoisionChangedListener) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_make_money2, container, false);
        // mActivity is already set because onAttach runs before onCreateView.
        sp = mActivity.getSharedPreferences("singin", Context.MODE_PRIVATE);
        editor = sp.edit();
        mListView1 = (MyListView) view.findViewById(R.id.mListView1);
        gv_city_ls = (MyGridView) view.findViewById(R.id.gv_city_ls);
        tv_days = (TextView) view.findViewById(R.id.tv_days);
        tv_cion = (TextView) view.findViewById(R.id.tv_cion);
        mListView = (LoadMoreRecyclerView) view.findViewById(R.id.rv_d);
        tv_coin = (TextView) view.findViewById(R.id.tv_coin);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        view.findViewById(R.id.ll_gl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The userIdh5 value is read at click time, so a login done after the view was
                // built is still picked up; if it is absent, an empty string is appended to the
                // query.
                SharedPreferences sp = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
                String userIdh5 = sp.getString("userIdh5", "");
                Intent intent = new Intent();
                intent.setClass(mActivity, TiXianActivity.class);
                intent.putExtra("url", "https://d.app-one.example//withdraw.html?userId=" + userIdh5);
                startActivity(intent);
            }
        });
        ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
        ll_ulogin = (LinearLayout) view.findViewById(R.id.ll_ulogin);
        // Tapping the logged-out panel opens LoginActivity; when the user comes back, onResume
        // re-reads the stored userId and swaps the panels.
        ll_ulogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果没有登录  则提示登陆
                Intent intent = new Intent();
                intent.setClass(mActivity, LoginActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MakeMoney");
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Read again on every resume rather than cached, so a login or logout made on another
        // screen shows up on return.
        String userId = sharedPreferences.getString("userId", "");
        if ("".equals(userId)) {
            ll_login.setVisibility(View.GONE);
            ll_ulogin.setVisibility(View.VISIBLE);
        } else {
            ll_login.setVisibility(View.VISIBLE);
            ll_ulogin.setVisibility(View.GONE);
            // The four requests are sent together and their callbacks may arrive in any order,
            // since each fills its own views.
            isReceiveSignIn();
            getSignIn();
            getTasks();
            getUserInfo();
        }
        // onResume runs on every return to the screen, and EventBus rejects registering the same
        // subscriber twice, hence the check; the registration then lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onPageStart call in onResume, so the analytics page time covers only the
        // visible period.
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
     * 签到
     */
    private void receiveSignIn() {
        // Every request in this class sends the same three fields: a call timestamp, a signature
        // computed from the userId, and the userId itself.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId", userId);
        ApiServiceUtil.receiveSignIn(mActivity, map).subscribe(new Subscriber<SignInEntity>() {
            @Override
            public void onCompleted(SignInEntity data) {
                // On code 10000 the reward amount and doubleId are turned into strings and passed
                // to showComLoading; on code 10001 the server message is shown as a toast. Any
                // other code is ignored.
                if ("10000".equals(data.getCode())) {
                    showComLoading(data.getData().getSignInGoldCoin() + "", true, data.getData().getDoubleId() + "");
                } else if ("10001".equals(data.getCode())) {
                    TToast.show(mActivity, data.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }


    /**
     * 签到列表
     */
    private void getSignIn() {
        // Builds the request from the stored userId in the same way as receiveSignIn.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId", userId);
        ApiServiceUtil.getSignIn(mActivity, map).subscribe(new Subscriber<DaysEntity>() {
            @Override
            public void onCompleted(DaysEntity data) {
                if ("10000".equals(data.getCode())) {
                    // Appending "" turns the streak count into a String, because setText with a
                    // bare int would be treated as a resource id.
                    tv_days.setText(data.getData().getContinuousNum() + "");
                    // A tomorrow reward of "0" is shown as "?". For example, "0" shows "?" while
                    // "20" shows "20".
                    if ("0".equals(data.getData().getTomorrowGoldCoin())) {
                        tv_cion.setText("?");
                    } else {
                        tv_cion.setText(data.getData().getTomorrowGoldCoin() + "");
                    }
                    // Passing the fragment as IDaysChecked lets the adapter report day clicks to
                    // daysChecked.
                    DaysAdapter daysAdapter = new DaysAdapter(mActivity, data.getData().getSignInList(), MakeMoneyFragment2.this);
                    gv_city_ls.setAdapter(daysAdapter);
                    gv_city_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The listener captures this response's list, so a position maps to
                            // the same entry the adapter drew. Only days whose status is "1"
                            // request a video advert, tagged with that day's doubleId.
                            if ("1".equals(data.getData().getSignInList().get(position).getStatus())) {
                                getAdvert(ChannelUtils.getChannel(mActivity), "video", "", data.getData().getSignInList().get(position).getDoubleId());
                            }

                        }
                    });
                    // Seven columns, so each row of the recycler holds seven days of the list.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 7);
                    mListView.setLayoutManager(gridLayoutManager);
                    AdapterForBannerType adapterForBannerType = new AdapterForBannerType(mActivity, data.getData().getSignInList());
                    mListView.setAdapter(adapterForBannerType);


                } else if ("10001".equals(data.getCode())) {
                    TToast.show(mActivity, data.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }


    /**
     * 任务列表
     */
    private void getTasks() {
        // Same signed request fields as the other calls.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId", userId);
        ApiServiceUtil.getTasks(mActivity, map).subscribe(new Subscriber<TasksEntity>() {
            @Override
            public void onCompleted(TasksEntity data) {
                if (data.getCode().equals("10000")) {
                    // The fragment is passed as ITasksChecked, so row taps on a task arrive in
                    // tasksChecked.
                    TasksAdapter mRightAdapter = new TasksAdapter(mActivity, data.getData(), MakeMoneyFragment2.this);
                    mListView1.setAdapter(mRightAdapter);
                } else if ("10001".equals(data.getCode())) {
                    TToast.show(mActivity, data.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }


    /**
     * Runs on the main thread whatever thread posted the event, so the request methods and their
     * view updates start there. isReceiveSignIn is not re-run here, so automatic sign-in happens
     * only from onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(RefreshTask refreshTask) {
        Log.v("刷新任务", "刷新任务");
        getSignIn();
        getTasks();
        getUserInfo();
    }

    @Override
    public void tasksChecked(TasksEntity.DataBean task) {
        Log.v("poision", "" + task.getId());
        // One Intent is shared by the branches; only those that start an activity give it a target
        // class.
        Intent intent = new Intent();
        if (task.getId().equals("1")) {
            if (task.getStatus().equals("0")) {
                intent.setClass(mActivity, BindPhoneActivity.class);
                mActivity.startActivity(intent);

            } else if (task.getStatus().equals("1")) {
                // The third argument is true for ids 1, 2, 3, 4, 6 and 9, and false for ids 5, 7
                // and 8.
                getReceive(task.getId(), "", true);

            }

        } else if (task.getId().equals("2")) {
            if (task.getStatus().equals("0")) {
                // Ids 2, 3, 4 and 9 with status "0" all ask the host activity to switch with
                // position 1. For example, id "3" with status "0" ends here with
                // OnPoisionChangedChanged(1).
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            } else if (task.getStatus().equals("1")) {
                getReceive(task.getId(), "", true);
            }
        } else if (task.getId().equals("3")) {
            if (task.getStatus().equals("0")) {
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            } else if (task.getStatus().equals("1")) {
                getReceive(task.getId(), "", true);
            }
        } else if (task.getId().equals("4")) {
            if (task.getStatus().equals("0")) {
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            } else if (task.getStatus().equals("1")) {
                getReceive(task.getId(), "", true);

            }

        } else if (task.getId().equals("5")) {
            if (task.getStatus().equals("0")) {
                // Ids 5 and 8 with status "0" both open YqActivity.
                intent.setClass(mActivity, YqActivity.class);
                mActivity.startActivity(intent);
            } else if (task.getStatus().equals("1")) {
                getReceive(task.getId(), "", false);

            }

        } else if (task.getId().equals("6")) {
            if (task.getStatus().equals("0")) {
                //去提现
                SharedPreferences sp = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
                // As with the withdraw button, the userIdh5 value is read at tap time and appended
                // as the userId query parameter.
                String userIdh5 = sp.getString("userIdh5", "");
                intent.setClass(mActivity, TiXianActivity.class);
                intent.putExtra("url", "https://down.app-two.example/h5/withdraw.html?userId=" + userIdh5);
                mActivity.startActivity(intent);
            } else if (task.getStatus().equals("1")) {
                getReceive(task.getId(), "", true);

            }

        } else if (task.getId().equals("7")) {
            // Id 7 acts only on status "1"; statuses "0" and "2" fall through without an action.
            if (task.getStatus().equals("0")) {
                //去做任务
            } else if (task.getStatus().equals("1")) {
                //可领取
                getReceive(task.getId(), "", false);

            } else if (task.getStatus().equals("2")) {
                //已领取
            }

        } else if (task.getId().equals("8")) {
            if (task.getStatus().equals("0")) {
                intent.setClass(mActivity, YqActivity.class);
                mActivity.startActivity(intent);
            } else if (task.getStatus().equals("1")) {
                getReceive(task.getId(), "", false);

            }
        } else if (task.getId().equals("9")) {
            // Id 9 acts on status "0" or "1"; status "2" does nothing.
            if (task.getStatus().equals("0")) {
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            } else if (task.getStatus().equals("1")) {
                getReceive(task.getId(), "", true);

            } else if (task.getStatus().equals("2")) {
            }
        }

    }

    /**
     * Left empty; taps on sign-in days are handled by the grid item listener set in getSignIn
     * instead.
     */
    @Override
    public void daysChecked(DaysEntity.DataBean.SignInListBean signInListBean) {
    }

    private void getUserInfo() {
        // Builds the same signed request map from the stored userId.
        SharedPreferences sp = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId", userId);
        ApiServiceUtil.getUserInfo(mActivity, map).subscribe(new Subscriber<UserInfoEntity>() {
            @Override
            public void onCompleted(UserInfoEntity data) {
                String code = data.getCode();
                if ("10000".equals(code)) {
                    // The balance is shown with a yuan sign in front, so a money value of 12.5 is
                    // shown as "¥12.5".
                    tv_money.setText("¥" + data.getData().getMoney());
                } else if ("10001".equals(code)) {
                    TToast.show(mActivity, data.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    public OnPoisionChangedListener getOnPoisionChangedListener() {
        return onPoisionChangedListener;
    }

    /**
     * Replaces the listener that onAttach took from the host; a later onAttach sets it back to the
     * host activity.
     */
    public void setOnPoisionChangedListener(OnPoisionChangedListener onPoisionChangedListener) {
        this.onPoisionChangedListener = onPoisionChangedListener;
    }

    private void isReceiveSignIn() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId", userId);
        // Checks the sign-in state before receiveSignIn is called, so the claim request is sent
        // only when the server reports status "0".
        ApiServiceUtil.isReceiveSignIn(mActivity, map).subscribe(new Subscriber<IsReceiveSignIn>() {
            @Override
            public void onCompleted(IsReceiveSignIn data) {
                if ("10000".equals(data.getCode())) {
                    if ("0".equals(data.getData().getStatus())) {
                        // The nested call means opening the screen signs the user in without a
                        // tap, and its result appears through showComLoading.
                        receiveSignIn();
                    }
                } else if ("10001".equals(data.getCode())) {
                    // Like the other calls, code 10001 shows the server message and any other code
                    // is ignored.
                    TToast.show(mActivity, data.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {

            }
        });

    }
}
