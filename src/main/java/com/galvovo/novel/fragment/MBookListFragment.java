/*
 * Shows a paged, pull-to-refresh list of novels filtered by the "type" argument, which is sent to
 * the server as gender. newInstance stores the type in the fragment arguments, and onCreateView
 * reads it, creates the ad SDK objects and calls initListView. initListView binds BookListAdapter
 * to the accumulated datas list and loads page 1. getFinishNovel asks for ten items per page: page
 * 1 replaces datas and later pages append to it, and a failed load-more rolls the page counter
 * back. A RefreshTextSize event, received from onResume until onDestroy, redraws the rows, and
 * item taps open BookInfoActivity.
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

import androidx.recyclerview.widget.OrientationHelper;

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

public class MBookListFragment extends BaseFragment implements IBookClick {

    private static final String TAG = "FeedRecyclerActivity";

    private View view;

    private TTAdNative mTTAdNative;

    private RadioGroup mRadioGroupManager;
    private RadioGroup mRadioGroupOri;
    private String[] mTabTitles = new String[8];
    private List<News.DataBean> allNews;

    // default is up and down
    private int mScrollOrientation = OrientationHelper.VERTICAL;

    private LoadMoreRecyclerView mListView;
    /**
     * Read from the arguments in onCreateView and sent unchanged as the gender parameter of every
     * request.
     */
    String type;

    private BookListAdapter myAdapter;

    /**
     * mData holds only the most recent page from the server, while datas is the list handed to the
     * adapter and is only ever cleared or appended to here.
     */
    List<BookListEntity.DataBean> mData;
    List<BookListEntity.DataBean> datas;


    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * Page number, counted from 1; onLoadMore raises it, and both refresh and initListView reset
     * it to 1.
     */
    int page = 1;

    /**
     * Passes type through the arguments Bundle, which Android keeps when it recreates the
     * fragment, rather than through a constructor.
     */
    public static MBookListFragment newInstance(String type) {
        MBookListFragment fragment = new MBookListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 宿主activity
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_list_w, container, false);
        // getArguments() is null for an instance that was not made through newInstance, so this
        // line relies on the factory.
        type = getArguments().getString("type");
        Log.v("---", type);
        allNews = new ArrayList<>();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);

        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);

        initListView();
        return view;
    }

    private void getFinishNovel(final int page) {
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("deviceId", DeviceUtils.getAndroidId(mActivity));

        params.put("userId", userId);

        // offset carries the page number itself; for example, page 3 sends offset "3" with limit
        // "10".
        params.put("offset", page + "");
        params.put("limit", "10");
        params.put("gender", type);

        ApiServiceUtil.getFinishNovel(mActivity, params).subscribe(new Subscriber<BookListEntity>() {

            @Override
            public void onCompleted(BookListEntity t) {
                // Ends the pull or load-more indicator before checking the code, so the list does
                // not stay in its loading state whatever the reply says.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                if ("10000".equals(t.getCode())) {

                    // Tests the page parameter of this request, not the field, so each reply is
                    // matched to the page it was asked for.
                    if (page == 1) {
                        datas.clear();
                    }
                    mData = t.getData();
                    datas.addAll(mData);

                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(t.getCode())) {
                    TToast.show(mActivity, t.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (page > 1) {
                    MBookListFragment.this.page--;
                }
                TToast.show(mActivity, errorMsg);
            }
        });

    }

    private void initListView() {

        mPullLoadMoreRecyclerView = view.findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        mData = new ArrayList<>();
        datas = new ArrayList<>();
        myAdapter = new BookListAdapter(mActivity, datas, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);

        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The old rows stay on screen during a refresh; datas is cleared only when the
                // page-1 reply comes back with code "10000", so a failed refresh keeps them.
                page = 1;
                mData.clear();
                getFinishNovel(page);
            }

            @Override
            public void onLoadMore() {
                // The page counter advances before the request is sent, and a failed request moves
                // it back. The loading state ends when the reply arrives, so a second load-more
                // waits for it.
                page++;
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
        // The isRegistered check matters because onResume runs on every return and EventBus throws
        // when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁事件注册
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
    public void bookClick(BookListEntity.DataBean bookListEntity) {
        Intent intent = new Intent();
        intent.setClass(mActivity, BookInfoActivity.class);
        intent.putExtra("id", bookListEntity.getId());
        startActivity(intent);
    }
}
