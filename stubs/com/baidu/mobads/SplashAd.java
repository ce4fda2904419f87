// Stand-in for Baidu's SplashAd (not served by any registry here). Creating it starts the request: "no ad"
// answers onAdFailed on the main looper; when a test filled Baidu, a placeholder splash goes into the container
// with onAdPresent, and onAdDismissed follows after BaiduAdStandIn.SPLASH_MILLIS. Tapping it (if canClick)
// reports onAdClick, and for a SplashLpCloseListener then onLpClosed (the landing page opened and closed).
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SplashAd {
    private final SplashAdListener listener;
    private boolean finished;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                finished = true;
                listener.onAdDismissed();
            }
        }
    };

    /**
     * adPlaceId is never read in this stub, so every placement gets the same placeholder, whereas
     * Baidu's SplashAd requests the ad of that placement id.
     */
    public SplashAd(final Context context, final ViewGroup container, SplashAdListener listener, String adPlaceId, final boolean canClick) {
        this.listener = listener;
        final boolean fill = BaiduAdStandIn.isFill();
        BaiduAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!fill) {
                    finished = true;
                    SplashAd.this.listener.onAdFailed(BaiduAdStandIn.NO_AD_MESSAGE);
                    return;
                }
                FrameLayout view = BaiduAdStandIn.adView(context, "开屏广告");
                if (canClick) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            click();
                        }
                    });
                    BaiduAdStandIn.setLastClick(new Runnable() {
                        @Override
                        public void run() {
                            click();
                        }
                    });
                }
                container.removeAllViews();
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                SplashAd.this.listener.onAdPresent();
                BaiduAdStandIn.postDelayed(dismiss, BaiduAdStandIn.SPLASH_MILLIS);
            }
        });
    }

    private void click() {
        if (finished) {
            return;
        }
        listener.onAdClick();
        if (listener instanceof SplashLpCloseListener) {
            finished = true;
            BaiduAdStandIn.removeCallbacks(dismiss);
            ((SplashLpCloseListener) listener).onLpClosed();
        }
    }

    public void destroy() {
        finished = true;
        BaiduAdStandIn.removeCallbacks(dismiss);
    }
}
