// Stand-in for Baidu's RewardVideoAd (not served by any registry here). load() answers onAdFailed (no ad) on the
// main looper, or, when a test filled Baidu, onVideoDownloadSuccess (isReady() then true); the first show()
// plays it through: onAdShow, playCompletion, onAdClose(1.0). BaiduAdStandIn.clickLastAd() reports onAdClick.
package com.baidu.mobads.rewardvideo;

import android.content.Context;

import com.baidu.mobads.BaiduAdStandIn;

public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private final boolean useSurfaceView;
    private boolean ready;
    private boolean shown;

    /**
     * adPlaceId and useSurfaceView are only stored in this stub, whereas Baidu's loads the ad of
     * that placement id.
     */
    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        this.useSurfaceView = useSurfaceView;
    }

    public void load() {
        final boolean fill = BaiduAdStandIn.isFill();
        ready = false;
        shown = false;
        BaiduAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!fill) {
                    listener.onAdFailed(BaiduAdStandIn.NO_AD_MESSAGE);
                    return;
                }
                ready = true;
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready && !shown;
    }

    /**
     * Shows nothing on screen and only posts the callbacks, whereas Baidu's opens a full-screen
     * video player.
     */
    public void show() {
        if (!isReady()) {
            return;
        }
        shown = true;
        BaiduAdStandIn.setLastClick(new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        });
        BaiduAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        BaiduAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.playCompletion();
            }
        });
        BaiduAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClose(1.0f);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
