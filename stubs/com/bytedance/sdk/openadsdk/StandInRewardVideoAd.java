// Part of the Pangle stand-in (com.bytedance.sdk.openadsdk, not served by any registry here): a filled reward
// video. The first showRewardVideoAd plays it through on the main looper: onAdShow, onVideoComplete,
// onRewardVerify(true, the slot's amount and name, 0, ""), onAdClose. TTAdStandIn.clickLastAd() reports
// onAdVideoBarClick.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

final class StandInRewardVideoAd implements TTRewardVideoAd {
    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;
    private boolean shown;

    StandInRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    /**
     * The activity is ignored and nothing is drawn. Pangle plays the video in its own full-screen
     * activity. Here the callbacks are posted to the main looper back to back, so onAdClose
     * follows straight after.
     */
    @Override
    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        TTAdStandIn.setLastClick(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        });
        TTAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        TTAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }
        });
        TTAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // This always reports a verified reward, while Pangle passes on its own
                    // verification result.
                    listener.onRewardVerify(true, adSlot.getRewardAmount(), adSlot.getRewardName(), 0, "");
                }
            }
        });
        TTAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }
}
