// Part of the Pangle stand-in (com.bytedance.sdk.openadsdk, not served by any registry here): the TTAdNative.
// Answers "no ad" through onError on the main looper, or, when a test filled it, hands out stand-in ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

final class StandInAdNative implements TTAdNative {
    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    /**
     * timeout is ignored in this stub and the answer always comes on a later main-looper turn,
     * whereas Pangle's gives up on a splash load that runs past it.
     */
    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        final boolean fill = TTAdStandIn.isFill();
        TTAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onSplashAdLoad(new StandInSplashAd(context, adSlot));
                } else {
                    listener.onError(TTAdStandIn.NO_AD_CODE, TTAdStandIn.NO_AD_MESSAGE);
                }
            }
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, "信息流广告");
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, "横幅广告");
    }

    private void loadExpress(final AdSlot adSlot, final NativeExpressAdListener listener, final String label) {
        final boolean fill = TTAdStandIn.isFill();
        TTAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!fill) {
                    listener.onError(TTAdStandIn.NO_AD_CODE, TTAdStandIn.NO_AD_MESSAGE);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                int count = Math.max(1, adSlot.getAdCount());
                for (int i = 0; i < count; i++) {
                    ads.add(new StandInExpressAd(context, adSlot, label));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        final boolean fill = TTAdStandIn.isFill();
        if (!fill) {
            TTAdStandIn.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(TTAdStandIn.NO_AD_CODE, TTAdStandIn.NO_AD_MESSAGE);
                }
            });
            return;
        }
        final StandInRewardVideoAd ad = new StandInRewardVideoAd(adSlot);
        TTAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
            }
        });
        TTAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoCached();
            }
        });
    }
}
