/*
 * Shows the user's coin account, with balance, money, today's coins and exchange rate, over a
 * paged, pull-to-refresh list of coin records. onCreate sets up the list, which requests page 1 at
 * once, wires the withdraw and invite rows to web pages built from the stored "userIdh5", and then
 * calls getUserInfo to fill the four header text views. Both requests are signed from the "userId"
 * in the "login" preferences and answered asynchronously through Subscriber callbacks. The page
 * field is shared by the refresh and load-more handlers and by the error path of getGoldCoinsList.
 */
package com.galvovo.novel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.galvovo.novel.R;
import com.galvovo.novel.adapter.CoinAdapter;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.CoinEntity;
import com.galvovo.novel.model.UserInfoEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.TToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoinActivity extends BaseActivity {


    private TextView title_name;
    LinearLayout layout_about_container;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * List shown by CoinAdapter; changed in place and cleared only when a page-1 response arrives.
     */
    List<CoinEntity.DataBean> datas;
    List<CoinEntity.DataBean> mData;
    CoinAdapter myAdapter;
    TextView tv_coin;
    TextView tv_money;
    TextView tv_jrjb;
    TextView tv_bl;
    /**
     * 1-based page number, sent to the server as "offset".
     */
    int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin);
        setStatusBar();

        layout_about_container = (LinearLayout) findViewById(R.id.layout_about_container);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("我的书豆");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initListView creates datas before its first request, so the response callback always has
        // a list to fill.
        initListView();

        findViewById(R.id.rl_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                // The web pages use the "userIdh5" key, while the API calls are signed with
                // "userId".
                String userId = sharedPreferences.getString("userIdh5", "");
                Intent intent = new Intent();
                intent.setClass(CoinActivity.this, TiXianActivity.class);
                intent.putExtra("url", "https://d.bookapp.example//withdraw.html?userId=" + userId);
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_hy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                String userId = sharedPreferences.getString("userIdh5", "");
                Intent intent = new Intent();
                intent.setClass(CoinActivity.this, EventActivity.class);
                // EventActivity receives both a title and the page URL, while TiXianActivity above
                // receives only the URL.
                intent.putExtra("title", "邀请好友");
                intent.putExtra("url", "https://d.bookapp.example/share.html?userId=" + userId);
                startActivity(intent);
            }
        });

        tv_coin = (TextView) findViewById(R.id.tv_coin);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_jrjb = (TextView) findViewById(R.id.tv_jrjb);
        tv_bl = (TextView) findViewById(R.id.tv_bl);
        // Runs independently of the list request; either response may arrive first.
        getUserInfo();
    }



    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        StatusBarUtil.setLightStatusBar(this, true);
    }


    private void getGoldCoinsList(int offset) {

        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        // Every value is put as a String, with numbers converted by appending "".
        HashMap params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(CoinActivity.this) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("userId", userId);
        // offset carries the page number, not an item offset: page 3 sends "3".
        params.put("offset", offset + "");
        ApiServiceUtil.getGoldCoinsList(this, params).subscribe(new Subscriber<CoinEntity>() {
            @Override
            public void onCompleted(CoinEntity coinEntity) {
                if ("10000".equals(coinEntity.getCode())) {
                    // Page 1 replaces the list and later pages append, which is how a refresh
                    // drops the old rows.
                    if (offset ==1){
                        datas.clear();
                    }
                    mData = coinEntity.getData();
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(coinEntity.getCode())) {
                    TToast.show(CoinActivity.this, coinEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                TToast.show(CoinActivity.this, msg);
                // A failed load-more asks for the same page next time.
                if (offset > 1) page--;
            }
        });

    }

    private void initListView() {
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");

        mData = new ArrayList<>();
        datas = new ArrayList<>();
        // 初始化适配器
        myAdapter = new CoinAdapter(this, datas);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);

        // 设置刷新与加载事件监听
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page; the clear in the page-1 response then removes the old
                // rows.
                page =1;
                mData.clear();
                getGoldCoinsList(page);
                // Called right after the request is sent, not when the response arrives, so the
                // loading indicator stops before new rows appear.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; on error getGoldCoinsList decrements it, so the
                // next pull asks for the same page again.
                page++;
                getGoldCoinsList(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();

            }
        });
        // Initial load of page 1 as soon as the list is set up.
        getGoldCoinsList(page);

    }

    /**
     * 用户信息
     */
    private void getUserInfo() {

        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        HashMap params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(CoinActivity.this) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("userId", userId);

        ApiServiceUtil.getUserInfo(this, params).subscribe(new Subscriber<UserInfoEntity>() {
            @Override
            public void onCompleted(UserInfoEntity userInfoEntity) {
                if ("10000".equals(userInfoEntity.getCode())) {
                    String goldCoins = userInfoEntity.getData().getGoldCoins();
                    if (!TextUtils.isEmpty(goldCoins)) {
                        // The text is cut at the last '.', so "123.45" shows as "123". A value
                        // with no '.' is shown as it is.
                        if (goldCoins.contains(".")) {
                            int n = goldCoins.lastIndexOf(".");
                            goldCoins = goldCoins.substring(0, n);
                        }
                        tv_coin.setText(goldCoins);
                    }
                    // Money is shown untrimmed with the 元 suffix, for example "12.50元", unlike the
                    // coin counts.
                    tv_money.setText(userInfoEntity.getData().getMoney() + "元");
                    String todayGoldCoins = userInfoEntity.getData().getTodayGoldCoins();
                    // Same truncation as the balance: "8.00" shows as "今日书豆： 8". A value with no
                    // '.' is shown as it is.
                    if (!TextUtils.isEmpty(todayGoldCoins)) {
                        if (todayGoldCoins.contains(".")) {
                            int n = todayGoldCoins.lastIndexOf(".");
                            todayGoldCoins = todayGoldCoins.substring(0, n);
                        }
                        tv_jrjb.setText("今日书豆： " + todayGoldCoins);
                    }
                    // Rate text, for example a proportion of 100 gives "100书豆=1元".
                    tv_bl.setText(userInfoEntity.getData().getProportion() + "书豆=1元");
                } else if ("10001".equals(userInfoEntity.getCode())) {
                    TToast.show(CoinActivity.this, userInfoEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });

    }
}
