/*
 * Loads one native express ad through the version-2 SDK and shows it in a container. Builder()
 * creates the loader with this object as its load listener. loadAd() sets the size and video
 * options and requests a single ad. On success, renderAd keeps the first item, releases any
 * earlier one, attaches event and media listeners and starts rendering. The view is added to the
 * container only in onRenderSuccess, which also reports "1"; clicks report "2". The current ad
 * data is shared by rendering, the callbacks and onAdDestroy, and loadAd must follow Builder
 * because it uses the loader Builder creates.
 */
package com.galvovo.novel.advertisement.nativead;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.galvovo.novel.advertisement.adinterfaces.AdvertReportListener;
import com.galvovo.novel.advertisement.adinterfaces.BaseAdListener;

import java.util.List;

public class TecentNativeAd implements BaseAdListener<TecentNativeAd>, NativeExpressAD2.AdLoadListener {
    private Context context;
    private NativeExpressAD2 mNativeExpressAD2;
    private NativeExpressADData2 mNativeExpressADData2;
    private AdvertReportListener advertReportListener;//广告的点击

    /**
     * Width and height are used by the next loadAd; the setters change them and return this so
     * calls can be chained before loading.
     */
    private int expressViewWidth = 320;
    private int expressViewHeight = 0;
    private ViewGroup mExpressContainer;
    private String adId;

    public TecentNativeAd(Context context, String adId, ViewGroup expressContainer) {
        this.context = context;
        this.adId = adId;
        this.mExpressContainer = expressContainer;
    }

    public void setAdvertReportListener(AdvertReportListener advertReportListener){
        this.advertReportListener = advertReportListener;
    }

    public TecentNativeAd setExpressViewWidth(int expressViewWidth){
        this.expressViewWidth = expressViewWidth;
        return this;
    }
    public TecentNativeAd setExpressViewHeight(int expressViewHeight){
        this.expressViewHeight = expressViewHeight;
        return this;
    }
    /**
     * Only affects a loader made by a later Builder() call, because Builder passes adId to the
     * loader's constructor.
     */
    public TecentNativeAd setAdId(String adId){
        this.adId = adId;
        return this;
    }
    /**
     * Destroys the current ad data but keeps the reference, so the field still points at the
     * destroyed object afterwards.
     */
    private void releaseAd() {
        if (mNativeExpressADData2 != null) {
            mNativeExpressADData2.destroy();
        }
    }

    // 注意：请在广告销毁的时候调用广告数据的destroy方法，释放资源。详见：{@link com.qq.e.ads.nativ.express2.NativeExpressADData2#destroy}
    private void renderAd(List<NativeExpressADData2> adList) {
        // An empty list changes nothing, so any ad already shown stays in place.
        if (adList.size() > 0) {
            mExpressContainer.removeAllViews();
            releaseAd();//the earlier ad, if any, is released before it is replaced
            mNativeExpressADData2 = adList.get(0);

            AdEventListener adEventListener = new AdEventListener() {
                @Override
                public void onClick() {
                    if (advertReportListener!=null){
                        advertReportListener.onAdvertReport("2");
                    }
                }

                @Override
                public void onExposed() {

                }

                @Override
                public void onRenderSuccess() {

                    // Clears anything added while rendering ran, so the container ends up holding
                    // only this ad's view.
                    if (mExpressContainer.getChildCount() > 0) {
                        mExpressContainer.removeAllViews();
                    }
                    // If the SDK returns no view, nothing is added, but "1" is still reported
                    // below.
                    if (mNativeExpressADData2.getAdView() != null) {
                        mExpressContainer.addView(mNativeExpressADData2.getAdView());
                    }
                    if(advertReportListener!=null){
                        advertReportListener.onAdvertReport("1");
                    }
                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onAdClosed() {
                    // Closing clears the container and destroys the ad data; the reference is kept
                    // until a later render or release replaces it.
                    if (mExpressContainer.getChildCount() > 0) {
                        mExpressContainer.removeAllViews();
                    }
                    if (mNativeExpressADData2 != null) {
                        mNativeExpressADData2.destroy();
                    }
                }
            };
            mNativeExpressADData2.setAdEventListener(adEventListener);
            // The null check inside setMediaListener cannot trip here, because the field was
            // assigned just above; all media callbacks are empty.
            setMediaListener();
            mNativeExpressADData2.render();
        }
    }

    private void setMediaListener() {
        if (mNativeExpressADData2 == null) {
            return;
        }
        MediaEventListener mediaEventListener = new MediaEventListener() {
            @Override
            public void onVideoCache() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onVideoResume() {

            }
        };
        mNativeExpressADData2.setMediaListener(mediaEventListener);
    }


    @Override
    public TecentNativeAd Builder() {
        mNativeExpressAD2 = new NativeExpressAD2(context, adId, this);
        return this;
    }

    @Override
    public void loadAd() {
        // The size has to be set on the loader before loadAd so the requested ad uses the current
        // width and height.
        mNativeExpressAD2.setAdSize(expressViewWidth, expressViewHeight);
        VideoOption2.Builder builder = new VideoOption2.Builder();
        builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy
                .WIFI) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .setDetailPageMuted(false) // 详情页中播放视频时为非静音
                .setMaxVideoDuration(0) //设置允许的视频最大时长
                .setMinVideoDuration(0); // 允许的视频最小时长

        mNativeExpressAD2.setVideoOption2(builder.build()); // setVideoOption 需要在 loadData 之前调用才能生效
        // Requests one ad; renderAd would use only the first element even if more arrived.
        mNativeExpressAD2.loadAd(1);
    }

    @Override
    public void preLoad() {

    }
    @Override
    public void onAdDestroy() {
        // Releases the ad data and drops the context reference; the container and the loader are
        // left as they are.
        releaseAd();
        if (context!=null){
            context = null;
        }
    }

    @Override
    public void startOneActivity() {

    }

    @Override
    public void onLoadSuccess(List<NativeExpressADData2> list) {
        renderAd(list);
    }

    @Override
    public void onNoAD(AdError adError) {

    }
}
