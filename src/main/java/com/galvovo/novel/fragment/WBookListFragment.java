/*
 * Shows a paged list of finished novels with pull-to-refresh and load-more, and opens a book's
 * detail screen on tap. Each request sends the page number along with user and device data. A
 * successful reply appends the page to datas, the list BookListAdapter draws, while page 1
 * replaces it. Refresh and load-more both go through getFinishNovel, which ends the loading
 * indicator when the reply or error arrives. Text-size events from EventBus rebind the rows.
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

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WBookListFragment extends BaseFragment implements IBookClick {

    private View view;
    private LoadMoreRecyclerView mListView;
    private BookListAdapter myAdapter;
    private List<News.DataBean> allNews;
    private static final String TAG = "FeedRecyclerActivity";

    private RadioGroup mRadioGroupManager;
    private RadioGroup mRadioGroupOri;
    private String[] mTabTitles = new String[8];
    private int mScrollOrientation = StaggeredGridLayoutManager.VERTICAL;
    /**
     * Page number of the latest request; raised before a load-more and lowered again if that
     * request fails.
     */
    int page = 1;
    /**
     * Holds the last page the server returned; after a reply it is that reply's list, not the
     * adapter's.
     */
    List<BookListEntity.DataBean> mData;
    /**
     * Books from every loaded page, handed to BookListAdapter as its data.
     */
    List<BookListEntity.DataBean> datas;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_list_w, container, false);
        allNews = new ArrayList<News.DataBean>();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
        initListView();
        return view;
    }

    /**
     * Requests one page of finished novels. The user id from the "login" preferences is sent and
     * also signed, along with the device id and a fixed gender value "2". offset carries the page
     * number, with 10 books per page.
     */
    private void getFinishNovel(int offset) {
        SharedPreferences preferences = mActivity.getSharedPreferences("login", mActivity.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        HashMap data = new HashMap<>();
        data.put("callTime", SignatureUtils.timeStamp());
        data.put("sign", SignatureUtils.signature(userId));
        data.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        data.put("moblieSdk", Build.VERSION.SDK_INT + "");
        data.put("deviceId", DeviceUtils.getAndroidId(mActivity));
        data.put("userId", userId);
        data.put("offset", offset + "");
        data.put("limit", "10");
        data.put("gender","2");
        ApiServiceUtil.getFinishNovel(mActivity, data).subscribe(new Subscriber<BookListEntity>() {

            @Override
            public void onCompleted(BookListEntity entity) {
                // The indicator ends before the code check, so it stops on every reply, including
                // replies that add nothing.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                if ("10000".equals(entity.getCode())) {
                    // Page 1 replaces the list, which is how a refresh drops the old rows.
                    if (offset == 1) {
                        datas.clear();
                    }
                    mData = entity.getData();
                    // The page's books are copied into datas, so clearing mData later does not
                    // remove rows.
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (offset > 1) {
                    page--;
                }
                TToast.show(mActivity, msg);
            }
        });
    }

    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    private void initListView() {
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        mData = new ArrayList<BookListEntity.DataBean>();
        datas = new ArrayList<BookListEntity.DataBean>();
        // The fragment itself is passed as the IBookClick that receives taps.
        myAdapter = new BookListAdapter(mActivity, datas,WBookListFragment.this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1. mData.clear() empties only the previous reply's
                // list, and the shown rows are replaced when the page 1 reply arrives.
                page = 1;
                mData.clear();
                // The indicator ends when the reply arrives, so no load-more runs alongside.
                getFinishNovel(page);
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                getFinishNovel(page);
            }
        });
        // A new view's list is empty, so it loads from page 1 again.
        page = 1;
        getFinishNovel(page);
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return, and EventBus refuses a second registration of the same
        // subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private TTAdNative mTTAdNative;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(RefreshTextSize refreshTextSize) {
        Log.v("刷新任务", "刷新任务");
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {
        Intent i = new Intent();
        i.setClass(mActivity, BookInfoActivity.class);
        i.putExtra("id", dataBean.getId());
        startActivity(i);
    }
}
