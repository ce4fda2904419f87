// Stand-in for GDT's NativeExpressADData2 (not served by any registry here): one loaded express 2.0 ad. render()
// makes its placeholder view (getAdView) and answers onRenderSuccess on the main looper; once on screen it
// reports onExposed; tapping it reports onClick; its "×" reports onAdClosed.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.GDTStandIn;

public class NativeExpressADData2 {
    private final Context context;
    private final int widthDp;
    private final int heightDp;
    private FrameLayout adView;
    private AdEventListener adEventListener;
    private MediaEventListener mediaEventListener;
    private boolean destroyed;

    NativeExpressADData2(Context context, int widthDp, int heightDp) {
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.adEventListener = listener;
    }

    public void setMediaListener(MediaEventListener listener) {
        this.mediaEventListener = listener;
    }

    public boolean isVideoAd() {
        // Always false, so a MediaEventListener set here is never called; GDT's answers true for
        // video ads.
        return false;
    }

    public View getAdView() {
        return adView;
    }

    public void render() {
        if (adView == null && !destroyed) {
            adView = GDTStandIn.adView(context, "原生广告", "×");
            int width = widthDp > 0 ? GDTStandIn.dp(context, widthDp) : FrameLayout.LayoutParams.MATCH_PARENT;
            int height = GDTStandIn.dp(context, heightDp > 0 ? heightDp : Math.max(widthDp, 320) / 2);
            adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click();
                }
            });
            adView.findViewWithTag("corner").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!destroyed && adEventListener != null) {
                        adEventListener.onAdClosed();
                    }
                }
            });
            GDTStandIn.onFirstAttach(adView, new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    GDTStandIn.setLastClick(new Runnable() {
                        @Override
                        public void run() {
                            click();
                        }
                    });
                    if (adEventListener != null) {
                        adEventListener.onExposed();
                    }
                }
            });
        }
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adEventListener == null) {
                    return;
                }
                adEventListener.onRenderSuccess();
            }
        });
    }

    private void click() {
        if (!destroyed && adEventListener != null) {
            adEventListener.onClick();
        }
    }

    public void destroy() {
        // Only sets the flag, and later callbacks are dropped; the view stays as it is, unlike
        // GDT's destroy, which releases the ad.
        destroyed = true;
    }
}
