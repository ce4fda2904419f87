/*
 * Loads the hot list ten books at a time into one list that the adapter shares by reference.
 * onRefresh reloads page 1, which replaces the list. onLoadMore asks for the next page, which is
 * appended. Every request carries the same signed base parameters, built from the stored userId.
 * Only a "10000" answer changes the list; a "10001" answer shows its message, and other codes and
 * errors leave the screen as it was.
 */
package com.galvovo.novel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.galvovo.novel.IBookClick;
import com.galvovo.novel.R;
import com.galvovo.novel.adapter.BookListAdapter;
import com.galvovo.novel.base.BaseActivity;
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
import java.util.Map;

/**
 * 排行榜: the hot list (getHotNovel), paged, with pull-to-refresh. A tap on a book opens its
 * detail page.
 */
public class BdActivity extends BaseActivity implements IBookClick {

    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * The last page received. datas holds everything shown so far.
     */
    List<BookListEntity.DataBean> mData;
    /**
     * The 1-based page number, sent to the server as "offset".
     */
    int page = 1;
    BookListAdapter myAdapter;
    /**
     * The adapter holds this same list object, so it must only be cleared and refilled, never
     * replaced.
     */
    List<BookListEntity.DataBean> datas;
    LinearLayout layout_about_container;
    private TextView title_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd);
        setStatusBar();
        title_name = findViewById(R.id.title_name);
        title_name.setText("排行榜");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initListView();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * offset is the 1-based page. Page 1 replaces the list and any higher page appends to it, so
     * two pages of ten show 20 books.
     */
    private void getHotNovel(final int offset) {
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        // A logged-out user has no stored id, so the request is signed and sent with the default
        // empty userId.
        String userId = sp.getString("userId", "");

        Map<String, String> params = new HashMap<String, String>();
        // The timestamp and the userId-based signature are built fresh for each call.
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("deviceId", DeviceUtils.getAndroidId(this));
        params.put("userId", userId);
        params.put("offset", offset + "");
        // The page size is fixed at 10 and must match on every page for offset paging to line up.
        params.put("limit", "10");

        ApiServiceUtil.getHotNovel(this, params)
                .subscribe(new Subscriber<BookListEntity>() {
                    @Override
                    public void onCompleted(BookListEntity bookListEntity) {
                        if ("10000".equals(bookListEntity.getCode())) {
                            // A refresh (page 1) drops the old rows first, so that repeated pulls
                            // do not pile up duplicates.
                            if (offset == 1) datas.clear();
                            mData = bookListEntity.getData();
                            datas.addAll(mData);
                            // A full refresh, because datas was changed in place behind the
                            // adapter.
                            myAdapter.notifyDataSetChanged();
                        } else if ("10001".equals(bookListEntity.getCode())) {
                            // Only code "10001" is surfaced to the user. Any other code is dropped
                            // without a message.
                            TToast.show(BdActivity.this, bookListEntity.getMessage());
                        }
                    }

                    // Network and parse failures are ignored, so the list keeps whatever it showed
                    // before.
                    @Override
                    public void onError(String code, String msg) {

                    }
                });
    }

    private void initListView() {
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");

        mData = new ArrayList<>();
        datas = new ArrayList<>();
        // The activity is both the context and the IBookClick, so taps come back to bookClick
        // below.
        myAdapter = new BookListAdapter(this, datas, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // The request is asynchronous, so setPullLoadMoreCompleted below stops the spinner
                // as soon as the call is sent, not when its answer arrives.
                getHotNovel(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request, whatever the answer turns out to be.
                page++;
                getHotNovel(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        // The first load, page 1. Without it the list stays empty until the user pulls.
        getHotNovel(page);
    }

    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {
        Intent intent = new Intent();
        intent.setClass(BdActivity.this, BookInfoActivity.class);
        // The detail screen reads the book id from the "id" extra, the same key BannerAdapter
        // uses.
        intent.putExtra("id", dataBean.getId());
        startActivity(intent);
    }
}
