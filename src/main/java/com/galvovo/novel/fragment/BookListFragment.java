/*
 * Shows one label's books as a pull-to-refresh, load-more list, fetched from the server ten at a
 * time. onCreateView reads the label id stored by newInstance, then initListView connects the
 * adapter to the shared datas list and loads page 1. Load-more advances the page field, refresh
 * resets it, and a failed request rolls it back. getLabelNovel replaces datas on page 1 and
 * appends on later pages. A RefreshTextSize event on the EventBus re-binds the rows, and tapping a
 * row opens that book's detail screen.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.galvovo.novel.IBookClick;
import com.galvovo.novel.R;
import com.galvovo.novel.TTAdManagerHolder;
import com.galvovo.novel.activity.BookInfoActivity;
import com.galvovo.novel.adapter.BookListAdapter;
import com.galvovo.novel.model.BookListEntity;
import com.galvovo.novel.model.News;
import com.galvovo.novel.model.RefreshTextSize;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookListFragment extends BaseFragment implements IBookClick {
    private static final String TAG = "FeedRecyclerActivity";
    /**
     * tab的标题
     */
    private String[] mTabTitles = new String[8];

    private int mScrollOrientation = LinearLayoutManager.VERTICAL;

    private RadioGroup mRadioGroupManager;
    private RadioGroup mRadioGroupOri;
    private LoadMoreRecyclerView mListView;
    private BookListAdapter myAdapter;
    private View view;
    private TTAdNative mTTAdNative;
    private List<News.DataBean> allNews;
    /**
     * Bundle key under which newInstance stores the label id that is later sent as the label_id
     * request parameter.
     */
    private static final String ARG_NAME = "type";
    String type;
    /**
     * Backing list given to the adapter; it is only changed in place, so the adapter always sees
     * the same instance.
     */
    List<BookListEntity.DataBean> datas;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * Holds only the most recent page returned by the server, not the whole list.
     */
    List<BookListEntity.DataBean> mData;
    /**
     * 1-based number of the last page requested, sent as the offset parameter.
     */
    int page = 1;

    /**
     * The fragment must be created through this factory, because onCreateView reads the label id
     * from the arguments set here.
     */
    public static BookListFragment newInstance(String type) {
        BookListFragment fragment = new BookListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_list, container, false);
        type = getArguments().getString(ARG_NAME);
        Log.v("---", type);
        allNews = new ArrayList<>();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
        initListView();
        return view;
    }

    /**
     * Requests one page for this label. The page argument is captured by the callbacks, so they
     * act on the page this request asked for even if the field has moved on. Code "10000" merges
     * the data, "10001" shows the server message as a toast, and any other code changes nothing.
     */
    private void getLabelNovel(int page) {
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        Map<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        // The signature is computed from the stored user id, which is the empty string when none
        // has been saved.
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("deviceId", DeviceUtils.getAndroidId(mActivity));
        params.put("userId", userId);
        // offset carries the page number, not an item index: page 3 with limit 10 asks for the
        // third block of ten.
        params.put("offset", page + "");
        params.put("limit", 10 + "");
        params.put("label_id", type);
        ApiServiceUtil.getLabelNovel(mActivity, params).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    if (page == 1) {      //下拉刷新
                        // Clearing here, not in onRefresh, keeps the old rows on screen until the
                        // new first page arrives.
                        datas.clear();
                    }
                    mData = entity.getData();
                    datas.addAll(mData);
                    // A full rebind is used because page 1 replaces the list rather than extending
                    // it.
                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (page > 1) {
                    // The check reads the captured request page but decrements the field; e.g. a
                    // failed request for page 3 sets the field back to 2.
                    BookListFragment.this.page--;
                }
                TToast.show(mActivity, message);
            }
        });
    }

    private void initListView() {
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        mData = new ArrayList<>();
        datas = new ArrayList<>();
        myAdapter = new BookListAdapter(mActivity, datas, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mData.clear();
                getLabelNovel(page);
                // The refresh indicator is stopped as soon as the request is sent, not when its
                // response arrives.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request is sent. A failed request rolls it back.
                page++;
                getLabelNovel(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        // A new view's list is empty, so it loads from page 1 again.
        page = 1;
        getLabelNovel(page);
    }

    /**
     * 注册eventbus
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to this screen, and EventBus throws if the same subscriber
        // is registered twice, so registration happens only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until destroy, so events also reach the fragment while it is paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(RefreshTextSize event) {
        Log.v("刷新任务", "刷新任务");
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void bookClick(BookListEntity.DataBean item) {
        Intent intent = new Intent();
        intent.setClass(mActivity, BookInfoActivity.class);
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }
}
