/*
 * Wraps a banner view from the com.qq.e ads SDK. Builder() creates the view with this object as
 * its SDK listener and adds it to the container at full screen width. loadAd() then requests an
 * ad, but does nothing if Builder has not run. Received and clicked callbacks report "1" and "2"
 * to an optional listener, and the other callbacks do nothing. onAdDestroy empties the container
 * and destroys the view, after which loadAd is a no-op until Builder runs again.
 */
package com.galvovo.novel.advertisement.banner;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.galvovo.novel.advertisement.adinterfaces.AdvertReportListener;
import com.galvovo.novel.advertisement.adinterfaces.BaseAdListener;

public class TecentBanner implements BaseAdListener<TecentBanner> ,UnifiedBannerADListener {

    private String adId;
    private UnifiedBannerView bannerView;
    private ViewGroup bannerContainer;
    private Activity context;
    private AdvertReportListener advertReportListener;

    public TecentBanner(Activity activity, String adId, ViewGroup container) {
        this.context = activity;
        this.adId = adId;
        this.bannerContainer = container;
    }

    /**这里可以根据实际需求计算 banner 的高度或者直接写死（显示的高度是根据 banner 宽高比决定的，不一定是 layout 文件中的 height）
     * 返回banner 的 LayoutParams，单位px
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height keeps a 6.4:1 width-to-height ratio; a 1080 px wide screen gives 1080 / 6.4 =
        // 168.75, rounded to 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }
    public void setAdvertReportListener(AdvertReportListener advertReportListener){
        this.advertReportListener = advertReportListener;
    }
    @Override
    public TecentBanner Builder() {
        bannerView = new UnifiedBannerView(context, adId, this);

        bannerContainer.addView(bannerView,getUnifiedBannerLayoutParams());

        //为保证 getUnifiedBannerLayoutParams 及后续 ResultCallBack 接口中方法回调时的顺序，请将 bannerView 的创建放在 loadAD 之前进行
        return this;
    }

    @Override
    public void loadAd() {
        // The null check makes a load before Builder, or after onAdDestroy, do nothing rather than
        // throw.
        if (bannerView != null)
            bannerView.loadAD();
    }

    @Override
    public void preLoad() {

    }

    @Override
    public void onAdDestroy() {
        if(bannerContainer!=null){
            bannerContainer.removeAllViews();
        }
        // Nulling the view after destroy lets onAdDestroy run again harmlessly and turns later
        // loadAd calls into no-ops.
        if (bannerView!=null){
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void startOneActivity() {

    }

    @Override
    public void onADReceive() {
        if(advertReportListener!=null){
            advertReportListener.onAdvertReport("1");
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADClicked() {
        if (advertReportListener!=null){
            advertReportListener.onAdvertReport("2");
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }
}
