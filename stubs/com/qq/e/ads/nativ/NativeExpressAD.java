// Stand-in for GDT's NativeExpressAD (the 1.0 express API; not served by any registry here). loadAD answers
// onNoAD on the main looper, or, when a test filled GDT, onADLoaded with that many NativeExpressADViews.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.GDTStandIn;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final ADSize adSize;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Unlike GDT's SDK, which asks its servers for ads, this stub sends no request. Going by
     * GDTStandIn's fill flag at call time, it answers onNoAD or onADLoaded with Math.max(1, count)
     * views, so a count of 0 still yields one.
     */
    public void loadAD(final int count) {
        final boolean fill = GDTStandIn.isFill();
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!fill) {
                    listener.onNoAD(GDTStandIn.noAdError());
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    views.add(new NativeExpressADView(context, adSize, listener));
                }
                listener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
