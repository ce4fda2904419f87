/*
 * Shows a pull-to-refresh, load-more list of novels filtered by the type string that the fragment
 * was created with. That type is sent to the server as "gender". Pages are fetched 10 at a time: a
 * refresh resets the page counter to 1, and a load-more advances it, with each reply appended to
 * the list the adapter shows. Tapping a book opens its detail screen, and RefreshTextSize events
 * from EventBus make the list redraw every row.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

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

public class NBookListFragment extends BaseFragment implements IBookClick {
    private static final String TAG = "FeedRecyclerActivity";
    private View view;
    private TTAdNative mTTAdNative;

    String type;
    private LoadMoreRecyclerView mListView;
    private BookListAdapter myAdapter;
    private List<News.DataBean> allNews;


    private String[] mTabTitles = new String[8];
    private RadioGroup mRadioGroupOri;
    private RadioGroup mRadioGroupManager;
    private int mScrollOrientation = 1;


    /**
     * Stores the type in the arguments Bundle so it survives fragment recreation. onCreateView
     * reads it back with no null check, so the fragment must be built through this method.
     */
    public static NBookListFragment newInstance(String type) {
        NBookListFragment f = new NBookListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_list_n, container, false);
        type = getArguments().getString("type");

        Log.v("---",type);

        allNews = new ArrayList<>();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);

        initListView();

        return view;
    }

    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * mData holds the most recent reply's list, datas is the list handed to the adapter, and page
     * is the 1-based number of the last page requested.
     */
    List<BookListEntity.DataBean> mData;
    List<BookListEntity.DataBean> datas;
    int page = 1;

    /**
     * The value called offset is a page number, not a row offset: page 3 is sent as "offset" "3"
     * with "limit" "10". The request also carries the signed userId, the app version code, the SDK
     * level and the Android id.
     */
    private void getNewNovel(int offset){

        String userId = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");

        HashMap map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", ""+APKVersionCodeUtils.getVersionCode(mActivity));
        map.put("moblieSdk",""+Build.VERSION.SDK_INT);
        map.put("deviceId", DeviceUtils.getAndroidId(mActivity));
        map.put("userId",userId);
        map.put("offset", ""+offset);
        map.put("limit", "10");

        map.put("gender",type);

        ApiServiceUtil.getNewNovel(mActivity,map)
                .subscribe(new Subscriber<BookListEntity>(){

                    @Override
                    public void onCompleted(BookListEntity result) {
                        if("10000".equals(result.getCode())){

                            // Rows are cleared only after a successful first-page reply, so a
                            // refresh that fails keeps the old rows on screen.
                            if (offset == 1){
                                datas.clear();
                            }

                            // mData is replaced by the reply list on each success. This means the
                            // mData.clear() in onRefresh empties the previous reply's list, not
                            // the rows that are displayed.
                            mData = result.getData();
                            datas.addAll(mData);
                            myAdapter.notifyDataSetChanged();


                        }else if("10001".equals(result.getCode())){
                            TToast.show(mActivity,result.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (offset > 1) {
                            page--;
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

        //Adapter自己设置
        myAdapter = new BookListAdapter(mActivity,datas,this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);



        // Both callbacks end the loading indicator right after sending the request, not when the
        // reply arrives, and the rows update later in onCompleted.
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mData.clear();
                getNewNovel(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                page++;
                getNewNovel(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });


        // A new view's list is empty, so it loads from page 1 again.
        page = 1;
        getNewNovel(page);


    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume but only unregistered in onDestroy, so text-size events still
        // reach the list while it is paused. The guard prevents a second registration on each
        // resume.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(RefreshTextSize event) {

        Log.v("刷新任务","刷新任务");

        myAdapter.notifyDataSetChanged();

    }

    @Override
    public void bookClick(BookListEntity.DataBean data) {

        Intent intent = new Intent();
        intent.setClass(mActivity,BookInfoActivity.class);
        intent.putExtra("id",data.getId());
        startActivity(intent);
    }
}
