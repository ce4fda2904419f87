/*
 * Shows two paged lists of the user's books on one screen, reading history and bookshelf, switched
 * by two radio buttons. Each list has its own page counter, backing list, adapter and loader:
 * getUserNovelLately feeds the first and getUserBookshelf the second. Both loaders send ten items
 * per page with the same signed common parameters. The intent extra "type" picks which list is
 * shown at start, but both lists load their first page in onCreate. The radio buttons and list
 * views are fields filled by the binding class, so they must be bound before onCreate reads them.
 */
package com.galvovo.novel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.galvovo.novel.IBookClick;
import com.galvovo.novel.R;
import com.galvovo.novel.adapter.BookListIsSelfAdapter;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.inter.IRef;
import com.galvovo.novel.model.BookListEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.TToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryNovelListActivity extends BaseActivity implements IBookClick, IRef {

    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView2;
    BookListIsSelfAdapter myAdapter;
    List<BookListEntity.DataBean> mData;//数据
    /**
     * Page counter for the history list only; the bookshelf list uses page2, and mixing the two
     * would page the wrong list.
     */
    int page = 1;
    List<BookListEntity.DataBean> datas;
    LinearLayout layout_about_container;
    private TextView title_name;
    RadioButton rb1;
    RadioButton rb2;
    BookListIsSelfAdapter myAdapter2;
    List<BookListEntity.DataBean> mData2;//数据
    int page2 = 1;
    List<BookListEntity.DataBean> datas2;
    /**
     * Read once in onCreate; only "0" and "1" are handled.
     */
    String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_history);
        setStatusBar();
        title_name = findViewById(R.id.title_name);
        type = getIntent().getStringExtra("type");
        // For "0" the history list shows, and for "1" the bookshelf. Any other value, including a
        // missing extra, leaves the checked state, visibility and title as the layout sets them.
        if ("0".equals(type)) {
            rb1.setChecked(true);
            rb2.setChecked(false);
            mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
            title_name.setText("阅读历史");
        } else if ("1".equals(type)) {
            rb1.setChecked(false);
            rb2.setChecked(true);
            mPullLoadMoreRecyclerView.setVisibility(View.GONE);
            mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
            title_name.setText("书架收藏");
        }
        // Attached after the initial setChecked calls, so those calls do not fire it. It reacts
        // only when its button becomes checked, so each switch sets both visibilities once.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
                }
            }
        });
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPullLoadMoreRecyclerView.setVisibility(View.GONE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both lists start loading here, whichever one is visible.
        initListView();
        initListView2();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }


    /**
     * Loads one page of reading history into datas, where offset is the one-based page counter;
     * only page 1 clears the rows already shown.
     */
    private void getUserNovelLately(final int offset) {
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);
        map.put("offset", offset + "");
        map.put("limit", "10");
        ApiServiceUtil.getUserNovelLately(this, map).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity baseModel) {
                // Only "10000" updates the list and "10001" shows the server message. Other codes
                // are ignored; onError shows the error and moves a load-more's page back.
                if ("10000".equals(baseModel.getCode())) {
                    if (offset == 1)
                        datas.clear();
                    mData = baseModel.getData();
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(baseModel.getCode())) {
                    TToast.show(HistoryNovelListActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                TToast.show(HistoryNovelListActivity.this, msg);
                // For example, a failed page 4 returns page to 3, so the next load-more asks for
                // page 4 again.
                if (offset > 1) page--;
            }
        });
    }

    //下拉刷新，上拉加载更多
    private void initListView() {
        mPullLoadMoreRecyclerView.setLinearLayout();//默认
        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        // Both lists must exist before the adapter is built and before the first request writes
        // into them.
        mData = new ArrayList<>();
        datas = new ArrayList<>();
        myAdapter = new BookListIsSelfAdapter(this, datas, this, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        //设置监听事件
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // mData holds only the last response; the rows on screen stay until page 1
                // succeeds.
                mData.clear();
                getUserNovelLately(page);
                // Ends the pull indicator right after the request is dispatched, not when it
                // completes.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request and is moved back if the request
                // fails.
                page++;
                getUserNovelLately(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getUserNovelLately(page);
    }

    //下拉刷新，上拉加载更多
    private void initListView2() {
        // Same setup as initListView, but every field here is the bookshelf counterpart: page2,
        // mData2, datas2 and myAdapter2.
        mPullLoadMoreRecyclerView2.setLinearLayout();//默认
        mPullLoadMoreRecyclerView2.setFooterViewText("loading");
        mData2 = new ArrayList<>();
        datas2 = new ArrayList<>();
        myAdapter2 = new BookListIsSelfAdapter(this, datas2, this, this);
        mPullLoadMoreRecyclerView2.setAdapter(myAdapter2);
        //设置监听事件
        mPullLoadMoreRecyclerView2.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page2 = 1;
                mData2.clear();
                getUserBookshelf(page2);
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // page2 advances before the request; if the request fails, getUserBookshelf's
                // onError moves it back so the same page is asked for again.
                page2++;
                getUserBookshelf(page2);
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }
        });
        getUserBookshelf(page2);
    }

    /**
     * Loads one bookshelf page into datas2 with the same parameters and response codes as
     * getUserNovelLately: "10000" updates the list, and "10001" shows the server message.
     */
    private void getUserBookshelf(final int offset) {
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);
        map.put("offset", offset + "");
        map.put("limit", "10");
        ApiServiceUtil.getUserBookshelf(this, map).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity baseModel) {
                if ("10000".equals(baseModel.getCode())) {
                    // Page 1 replaces the bookshelf rows; later pages append to them.
                    if (offset == 1)
                        datas2.clear();
                    mData2 = baseModel.getData();
                    datas2.addAll(mData2);
                    myAdapter2.notifyDataSetChanged();
                } else if ("10001".equals(baseModel.getCode())) {
                    TToast.show(HistoryNovelListActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                TToast.show(HistoryNovelListActivity.this, msg);
                // Rolls back page2, not page, since this request belongs to the bookshelf list.
                if (offset > 1) page2--;
            }
        });
    }

    @Override
    public void bookClick(BookListEntity.DataBean bean) {
        Intent intent = new Intent();
        intent.setClass(this, BookInfoActivity.class);
        intent.putExtra("id", bean.getId());
        startActivity(intent);
    }

    @Override
    public void ref() {
        // Reached through IRef; only the history list is asked to refresh, and the bookshelf list
        // is left as it is.
        mPullLoadMoreRecyclerView.refresh();
    }
}
