/*
 * Shows the user's bookshelf screen: a horizontal list of shelved novels, a horizontal list of
 * recently read novels, and a scrolling notice marquee. onCreateView inflates the layout, sets up
 * both RecyclerViews and the click handlers, then calls getBookshelf, which sends a signed request
 * built from the stored userId. On code "10000" that reply rebuilds both adapters and fills the
 * marquee. onResume calls getBookshelf1, which repeats the same request but leaves the marquee as
 * it was. Item taps come back through IBookShelfClick1 and IBookShelfClick2 and open
 * BookInfoActivity with the book's id, while the empty-state panels and the tv_ljck link hand
 * control to the host activity through OnPoisionChangedListener.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.galvovo.novel.R;
import com.galvovo.novel.activity.BookInfoActivity;
import com.galvovo.novel.activity.HistoryNovelListActivity;
import com.galvovo.novel.activity.SearchNovelActivity;
import com.galvovo.novel.adapter.BookListItemName2Adapter;
import com.galvovo.novel.adapter.BookListItemNameAdapter;
import com.galvovo.novel.inter.IBookShelfClick1;
import com.galvovo.novel.inter.IBookShelfClick2;
import com.galvovo.novel.inter.OnPoisionChangedListener;
import com.galvovo.novel.model.BookSelfEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.snap.ScrollLinearHelper;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.ChannelUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.view.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookshelfFragment extends BaseFragment implements IBookShelfClick1, IBookShelfClick2 {
    /**
     * Host activity, set in onAttach and used as the Context for intents, preferences, adapters
     * and request parameters, so every request method depends on onAttach having run first.
     */
    private Activity mActivity;
    private View view;

    /**
     * Shelf books from the latest reply with code "10000"; each such reply replaces the whole list
     * rather than appending to it.
     */
    List<BookSelfEntity.DataBean.NovelShelfBean> mData;
    /**
     * Shows the shelf books (novel_shelf); the empty-state panel ll_top1 takes its place when that
     * list is empty.
     */
    private RecyclerView mRecyclerView;
    /**
     * Shows the recently read books (novel_lately); ll_top2 takes its place when that list is
     * empty.
     */
    private RecyclerView mRecyclerView1;

    BookListItemNameAdapter bookListItemNameAdapter;
    BookListItemName2Adapter bookListItemName2Adapter;

    private MarqueeView marqueeView;

    LinearLayout ll_top1, ll_top2;

    /**
     * The host activity cast to this interface in onAttach; a host that does not implement it
     * makes onAttach throw ClassCastException.
     */
    private OnPoisionChangedListener onPoisionChangedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 宿主activity
        mActivity = (Activity) context;
        // 宿主activity实现的OnPoisionChangedChanged接口即多数据接口传递者
        onPoisionChangedListener = (OnPoisionChangedListener) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        ll_top1 = view.findViewById(R.id.ll_top1);
        ll_top1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both empty-state panels and the tv_ljck link pass the same value 1 to the host,
                // so all three lead to the same place; what the host does with it is decided
                // there.
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            }
        });

        ll_top2 = view.findViewById(R.id.ll_top2);
        ll_top2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            }
        });


        mExpressContainerBanner = view.findViewById(R.id.express_container);
        // Starts as an empty list so mData is never null before the first reply arrives.
        mData = new ArrayList<BookSelfEntity.DataBean.NovelShelfBean>();
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView1 = view.findViewById(R.id.recyclerView1);
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);


        // The layout managers are set before getBookshelf runs, so the adapters set later in the
        // reply can lay out at once.
        initRecyclerView();
        initRecyclerView1();


        view.findViewById(R.id.iv_search).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, SearchNovelActivity.class);
                        startActivity(intent);
                    }
                });

        view.findViewById(R.id.tv_more1).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HistoryNovelListActivity.class);
                        // The two "more" links open the same activity and differ only in this
                        // string extra: "1" here and "0" from tv_more2.
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                });
        view.findViewById(R.id.tv_more2).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HistoryNovelListActivity.class);
                        intent.putExtra("type", "0");
                        startActivity(intent);
                    }
                });
        view.findViewById(R.id.tv_ljck).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        onPoisionChangedListener.OnPoisionChangedChanged(1);
                    }
                });


        // First load of the screen; unlike getBookshelf1, this one also fills the notice marquee.
        getBookshelf();
        return view;
    }

    private void initRecyclerView() {
        //初始化 RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);//设置横向滚动
        mRecyclerView.setLayoutManager(linearLayoutManager);

        ScrollLinearHelper mScrollLinearHelper = new ScrollLinearHelper();
        mScrollLinearHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Same horizontal setup as initRecyclerView, applied to the recent-reading list.
     */
    private void initRecyclerView1() {
        //初始化 RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);//设置横向滚动
        mRecyclerView1.setLayoutManager(linearLayoutManager);

        ScrollLinearHelper mScrollLinearHelper = new ScrollLinearHelper();
        mScrollLinearHelper.attachToRecyclerView(mRecyclerView1);
    }


    /**
     * Starts the marquee with the notice titles, and returns quietly if the marqueeView was not
     * found in the layout.
     */
    private void initMarqueeView(ArrayList<String> lists) {
        if (marqueeView == null) return;

        marqueeView.startWithList(lists);

        // 设置监听
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment is shown again after being hidden, as when switching tabs;
        // Android does not call onHiddenChanged on first display, so no banner is requested then.
        // The zone passed to getNewAdvert is the app's channel.
        if (!hidden) {
            String zoneNum = ChannelUtils.getChannel(mActivity);
            getNewAdvert(zoneNum, "banner", "", "3", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under the name "New"; onPause ends it under the same name, and the
        // two names must match.
        MobclickAgent.onPageStart("New");
        // Reloads both lists on every resume, so changes made on other screens show on return; on
        // first display this runs right after getBookshelf from onCreateView, so two requests go
        // out.
        getBookshelf1();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getBookshelf() {
        // userId falls back to "" when no login is stored, and the request is still sent and
        // signed with that value.
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");

        HashMap<String, String> params = new HashMap<String, String>();
        // Common request fields: a timestamp, a signature over userId, the app version code, the
        // SDK level (under the key moblieSdk) and the Android ID.
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("deviceId", DeviceUtils.getAndroidId(mActivity));

        params.put("userId", userId);

        ApiServiceUtil.getBookshelf(mActivity, params).subscribe(new Subscriber<BookSelfEntity>() {

            @Override
            public void onCompleted(BookSelfEntity t) {
                // Only code "10000" updates the screen and "10001" shows the server's message; any
                // other code, and onError, leave the screen as it was.
                if ("10000".equals(t.getCode())) {
                    //网络数据

                    mData = t.getData().getNovel_shelf();
                    // An empty shelf swaps the list for the ll_top1 prompt, a filled one swaps it
                    // back. The adapter is still set below, so the RecyclerView always has one.
                    if (mData.size() == 0) {
                        ll_top1.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        ll_top1.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is built for every reply instead of updating the old one, and
                    // this fragment is passed in as the click callback so that shelf taps reach
                    // bookShelfClick1.
                    bookListItemNameAdapter = new BookListItemNameAdapter(mActivity, mData, BookshelfFragment.this);
                    mRecyclerView.setAdapter(bookListItemNameAdapter);


                    // Same empty/filled swap for the recent-reading list, using ll_top2 as its
                    // empty-state panel.
                    if (t.getData().getNovel_lately().size() == 0) {
                        ll_top2.setVisibility(View.VISIBLE);
                        mRecyclerView1.setVisibility(View.GONE);
                    } else {
                        ll_top2.setVisibility(View.GONE);
                        mRecyclerView1.setVisibility(View.VISIBLE);
                    }
                    // Passing this fragment routes recent-list taps to bookShelfClick2.
                    bookListItemName2Adapter = new BookListItemName2Adapter(mActivity, t.getData().getNovel_lately(), BookshelfFragment.this);
                    mRecyclerView1.setAdapter(bookListItemName2Adapter);

                    ArrayList<String> titles = new ArrayList<>();

                    // Collects only the notice titles, in server order; an empty noticeList gives
                    // the marquee an empty list.
                    for (int i = 0; i < t.getData().getNoticeList().size(); i++) {
                        titles.add(t.getData().getNoticeList().get(i).getTitle());
                    }

                    initMarqueeView(titles);
                } else if ("10001".equals(t.getCode())) {
                    TToast.show(mActivity, t.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {

            }
        });

    }

    /**
     * Same request and the same list handling as getBookshelf, except that the marquee is not
     * rebuilt; called from onResume.
     */
    private void getBookshelf1() {
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("deviceId", DeviceUtils.getAndroidId(mActivity));

        params.put("userId", userId);

        ApiServiceUtil.getBookshelf(mActivity, params).subscribe(new Subscriber<BookSelfEntity>() {

            @Override
            public void onCompleted(BookSelfEntity t) {
                if ("10000".equals(t.getCode())) {
                    //网络数据

                    mData = t.getData().getNovel_shelf();
                    if (mData.size() == 0) {
                        ll_top1.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        ll_top1.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    bookListItemNameAdapter = new BookListItemNameAdapter(mActivity, mData, BookshelfFragment.this);
                    mRecyclerView.setAdapter(bookListItemNameAdapter);


                    if (t.getData().getNovel_lately().size() == 0) {
                        ll_top2.setVisibility(View.VISIBLE);
                        mRecyclerView1.setVisibility(View.GONE);
                    } else {
                        ll_top2.setVisibility(View.GONE);
                        mRecyclerView1.setVisibility(View.VISIBLE);
                    }
                    bookListItemName2Adapter = new BookListItemName2Adapter(mActivity, t.getData().getNovel_lately(), BookshelfFragment.this);
                    mRecyclerView1.setAdapter(bookListItemName2Adapter);

                } else if ("10001".equals(t.getCode())) {
                    TToast.show(mActivity, t.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMsg) {

            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the "New" page tracking started in onResume.
        MobclickAgent.onPageEnd("New");
    }


    @Override
    public void bookShelfClick1(BookSelfEntity.DataBean.NovelShelfBean book) {
        Intent intent = new Intent();
        intent.setClass(mActivity, BookInfoActivity.class);
        intent.putExtra("id", book.getId());
        startActivity(intent);
    }

    @Override
    public void bookShelfClick2(BookSelfEntity.DataBean.NovelLatelyBean book) {
        Intent intent = new Intent();
        intent.setClass(mActivity, BookInfoActivity.class);
        intent.putExtra("id", book.getId());
        startActivity(intent);
    }

}
