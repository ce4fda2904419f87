/*
 * Builds a book-mall page that loads its content from one signed request each time the view is
 * created. The reply fills a banner ViewPager with matching dots, a hot-list grid, a featured card
 * for the first recommendation, a horizontal strip for the other recommendations and a bottom
 * list. A Timer posts message 0 to mHandler every five seconds to advance the banner, and the
 * page-change listener, set once data arrives, moves the lit dot. Adapters report clicks back
 * through bookClick2, bookClick3 and poiMallChecked, which open BookInfoActivity by book id or
 * pass a choice to the parent fragment. mActivity, set in onAttach, must be in place before any of
 * these run.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.galvovo.novel.IBookClick2;
import com.galvovo.novel.IBookClick3;
import com.galvovo.novel.IMallPoiChecked;
import com.galvovo.novel.IPoiChecked;
import com.galvovo.novel.R;
import com.galvovo.novel.activity.BdActivity;
import com.galvovo.novel.activity.BookInfoActivity;
import com.galvovo.novel.activity.FinishNovelActivity;
import com.galvovo.novel.adapter.BannerAdapter;
import com.galvovo.novel.adapter.BookChoiceHotListAdapter;
import com.galvovo.novel.adapter.BookChoiceHotListBottomAdapter;
import com.galvovo.novel.adapter.BookListMallAdapter;
import com.galvovo.novel.adapter.BookMallAdapter;
import com.galvovo.novel.model.BannerBean;
import com.galvovo.novel.model.BookMallEntity;
import com.galvovo.novel.model.LabelBean;
import com.galvovo.novel.model.LabelEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.snap.ScrollLinearHelper;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.ChannelUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.view.MyGridView;
import com.galvovo.novel.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is passed as the click callback to the grid, strip and bottom-list adapters, which
 * is why it implements these interfaces.
 */
public class BookChoiceFragment extends BaseFragment implements IBookClick2, IBookClick3, IMallPoiChecked {

    private View view;

    private RecyclerView mRecyclerView;
    private LinearLayout mDotLayout;
    ViewPager mViewPager;
    ImageView imageView;
    BookChoiceHotListAdapter mBookHotListAdapter;
    List<BannerBean> listBanner;
    List<LabelBean> listLabel;
    List<LabelEntity.DataBean> lists;
    List<BookMallEntity.DataBean.RecommendBean> listRecommend;
    List<BookMallEntity.DataBean.RecommendBean> hotList;
    List<BookMallEntity.DataBean.RecommendBean> recommendBeans;
    BookListMallAdapter mBookListMallAdapter;
    BookChoiceHotListBottomAdapter mBookChoiceHotListBottomAdapter;
    MyListView mListView;
    MyGridView mGridView;
    TextView tv_score, tv_secname, tv_name, tv_author, tv_bq;

    IPoiChecked mIPoiChecked;
    BookMallAdapter mBookMallAdapter;
    BannerAdapter bannerAdapter;
    private Activity mActivity;

    Timer mTimer;
    // Advances the banner by one page on each timer tick
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int currentPage = mViewPager.getCurrentItem(); //获取当前位置
                    currentPage = currentPage + 1;
                    mViewPager.setCurrentItem(currentPage);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bookcity1, container, false);
        // mExpressContainerBanner is not declared here, so it is the field inherited from
        // BaseFragment.
        mExpressContainerBanner = (FrameLayout) view.findViewById(R.id.express_container);

        mViewPager = (ViewPager) view.findViewById(R.id.carrousel_viewPager);
        mDotLayout = (LinearLayout) view.findViewById(R.id.dot_layout);

        // The fragment must be nested in a parent fragment that implements IPoiChecked. Otherwise
        // this cast fails, or poiMallChecked later has no parent to call.
        mIPoiChecked = (IPoiChecked) getParentFragment();

        // A fresh list for each new view. getBookMall appends recommendations from index 1 onward
        // into it.
        recommendBeans =new ArrayList<>();
        mListView = (MyListView) view.findViewById(R.id.mListView);
        mGridView = (MyGridView) view.findViewById(R.id.mGridView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        initRecyclerView();
        getBookMall();

        // The delay is 0 and the period 5000 ms, so the first tick comes at once and the banner
        // then moves one page every five seconds until onDestroyView cancels the timer.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 0, 5000);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_secname = (TextView) view.findViewById(R.id.tv_secname);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        tv_author = (TextView) view.findViewById(R.id.tv_author);
        tv_bq = (TextView) view.findViewById(R.id.tv_bq);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        view.findViewById(R.id.rl_bd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mActivity, BdActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.rl_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mActivity, FinishNovelActivity.class);
                startActivity(intent);
            }
        });
        mViewPager.setFocusable(true);
        mViewPager.setFocusableInTouchMode(true);
        mViewPager.requestFocus();
        return view;
    }
    /**
     * A horizontal linear layout turns the RecyclerView into a side-scrolling strip, and
     * ScrollLinearHelper is attached after the layout manager is set.
     */
    private void initRecyclerView() {
        //RecyclerView 管理器
        LinearLayoutManager mLinearLayoutManager =new LinearLayoutManager(mActivity);
        //设置为水平类型
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        //加入管理器
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        new ScrollLinearHelper().attachToRecyclerView(mRecyclerView);
    }

    /**
     * The dots are built before updateIntroAndDot runs, because that method lights dots by child
     * index and would find none otherwise.
     */
    private void initData1(List<BannerBean> list) {
        initDots(list);
        bannerAdapter = new BannerAdapter(list, mActivity);
        mViewPager.setAdapter(bannerAdapter);
        updateIntroAndDot(list);
    }

    private void updateIntroAndDot(List<BannerBean> avdList) {
        // An empty list has no dot to mark (and its size is the divisor). Each auto-advance raises
        // the pager index without wrapping, so the modulo folds it onto a dot: with 4 banners, page 9
        // lights dot 1.
        if (avdList.isEmpty()) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem() % avdList.size();
        // 改变所有dot的状态
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            mDotLayout.getChildAt(i).setEnabled(i == currentItem);
        }
    }

    /**
     * Clearing first means a reload holds exactly one dot per banner. Sizes are raw pixels: 33 by
     * 12 with a 20 px gap before each dot but the first, so 3 banners take 33*3 + 20*2 = 139 px.
     */
    private void initDots(List<BannerBean> avdList) {
        mDotLayout.removeAllViews();
        for (int i = 0; i < avdList.size(); i++) {
            View dotView = new View(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(33, 12);
            if (i != 0) {
                params.leftMargin = 20;
            }
            dotView.setLayoutParams(params);
            // The selector background lets setEnabled in updateIntroAndDot switch a dot's look.
            dotView.setBackgroundResource(R.drawable.selector_dot);
            mDotLayout.addView(dotView);
        }
    }

    /**
     * setOnPageChangeListener keeps a single listener, so a later call replaces this one. Each
     * selected page recomputes the dot from the banner list captured here.
     */
    private void setLinstener(List<BannerBean> avdList) {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.v("--------", position + "");
                updateIntroAndDot(avdList);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("New");
        // This runs on every resume, not once per view, so the banner advert is requested again
        // each time the page returns to the front.
        getNewAdvert(ChannelUtils.getChannel(mActivity),"banner","","2","");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("New");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView starts a new banner timer for each new view, so this view's one stops here.
        mTimer.cancel();
        // A tick may already be queued when the timer stops. Removing message 0 keeps it from
        // advancing the pager of a view that is gone.
        mHandler.removeMessages(0);
    }
    /**
     * The userId falls back to "" when nothing is stored under "login". It is both sent and signed
     * together with a fresh timestamp, and the key names, spelling included, are sent as written.
     */
    private void getBookMall() {
        SharedPreferences mShare = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = mShare.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId", userId);
        map.put("deviceId", DeviceUtils.getAndroidId(mActivity));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        ApiServiceUtil.getBookMall(mActivity, map)
                .subscribe(new Subscriber<BookMallEntity>() {
                    @Override
                    public void onCompleted(BookMallEntity entity) {
                        // Only "10000" fills the page. "10001" shows the server message, and any
                        // other code leaves the views as they were. A network error is shown too.
                        if ("10000".equals(entity.getCode())) {
                            listBanner = entity.getData().getBanner();
                            initData1(listBanner);
                            setLinstener(listBanner);
                            hotList = entity.getData().getHotList();
                            mBookHotListAdapter = new BookChoiceHotListAdapter(mActivity, hotList, BookChoiceFragment.this);
                            mGridView.setAdapter(mBookHotListAdapter);

                            listRecommend = entity.getData().getRecommend();
                            // The first recommendation fills the featured card and only the rest
                            // go to the strip. With 4 items, item 0 goes to the card and items 1
                            // to 3 are appended to recommendBeans. With a single item no strip
                            // adapter is set.
                            if (listRecommend.size() > 0) {
                                tv_name.setText(listRecommend.get(0).getTitle());
                                tv_secname.setText(listRecommend.get(0).getSummary());
                                tv_score.setText(listRecommend.get(0).getScore());
                                tv_author.setText(listRecommend.get(0).getAuthor());
                                tv_bq.setText("版权：" + listRecommend.get(0).getChannel_str());
                                Glide.with(mActivity).load(listRecommend.get(0).getImg())
                                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                                        .into(imageView);
                                // The click reads listRecommend when it happens, so it opens
                                // whatever first item the field holds at that moment.
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setClass(mActivity, BookInfoActivity.class);
                                        intent.putExtra("id", listRecommend.get(0).getId());
                                        startActivity(intent);
                                    }
                                });

                                if (listRecommend.size() > 1) {

                                    for (int i = 1; i < listRecommend.size(); i++) {
                                        recommendBeans.add(listRecommend.get(i));
                                    }
                                    mBookListMallAdapter = new BookListMallAdapter(mActivity, recommendBeans, BookChoiceFragment.this);
                                    mRecyclerView.setAdapter(mBookListMallAdapter);
                                }
                            }
                            // The bottom list is filled whether or not any recommendations came
                            // back.
                            mBookChoiceHotListBottomAdapter = new BookChoiceHotListBottomAdapter(mActivity, entity.getData().getGoodBook(), BookChoiceFragment.this);
                            mListView.setAdapter(mBookChoiceHotListBottomAdapter);

                        } else if ("10001".equals(entity.getCode())) {
                            TToast.show(mActivity, entity.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        TToast.show(mActivity, errorMsg);
                    }
                });

    }

    /**
     * Opens the book detail screen under the same "id" extra as the featured card.
     */
    @Override
    public void bookClick2(BookMallEntity.DataBean.RecommendBean recommendBean) {
        Intent intent = new Intent();
        intent.setClass(mActivity, BookInfoActivity.class);
        intent.putExtra("id", recommendBean.getId());
        startActivity(intent);
    }

    @Override
    public void bookClick3(LabelBean.ListBean listBean) {
        Intent intent = new Intent();
        intent.setClass(mActivity, BookInfoActivity.class);
        intent.putExtra("id", listBean.getId());
        startActivity(intent);
    }

    /**
     * Only the id is forwarded to the parent. poiName is dropped.
     */
    @Override
    public void poiMallChecked(String poiId, String poiName) {
        mIPoiChecked.poiChecked(poiId);
    }

}
