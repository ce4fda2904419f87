// Part of the Pangle stand-in (com.bytedance.sdk.openadsdk, not served by any registry here): a filled splash.
// Its view is a placeholder; once it is on screen it reports onAdShow, then onAdTimeOver after
// TTAdStandIn.SPLASH_MILLIS, or onAdSkip when its "跳过" is tapped; tapping the view reports onAdClicked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

final class StandInSplashAd implements TTSplashAd {
    private final FrameLayout view;
    private TTSplashAd.AdInteractionListener listener;
    private boolean finished;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            finished = true;
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    /**
     * adSlot is ignored, and the view is a grey placeholder that fills its parent, while Pangle
     * shows the creative it loaded.
     */
    StandInSplashAd(Context context, AdSlot adSlot) {
        view = TTAdStandIn.adView(context, "开屏广告", "跳过", FrameLayout.LayoutParams.MATCH_PARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
        view.findViewWithTag("corner").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished) {
                    return;
                }
                finished = true;
                TTAdStandIn.removeCallbacks(timeOver);
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        TTAdStandIn.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                TTAdStandIn.post(new Runnable() {
                    @Override
                    public void run() {
                        TTAdStandIn.setLastClick(new Runnable() {
                            @Override
                            public void run() {
                                click();
                            }
                        });
                        if (listener != null) {
                            listener.onAdShow(view, getInteractionType());
                        }
                        TTAdStandIn.postDelayed(timeOver, TTAdStandIn.SPLASH_MILLIS);
                    }
                });
            }
        });
    }

    private void click() {
        if (listener != null) {
            listener.onAdClicked(view, getInteractionType());
        }
    }

    @Override
    public View getSplashView() {
        return view;
    }

    /**
     * This is always the landing-page type, while Pangle returns the loaded ad's own type, which
     * may also be download, dial or browser.
     */
    @Override
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
