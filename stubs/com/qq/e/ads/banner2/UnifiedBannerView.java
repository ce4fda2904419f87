// Stand-in for GDT's UnifiedBannerView (not served by any registry here): a FrameLayout. loadAD() answers
// onNoAD on the main looper, or, when a test filled GDT, shows a placeholder banner and answers onADReceive;
// once on screen it reports onADExposure; tapping it reports onADClicked; its "×" removes it and reports
// onADClosed.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.GDTStandIn;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Unlike GDT's SDK, which asks its ad servers for a banner, this stub sends no request. It
     * reads GDTStandIn's fill flag when called. Then, on the main looper, it either answers onNoAD
     * (code 5004) or adds a grey placeholder view and answers onADReceive.
     */
    public void loadAD() {
        final boolean fill = GDTStandIn.isFill();
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!fill) {
                    listener.onNoAD(GDTStandIn.noAdError());
                    return;
                }
                removeAllViews();
                FrameLayout ad = GDTStandIn.adView(getContext(), "横幅广告", "×");
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click();
                    }
                });
                ad.findViewWithTag("corner").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAllViews();
                        if (!destroyed) {
                            listener.onADClosed();
                        }
                    }
                });
                GDTStandIn.onFirstAttach(ad, new Runnable() {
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
                        listener.onADExposure();
                    }
                });
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onADReceive();
            }
        });
    }

    private void click() {
        if (!destroyed) {
            listener.onADClicked();
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
