/*
 * Builds a tabbed list screen with a timed gift button above it. getLabel fetches category labels,
 * and bindData turns each one into a TabFragment page in a ViewPager, with an XTabLayout tab for
 * each. getGifts fetches the gift state. Status "1" shows the open-gift image, and status "0"
 * shows a minutes:seconds countdown that reveals the image when it ends. Tapping the image calls
 * receiveGifts, which on success queries the state again and shows the reward dialog. Every
 * request carries a timestamp, signature, app version and SDK level, and only codes "10000"
 * (success) and "10001" (show the message) are acted on.
 */
package com.galvovo.novel.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.galvovo.novel.R;
import com.galvovo.novel.activity.LoginActivity;
import com.galvovo.novel.model.GiftsEntity;
import com.galvovo.novel.model.LabelEntity;
import com.galvovo.novel.model.ReceiveGiftsEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.view.CustomDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * mActivity, used throughout, is not declared here and comes from the BaseFragment parent, so the
 * requests and dialogs depend on that parent holding the host activity.
 */
public class NativeNewFragment extends BaseFragment {

    private View view;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> mFragmentArrays;
    /**
     * Set only by a successful label response. Index i here matches page i in mFragmentArrays and
     * tab i in the tab layout, and the adapter reads titles from it by position.
     */
    List<LabelEntity.DataBean> lists;
    TextView minutesTv1,secondsTv1,tv_ms1;
    /**
     * Whole seconds left before the gift opens, taken from the server's remain_t field.
     */
    private int totalSecond1 = 0;
    /**
     * Kept as a field so onDestroyView can cancel the running countdown.
     */
    private MyCountDownTimer1 tm1;
    RelativeLayout rl_gift_close1;
    private ImageView iv_gift_open1,iv_gift_close1;
    /**
     * Shared by showComLoading11 and cancelComLoading11, so the cancel call can reach the dialog
     * that the close and login buttons belong to.
     */
    private CustomDialog comLoadlingDialog11;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view the callbacks touch is looked up before either request starts, because the
        // responses arrive later and write straight into these fields.
        view = inflater.inflate(R.layout.fragment_native_new, container, false);
        tabLayout = (XTabLayout) view.findViewById(R.id.tab_layout);
        minutesTv1 = (TextView) view.findViewById(R.id.minutesTv1);
        secondsTv1 = (TextView) view.findViewById(R.id.secondsTv1);
        tv_ms1 = (TextView) view.findViewById(R.id.tv_ms1);
        iv_gift_open1 = (ImageView) view.findViewById(R.id.iv_gift_open1);
        rl_gift_close1 = (RelativeLayout) view.findViewById(R.id.rl_gift_close1);
        iv_gift_open1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Claims with type 1, the same type that getGifts uses when it asks for the
                // status.
                receiveGifts(1);
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Both calls are asynchronous, so the pager stays empty until the label response arrives.
        getLabel();
        getGifts();
        // An empty stored user id is taken to mean nobody is logged in, and the login prompt
        // dialog opens on top of the screen.
        String uid = mActivity.getSharedPreferences("login", mActivity.MODE_PRIVATE).getString("userId", "");
        if("".equals(uid)){
            showComLoading11();
        }
        return view;
    }
    private void getLabel() {
        final String userId = mActivity.getSharedPreferences("login", mActivity.MODE_PRIVATE).getString("userId", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        // The label request is signed over the fixed string "0", while getGifts and receiveGifts
        // sign over the user id.
        map.put("sign", SignatureUtils.signature("0"));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        ApiServiceUtil.getLabel(mActivity, map).subscribe(new Subscriber<LabelEntity>() {
            @Override
            public void onCompleted(LabelEntity entity) {
                // Any code other than "10000" or "10001" leaves lists null and the pager unbuilt.
                if ("10000".equals(entity.getCode())) {
                    lists = entity.getData();
                    bindData();
                }
                else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode,String errorMessage) {
            }
        });
    }
    /**
     * Reaches the private tab container by reflection and makes every tab share the strip equally,
     * with the given dp margins on each side. For example, leftDip 10 on a system density of 3.0
     * gives applyDimension 30.0, cast to 30 px. The density comes from Resources.getSystem(), not
     * from the activity's resources.
     */
    public void setIndicator (TabLayout tabs,int leftDip,int rightDip){
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField looks only at the exact runtime class, not its superclasses, so the
            // field must be declared on that class itself.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly. Three tabs in a 900 px strip get 300
            // px each before margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    /**
     * Creates one page per label, in list order, from the label id.
     */
    private void bindData() {
        tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        mFragmentArrays = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            mFragmentArrays.add(TabFragment.newInstance(lists.get(i).getId()));
        }
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index, which relies on tabs and
                // pages sharing list order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // Runs after setupWithViewPager, and replaces whatever tabs that call made with tabs
        // titled from lists, one per entry and in the same order.
        addTab();
    }

    private void addTab() {
        tabLayout.removeAllTabs();
        for (int i = 0; i < lists.size(); i++) {
            XTabLayout.Tab tab = tabLayout.newTab();
            tab.setText(lists.get(i).getName());
            tabLayout.addTab(tab);
        }
    }
    /**
     * Shows the gift in one of two states. Status "1" shows the open image at once. Status "0"
     * hides it and starts a countdown. Any other status leaves the views as they are.
     */
    private void getGifts() {
        final String userId = mActivity.getSharedPreferences("login", mActivity.MODE_PRIVATE).getString("userId", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("userId", userId);
        map.put("type", "1");
        ApiServiceUtil.getGifts(mActivity, map).subscribe(new Subscriber<GiftsEntity>() {
            @Override
            public void onCompleted(GiftsEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    if ("1".equals(entity.getData().getStatus())){
                        iv_gift_open1.setVisibility(View.VISIBLE);
                        rl_gift_close1.setVisibility(View.GONE);
                    }
                    if ("0".equals(entity.getData().getStatus())){
                        iv_gift_open1.setVisibility(View.GONE);
                        rl_gift_close1.setVisibility(View.VISIBLE);
                        minutesTv1.setVisibility(View.VISIBLE);
                        secondsTv1.setVisibility(View.VISIBLE);
                        tv_ms1.setText(":");
                        // remain_t must be a decimal integer string, or parseInt throws. "125"
                        // starts a 125000 ms timer that ticks every 1000 ms. The product is int
                        // arithmetic, so values above 2147483 seconds overflow before they are
                        // widened to long.
                        totalSecond1 = Integer.parseInt(entity.getData().getRemain_t());
                        tm1 = new MyCountDownTimer1(totalSecond1 * 1000, 1000);
                        tm1.start();
                    }
                }
                else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode,String errorMessage) {
            }
        });
    }
    /**
     * On success, getGifts runs again so the button switches to its waiting state. The reward
     * dialog then receives the coin amount and the double id, both as strings.
     */
    private void receiveGifts(int type) {
        final String userId = mActivity.getSharedPreferences("login", mActivity.MODE_PRIVATE).getString("userId", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("type", type);
        map.put("userId", userId);
        ApiServiceUtil.receiveGifts(mActivity, map).subscribe(new Subscriber<ReceiveGiftsEntity>() {
            @Override
            public void onCompleted(ReceiveGiftsEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    getGifts();
                    showComLoading(entity.getData().getGiftsGoldCoins()+"" , true,entity.getData().getDoubleId()+"");
                }
                else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode,String errorMessage) {
            }
        });
    }
    /**
     * An inner, non-static class, so its callbacks can write to the fragment's countdown and gift
     * views.
     */
    class MyCountDownTimer1 extends CountDownTimer {
        public MyCountDownTimer1(long millisInFuture, long countDownInterval) {//总时长,间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reaching zero sets up the same views as server status "1", so the gift can be
            // claimed without asking the server again.
            iv_gift_open1.setVisibility(View.VISIBLE);
            rl_gift_close1.setVisibility(View.GONE);
            minutesTv1.setVisibility(View.GONE);
            secondsTv1.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick writes the remaining time as two-digit minutes and seconds.
            if (millisUntilFinished != 0) {
                // Minutes are not wrapped at 60. For example, 125000 ms gives m = 2 and s = 5,
                // shown as "02" and "05", while 3700000 ms gives m = 61, shown as "61".
                long m = millisUntilFinished / (1000 * 60);//得到分钟
                long s = (millisUntilFinished / 1000) % 60;//得到秒,取余数得到多出的秒数
                if (m < 10) {
                    minutesTv1.setText("0"+m);
                }
                else {
                    minutesTv1.setText(m + "");
                }
                if (s < 10) {
                    secondsTv1.setText("0"+s);
                }
                else {
                    secondsTv1.setText(s + "");
                }
            }
        }
    }
    /**
     * Reads mFragmentArrays and lists by position, so both must be filled before the adapter is
     * attached, which bindData does in that order.
     */
    final class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentArrays.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentArrays.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return lists.get(position).getName();
        }
    }
    /**
     * Opens a full-screen prompt. The close icon only dismisses it, while the other button opens
     * LoginActivity and then dismisses it. Touching outside does nothing, but the back key can
     * still cancel it.
     */
    public void showComLoading11() {

        LayoutInflater inflater = getLayoutInflater();
        View layout11 = LayoutInflater.from(mActivity).inflate(R.layout.dialog_xr, null);
        View tv_version = layout11.findViewById(R.id.tv_version);
        View iv_close = layout11.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelComLoading11();
            }
        });
        View tv_ty = layout11.findViewById(R.id.tv_ty);
        tv_ty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(mActivity, LoginActivity.class);
                startActivity(i);
                cancelComLoading11();
            }
        });
        comLoadlingDialog11 = new CustomDialog(mActivity, R.style.customDialog2, R.layout.dialog_rule, layout11);
        comLoadlingDialog11.setCanceledOnTouchOutside(false);
        comLoadlingDialog11.setCancelable(true);
        comLoadlingDialog11.show();

        // Sized after show() to the display's full width and height in pixels, as reported by the
        // Display getters.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = comLoadlingDialog11.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        comLoadlingDialog11.getWindow().setAttributes(lp);
    }

    /**
     * Checks for null and isShowing, so a call before any dialog exists, or a second call, does
     * nothing.
     */
    public void cancelComLoading11() {
        if (comLoadlingDialog11 != null && comLoadlingDialog11.isShowing()) {
            comLoadlingDialog11.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The gift countdown updates this view, so it stops with it.
        if (tm1 != null) {
            tm1.cancel();
        }
    }


}
