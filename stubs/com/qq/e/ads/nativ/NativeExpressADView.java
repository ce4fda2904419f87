// Stand-in for GDT's NativeExpressADView (not served by any registry here): a FrameLayout holding a placeholder
// ad. render() answers onRenderSuccess on the main looper; once on screen it reports onADExposure; tapping it
// reports onADClicked; its "×" reports onADClosed.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.GDTStandIn;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        FrameLayout ad = GDTStandIn.adView(context, "原生广告", "×");
        int width = adSize.getWidth() > 0 ? GDTStandIn.dp(context, adSize.getWidth()) : LayoutParams.MATCH_PARENT;
        int height = adSize.getHeight() > 0 ? GDTStandIn.dp(context, adSize.getHeight()) : GDTStandIn.dp(context, 160);
        addView(ad, new LayoutParams(width, height));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
        ad.findViewWithTag("corner").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed) {
                    NativeExpressADView.this.listener.onADClosed(NativeExpressADView.this);
                }
            }
        });
        GDTStandIn.onFirstAttach(this, new Runnable() {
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
                NativeExpressADView.this.listener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    private void click() {
        if (!destroyed) {
            listener.onADClicked(this);
        }
    }

    /**
     * Rendering always succeeds here, unlike GDT, which can report onRenderFail; this view also
     * never calls onADLeftApplication or the overlay callbacks.
     */
    public void render() {
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
