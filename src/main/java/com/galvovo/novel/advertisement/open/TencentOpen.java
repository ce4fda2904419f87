/*
 * Wraps a GDT SplashAD for the welcome screen: Builder creates the ad, with or without the app's
 * skip view, loadAd fetches it and shows it in the container, and the SDK's callbacks drive the
 * rest. Presentation and clicks go to the report listener, while dismissal and "no ad" both lead
 * into startOneActivity, whose wentOn flag lets the hand-off to MainActivity happen at most once.
 * onAdDestroy sets that flag and drops every reference, so late callbacks do nothing. Calls go in
 * this order: constructor, then optionally setAdvertReportListener, then Builder, then loadAd.
 */
package com.galvovo.novel.advertisement.open;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovo.novel.activity.MainActivity;
import com.galvovo.novel.advertisement.adinterfaces.AdvertReportListener;
import com.galvovo.novel.advertisement.adinterfaces.BaseAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Splash (开屏) wrapper. It shows a GDT splash in the container and reports "1" when the splash is
 * presented and "2" when it is clicked. The welcome screen gives it no callback, so when the splash
 * ends, is skipped or no ad comes, this class itself opens MainActivity and finishes the welcome
 * screen.
 */
public class TencentOpen implements BaseAdListener<TencentOpen>, SplashADListener {

    /** GDT waits at most this long for a splash ad (its minimum is 3000 ms). */
    private static final int FETCH_DELAY = 3000;
    /**
     * The skip label; onADTick fills %d with the seconds left, rounded.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    private Activity activity;
    private String adId;
    private ViewGroup container;
    private View skipContainer;
    private SplashAD splashAD;
    private AdvertReportListener advertReportListener;
    /**
     * Both startOneActivity and onAdDestroy set this; once it is true, nothing opens MainActivity
     * again.
     */
    private boolean wentOn = false;

    public TencentOpen(Activity activity, String adId, ViewGroup container, View skipContainer) {
        this.activity = activity;
        this.adId = adId;
        this.container = container;
        // Null unless the welcome screen shows its own skip button.
        this.skipContainer = skipContainer;
    }

    public void setAdvertReportListener(AdvertReportListener advertReportListener) {
        this.advertReportListener = advertReportListener;
    }

    @Override
    public TencentOpen Builder() {
        // Must run before loadAd. Without a skip view of the app, GDT draws its own.
        if (skipContainer != null) {
            splashAD = new SplashAD(activity, skipContainer, adId, this, FETCH_DELAY);
        } else {
            splashAD = new SplashAD(activity, adId, this, FETCH_DELAY);
        }
        return this;
    }

    @Override
    public void loadAd() {
        // Either field is null if Builder was never called or onAdDestroy already ran, and then
        // the call does nothing.
        if (splashAD != null && container != null) {
            splashAD.fetchAndShowIn(container);
        }
    }

    @Override
    public void preLoad() {

    }

    @Override
    public void onAdDestroy() {
        // After this no callback may move the (destroyed) welcome screen on.
        wentOn = true;
        splashAD = null;
        advertReportListener = null;
        container = null;
        skipContainer = null;
        activity = null;
    }

    /**
     * Opens MainActivity and finishes the welcome screen, once.
     */
    @Override
    public void startOneActivity() {
        // Returns early if the hand-off already happened, if the class was destroyed (activity is
        // null), or if the welcome screen is already finishing. So a dismiss that follows "no ad",
        // or a second dismiss, still starts MainActivity only once.
        if (wentOn || activity == null || activity.isFinishing()) {
            return;
        }
        // Set before the start, so any later call returns at the first check.
        wentOn = true;
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    public void onADDismissed() {
        startOneActivity();
    }

    @Override
    public void onNoAD(AdError adError) {
        startOneActivity();
    }

    @Override
    public void onADPresent() {
        // Makes the app's own skip view visible once the ad is on screen.
        if (skipContainer != null) {
            skipContainer.setVisibility(View.VISIBLE);
        }
        if (advertReportListener != null) {
            advertReportListener.onAdvertReport("1");
        }
    }

    @Override
    public void onADClicked() {
        if (advertReportListener != null) {
            advertReportListener.onAdvertReport("2");
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Only a TextView skip view gets the countdown. For example, 2600 ms left gives 2600 /
        // 1000f = 2.6, which Math.round turns into 3, and that number goes into the label.
        if (skipContainer instanceof TextView) {
            ((TextView) skipContainer).setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {

    }
}
