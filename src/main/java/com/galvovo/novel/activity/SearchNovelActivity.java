/*
 * Two lists share the screen. The hot-search list fills once on start and is shown under ll_hot.
 * The result list is paged through the pull-to-refresh view. search() stores the trimmed query in
 * keyword and loads page 1. Refresh and load-more then reuse that keyword, with page 1 replacing
 * the results and later pages appending. The first successful result hides the hot section for
 * good and shows the results, with tv_empty marking an empty result. Both lists use this activity
 * as their IBookClick, so every tap opens BookInfoActivity with the book's id.
 */
package com.galvovo.novel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
 * 搜索: shows the hot searches (getHotSearch) until a query is sent, then the paged results of
 * getSearch for it. A tap on any book opens its detail page.
 */
public class SearchNovelActivity extends BaseActivity implements IBookClick {

    EditText et_search;
    /**
     * The hot-search block. It is hidden by the first successful search and never shown again on
     * this screen.
     */
    LinearLayout ll_hot;
    RecyclerView rv_hot;
    /**
     * Shown only when the results, across all loaded pages, are empty.
     */
    TextView tv_empty;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * Adapter of the hot list. myAdapter serves the search results, and each holds its own list by
     * reference.
     */
    BookListAdapter hotAdapter;
    BookListAdapter myAdapter;
    List<BookListEntity.DataBean> hotDatas;
    List<BookListEntity.DataBean> datas;
    List<BookListEntity.DataBean> mData;
    LinearLayout layout_about_container;
    int page = 1;
    /**
     * Null until search() accepts a query. Refresh and load-more resend whatever it holds.
     */
    String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_novel);
        setStatusBar();
        et_search = findViewById(R.id.et_search);
        ll_hot = findViewById(R.id.ll_hot);
        rv_hot = findViewById(R.id.rv_hot);
        tv_empty = findViewById(R.id.tv_empty);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search. Returning true consumes it
                // so the keyboard gets no further handling, and other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        hotDatas = new ArrayList<>();
        hotAdapter = new BookListAdapter(this, hotDatas, this);
        rv_hot.setLayoutManager(new LinearLayoutManager(this));
        rv_hot.setAdapter(hotAdapter);
        // The hot list is requested once. There is no refresh for it.
        getHotSearch();
        // Unlike the hot list, the results list is not loaded here. It waits for the first
        // search().
        initListView();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * Fields common to every request: a fresh timestamp, a signature over the stored userId (empty
     * when logged out), and version, SDK level and device id. Each call returns a new map, so
     * callers can add their own keys.
     */
    private Map<String, String> baseParams() {
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("deviceId", DeviceUtils.getAndroidId(this));
        params.put("userId", userId);
        return params;
    }

    private void getHotSearch() {
        Map<String, String> params = baseParams();
        // Always the first ten hot books. This list has no paging.
        params.put("offset", "1");
        params.put("limit", "10");
        ApiServiceUtil.getHotSearch(this, params)
                .subscribe(new Subscriber<BookListEntity>() {
                    @Override
                    public void onCompleted(BookListEntity entity) {
                        if ("10000".equals(entity.getCode())) {
                            // Replaces rather than appends, so the list shows only the latest
                            // answer.
                            hotDatas.clear();
                            hotDatas.addAll(entity.getData());
                            hotAdapter.notifyDataSetChanged();
                        } else if ("10001".equals(entity.getCode())) {
                            TToast.show(SearchNovelActivity.this, entity.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
    }

    /**
     * Sends the query in the box from page 1; an empty query is refused with a toast.
     */
    private void search() {
        // Whitespace-only input trims to empty and is refused too, so keyword never becomes blank.
        if ("".equals(et_search.getText().toString().trim())) {
            Toast.makeText(SearchNovelActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed text is kept, so "  abc " is searched as "abc" and reused by later pages.
        keyword = et_search.getText().toString().trim();
        // A new query always restarts at page 1, which clears the previous results.
        page = 1;
        getSearch(page);
    }

    /**
     * offset is the 1-based page, as in getHotSearch. Page 1 clears the results and later pages
     * append to them.
     */
    private void getSearch(final int offset) {
        Map<String, String> params = baseParams();
        params.put("keyword", keyword);
        params.put("offset", offset + "");
        params.put("limit", "10");
        ApiServiceUtil.getSearch(this, params)
                .subscribe(new Subscriber<BookListEntity>() {
                    @Override
                    public void onCompleted(BookListEntity entity) {
                        if ("10000".equals(entity.getCode())) {
                            if (offset == 1) datas.clear();
                            mData = entity.getData();
                            datas.addAll(mData);
                            myAdapter.notifyDataSetChanged();
                            // The switch to results happens only on success, so a failed first
                            // search leaves the hot list showing.
                            ll_hot.setVisibility(View.GONE);
                            mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                            // The check runs on the accumulated list, so an empty page 2 after a
                            // full page 1 still hides the empty message.
                            tv_empty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                        } else if ("10001".equals(entity.getCode())) {
                            TToast.show(SearchNovelActivity.this, entity.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
    }

    private void initListView() {
        mPullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");

        mData = new ArrayList<>();
        datas = new ArrayList<>();
        myAdapter = new BookListAdapter(this, datas, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs the last query from page 1.
                page = 1;
                getSearch(page);
                // Called right after sending, so the spinner stops before the answer arrives.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and is not reset on a failed answer.
                page++;
                getSearch(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {
        Intent intent = new Intent();
        intent.setClass(SearchNovelActivity.this, BookInfoActivity.class);
        intent.putExtra("id", dataBean.getId());
        startActivity(intent);
    }
}
