/*
 * Wraps a GDT RewardVideoAD and forwards its callbacks to one BaseAdShowListener. Each loadAd
 * builds a new ad object from the stored id, the volume flag and the optional verification
 * options, and adLoaded records whether that object has reported a load. Callers check
 * isLoadedAdSus before showAD. onAdDestroy clears the ad, the listener and the context, so later
 * loads and callbacks do nothing.
 */
package com.galvovo.novel.advertisement.reward;

import android.content.Context;
import android.os.SystemClock;

import com.galvovo.novel.advertisement.adinterfaces.BaseAdListener;
import com.galvovo.novel.advertisement.adinterfaces.BaseAdShowListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Reward video (激励视频) wrapper. Builder() only returns this; the options set after it
 * (setVolumeOm, setServerSideVerificationOptions) are used when loadAd creates the ad. The show
 * listener may be set after loadAd: each callback reads it when it fires.
 */
public class TecentRewardVideo implements BaseAdListener<TecentRewardVideo>, RewardVideoADListener {

    private Context context;
    private String adId;
    /**
     * Goes to the RewardVideoAD constructor; it stays false unless setVolumeOm is called before
     * loadAd.
     */
    private boolean volumeOn = false;
    private ServerSideVerificationOptions verificationOptions;
    private RewardVideoAD rewardVideoAD;
    private BaseAdShowListener<String> baseAdShowListener;
    /**
     * True only from this ad's onADLoad until the next loadAd or onAdDestroy.
     */
    private boolean adLoaded = false;

    public TecentRewardVideo(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    public void setBaseAdShowListener(BaseAdShowListener<String> baseAdShowListener) {
        this.baseAdShowListener = baseAdShowListener;
    }

    public TecentRewardVideo setVolumeOm(boolean volumeOn) {
        this.volumeOn = volumeOn;
        return this;
    }

    /**
     * GDT passes userId and customData to the app server's reward callback.
     */
    public TecentRewardVideo setServerSideVerificationOptions(String userId, String customData) {
        this.verificationOptions = new ServerSideVerificationOptions.Builder()
                .setUserId(userId)
                .setCustomData(customData)
                .build();
        return this;
    }

    @Override
    public TecentRewardVideo Builder() {
        return this;
    }

    @Override
    public void loadAd() {
        // The context is null after onAdDestroy, so a load requested after destroy is ignored.
        if (context == null) {
            return;
        }
        // Cleared before the ad is replaced, so isLoadedAdSus stays false until the new ad reports
        // its load.
        adLoaded = false;
        rewardVideoAD = new RewardVideoAD(context, adId, this, volumeOn);
        if (verificationOptions != null) {
            rewardVideoAD.setServerSideVerificationOptions(verificationOptions);
        }
        rewardVideoAD.loadAD();
    }

    /**
     * True once a video is loaded that has not been shown yet and has not expired.
     */
    public boolean isLoadedAdSus() {
        // Keeps one second of margin. With an expire timestamp of 60000 ms on the elapsedRealtime
        // clock, it returns true only while elapsedRealtime is below 59000.
        return adLoaded && rewardVideoAD != null && !rewardVideoAD.hasShown()
                && SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000;
    }

    public void showAD() {
        // Does nothing before the first loadAd or after onAdDestroy; it does not call
        // isLoadedAdSus itself.
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD();
        }
    }

    @Override
    public void preLoad() {

    }

    @Override
    public void onAdDestroy() {
        // Callbacks still on their way find no ad and no listener.
        rewardVideoAD = null;
        baseAdShowListener = null;
        adLoaded = false;
        context = null;
    }

    @Override
    public void startOneActivity() {

    }

    @Override
    public void onADLoad() {
        // A load reported after onAdDestroy is ignored, so adLoaded stays false.
        if (rewardVideoAD == null) {
            return;
        }
        adLoaded = true;
        if (baseAdShowListener != null) {
            baseAdShowListener.onADLoadSus();
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {
        if (baseAdShowListener != null) {
            baseAdShowListener.onShow();
        }
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (baseAdShowListener != null) {
            baseAdShowListener.onReward(map);
        }
    }

    @Override
    public void onADClick() {
        if (baseAdShowListener != null) {
            baseAdShowListener.onClick();
        }
    }

    @Override
    public void onVideoComplete() {
        if (baseAdShowListener != null) {
            baseAdShowListener.onVideoComplete();
        }
    }

    @Override
    public void onADClose() {
        if (baseAdShowListener != null) {
            baseAdShowListener.onClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        if (baseAdShowListener != null) {
            // Only the error code reaches the listener, turned into a string; the error message is
            // not passed on.
            baseAdShowListener.onADLoadFail(String.valueOf(adError.getErrorCode()));
        }
    }
}
