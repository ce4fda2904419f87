/*
 * Shows one news category as a pull-to-load list with feed ads mixed in. Pages of news are fetched
 * by category and page number. Each successful page appends its stories to allNews and then asks
 * the ad SDK for one ad, after which the page's rows are added to mData: null marks a news row,
 * and one slot may hold an ad instead. MyAdapter picks a news or ad layout by whether the mData
 * entry is null, and reads news fields from allNews at the same position. A text-size event from
 * EventBus makes the adapter rebind, so rows pick up the stored size.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.galvovo.novel.R;
import com.galvovo.novel.TTAdManagerHolder;
import com.galvovo.novel.activity.X5WebViewActivity;
import com.galvovo.novel.model.News;
import com.galvovo.novel.model.RefreshTextSize;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.GlideRoundTransform;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFragment extends BaseFragment {
    private LoadMoreRecyclerView mListView;
    private MyAdapter myAdapter;
    /**
     * News items for every loaded page, in order; cleared only when page 1 arrives, then extended
     * by each later page.
     */
    private List<News.DataBean> allNews;
    private static final String TAG = "FeedRecyclerActivity";

    private RadioGroup mRadioGroupManager;
    private RadioGroup mRadioGroupOri;
    private View view;
    private String[] mTabTitles = new String[8];
    private int mScrollOrientation = StaggeredGridLayoutManager.VERTICAL;
    /**
     * Category id read from the arguments in onCreateView and sent with every news request.
     */
    String type;
    /**
     * Page number of the latest request; the load-more listener raises it before asking, and a
     * failed load-more lowers it again.
     */
    int page = 1;
    /**
     * Row list that MyAdapter also holds by the same reference: a null entry is a news row and a
     * non-null entry is an ad to render in that row.
     */
    private List<TTNativeExpressAd> mData;

    // 工厂方法
    public static TabFragment newInstance(String type) {
        // The category goes into the arguments Bundle rather than a field, so onCreateView can
        // read it again when the system recreates the fragment.
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; mActivity is then used for preferences,
        // requests, the ad loader and toasts.
        mActivity = (Activity) context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab, container, false);
        // Relies on the "type" argument set by newInstance.
        type = getArguments().getString("type");
        Log.v("---", type);
        // A fresh list each time the view is made, matching the fresh mData built in initListView.
        allNews=new ArrayList<News.DataBean>();
        // The ad loader is created before initListView starts the first request, because that
        // request's reply leads to loadListAd.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
        initListView(view);
        return view;
    }

    /**
     * Requests one page of news for category id. offset carries the page number (1, 2, 3, ...)
     * rather than an item offset, and each page holds 10 items. A successful, non-empty reply goes
     * on to loadListAd, which is what adds the visible rows.
     */
    private void getNews(String id,int offset) {
        SharedPreferences preferences= mActivity.getSharedPreferences("login",mActivity.MODE_PRIVATE);
        String userId=preferences.getString("userId","");
        HashMap data = new HashMap<>();
        data.put("callTime", SignatureUtils.timeStamp());
        data.put("sign", SignatureUtils.signature("0"));
        data.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        data.put("moblieSdk", Build.VERSION.SDK_INT+"");
        data.put("id",id);
        data.put("offset",offset+"");
        data.put("limit","10");
        ApiServiceUtil.getNews(mActivity,data).subscribe(new Subscriber<News>() {

            @Override
            public void onCompleted(News news) {
                // Only code "10000" adds data, and "10001" shows the server's message; any other
                // code is dropped without notice.
                if ("10000".equals(news.getCode())) {
                    // Page 1 replaces the stored news instead of appending to it.
                    if(offset==1){
                        allNews.clear();
                    }
                    allNews.addAll(news.getData());
                    Log.v("listsize",news.getData().size()+"");
                    // An empty page adds no rows, so no ad is requested for it.
                    if(news.getData().size()!=0){
                        loadListAd(news.getData().size());
                    }
                } else if ("10001".equals(news.getCode())) {
                    TToast.show(mActivity, news.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (offset > 1) {
                    page--;
                }
                TToast.show(mActivity, msg);
            }
        });
    }

    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private void initListView(View view){
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mData=new ArrayList<TTNativeExpressAd>();
        myAdapter = new MyAdapter(mActivity, mData);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only ends the indicator; it does not reload page 1.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                page=page+1;
                getNews(type,page);
                // The indicator ends as soon as the request is sent, so the new rows appear later,
                // once the ad step finishes.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        // A new view's list is empty, so it loads from page 1 again.
        page = 1;
        getNews(type,page);
    }
    // 每加载一页新闻请求一次广告：先为本页新闻添加占位项，再把广告随机放到本页的某个位置
    private void loadListAd(int size) {
        //feed广告请求类型参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945372889")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        //调用feed广告异步请求接口
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.v("onErrorMessage", message);
                // Without an ad the page's news still gets its placeholders.
                onNativeExpressAdLoad(null);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Appends one null placeholder per news item on this page, so mData grows by size
                // whether or not an ad arrived.
                for (int i = 0; i < size; i++) {
                    mData.add(null);
                }
                // index is the new size of mData, one past this page's last placeholder.
                int index= mData.size();
                if (ads != null) {
                    for (TTNativeExpressAd ad : ads) {
                        // Picks a slot among this page's new placeholders: index + floor(random *
                        // size) - size lies between index - size and index - 1. With 10 rows
                        // before and size 10, index is 20 and the ad lands at 10 to 19, replacing
                        // a placeholder rather than adding a row.
                        mData.set(index+(int)(Math.random()* size)-size,ad);
                    }
                }
                // A full notify, because rows were appended and one of them may have been
                // replaced.
                myAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Wires one ad to its row container. When the SDK finishes rendering, the rendered view
     * replaces whatever the container held, so a recycled container shows only the latest ad. The
     * click, show and render-fail callbacks do nothing.
     */
    private void bindAdListener(TTNativeExpressAd ad, FrameLayout mExpressContainer) {
        //设置广告互动监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }
            @Override
            public void onAdShow(View view, int type) {
            }
            @Override
            public void onRenderFail(View view, String msg, int code) {

            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //只有下载类型广告才设置下载回调
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads whose interaction type is not download get no download listener.
            return;
        }
        // Every download callback is empty, so download progress is not shown in the list.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }


    /**
     * Turns mData into rows. The entry at each position decides the view type. Ad rows render
     * their ad into a frame, and news rows take their text and image from allNews at the same
     * position.
     */
    public class MyAdapter extends RecyclerView.Adapter {
        private static final int FOOTER_VIEW_COUNT = 1;

        private static final int ITEM_VIEW_TYPE_NORMAL = 0;
        private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
        private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
        private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
        private static final int ITEM_VIEW_TYPE_VIDEO = 4;
        private static final int ITEM_VIEW_TYPE_VERTICAL_PIC_AD = 5;
        private static final int ITEM_VIEW_TYPE_LOAD_MORE = -1;

        private Context mContext;
        private List<TTNativeExpressAd> mData;
        private RecyclerView mRecyclerView;
        private RequestManager mRequestManager;
        private Map<AdViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

        public MyAdapter(Context context, List<TTNativeExpressAd> data) {
            mContext = context;
            mData = data;
            mRequestManager = Glide.with(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All five ad types share the listitem_ad layout; every other type, including normal,
            // gets listitem_normal.
            if (viewType == ITEM_VIEW_TYPE_GROUP_PIC_AD
                    || viewType == ITEM_VIEW_TYPE_SMALL_PIC_AD
                    || viewType == ITEM_VIEW_TYPE_LARGE_PIC_AD
                    || viewType == ITEM_VIEW_TYPE_VIDEO
                    || viewType == ITEM_VIEW_TYPE_VERTICAL_PIC_AD) {
                return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listitem_ad, parent, false));
            }
            return new NormalViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_normal, parent, false));

        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AdViewHolder) { //广告view
                // Reached only for a non-null entry, because getItemViewType maps null to the
                // normal type.
                TTNativeExpressAd ad = mData.get(position);
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                bindAdListener(ad, adViewHolder.express_container);
                // render() is called on each bind; the listener set just before puts the result
                // into this holder's container.
                ad.render();
            } else if(holder instanceof NormalViewHolder){ //普通view
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                normalViewHolder.idle.setText(allNews.get(position).getTitle());
                // The size is read from preferences on every bind, which is why a RefreshTextSize
                // event only needs a full notify.
                SharedPreferences preferences=mContext.getSharedPreferences("TextSize",mContext.MODE_PRIVATE);
                int textSize=preferences.getInt("TextSize",0);
                // A stored 1 maps to 15sp, and any other value v maps to v + 17, so the default 0
                // gives 17 and 2 gives 19.
                if(textSize==1){
                    normalViewHolder.idle.setTextSize(15);
                }else{
                    normalViewHolder.idle.setTextSize(textSize+17);
                }
                normalViewHolder.tv_ly.setText(allNews.get(position).getSource());
                normalViewHolder.tv_time.setText(allNews.get(position).getMdt());
                // The picture is loaded with the rounded-corner transform into the row's image
                // view.
                Glide.with(mContext)
                        .load(allNews.get(position).getOld_pic())
                        .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext)))
                        .into(normalViewHolder.imageView);


                // A new listener is set on each bind, replacing the one left from the row's
                // earlier position. A tap opens X5WebViewActivity with the item's id, title,
                // summary and picture.
                normalViewHolder.rl_item.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        Intent i=new Intent();
                        i.setClass(mActivity, X5WebViewActivity.class);
                        i.putExtra("id",allNews.get(position).getId());
                        i.putExtra("title",allNews.get(position).getTitle());
                        i.putExtra("summary",allNews.get(position).getSummary());
                        i.putExtra("old_pic",allNews.get(position).getOld_pic());
                        startActivity(i);
                    }

                });
            }
        }



        @Override
        public int getItemCount() {
            // The row count follows mData, so news rows appear only after the ad step adds their
            // placeholders.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (mData != null) {
                // Null means a news row; an ad is mapped to a type by its image mode.
                TTNativeExpressAd ad = mData.get(position);
                if (ad == null) {// 普通view
                    return ITEM_VIEW_TYPE_NORMAL;
                }
                if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_SMALL_IMG) { // 小图
                    return ITEM_VIEW_TYPE_SMALL_PIC_AD;
                }
                if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_LARGE_IMG) { // 大图
                    return ITEM_VIEW_TYPE_LARGE_PIC_AD;
                }
                if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_GROUP_IMG) { //组图
                    return ITEM_VIEW_TYPE_GROUP_PIC_AD;
                }
                if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) { //视频
                    return ITEM_VIEW_TYPE_VIDEO;
                }
                if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_VERTICAL_IMG) { //竖图
                    return ITEM_VIEW_TYPE_VERTICAL_PIC_AD;
                }
                // An unknown image mode shows a toast and falls back to the normal type, so the
                // row is bound as news.
                TToast.show(mContext, "图片展示样式错误");
                return ITEM_VIEW_TYPE_NORMAL;
            }
            return super.getItemViewType(position);
        }


        public class NormalViewHolder extends RecyclerView.ViewHolder {

            TextView tv_ly,tv_time,idle;
            RelativeLayout rl_item;
            ImageView imageView;

            public NormalViewHolder(View view) {
                super(view);
                tv_ly=(TextView)view.findViewById(R.id.tv_ly);
                tv_time=(TextView)view.findViewById(R.id.tv_time);
                idle=(TextView)view.findViewById(R.id.text_idle);
                imageView=(ImageView)view.findViewById(R.id.iv_head);
                rl_item=(RelativeLayout) view.findViewById(R.id.rl_item);
            }
        }

        /**
         * Holds only the frame that receives the rendered ad view.
         */
        private class AdViewHolder extends RecyclerView.ViewHolder {
            FrameLayout express_container;

            public AdViewHolder(View view) {
                super(view);
                express_container=(FrameLayout) view.findViewById(R.id.express1);
            }

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the fragment, and EventBus refuses a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onPause lets text-size events still reach the
        // fragment while it is paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The feed ads loaded for this view's list are released with it.
        for (TTNativeExpressAd ad : mData) {
            if (ad != null) {
                ad.destroy();
            }
        }
    }
    private TTAdNative mTTAdNative;
    /**
     * Delivered on the main thread, so the adapter can be notified directly, and every bound row
     * rereads the text size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(RefreshTextSize refreshTextSize) {
        Log.v("刷新任务", "刷新任务");
        myAdapter.notifyDataSetChanged();
    }


}
