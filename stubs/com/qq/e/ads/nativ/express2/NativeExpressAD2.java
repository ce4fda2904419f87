// Stand-in for GDT's NativeExpressAD2 (express 2.0; not served by any registry here). loadAd answers onNoAD on
// the main looper, or, when a test filled GDT, onLoadSuccess with that many NativeExpressADData2.
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.GDTStandIn;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD2 {
    private final Context context;
    private final String posId;
    private final AdLoadListener listener;
    private int widthDp = 320;
    private int heightDp = 0;
    private VideoOption2 videoOption2;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Size in dp; a height of 0 means "as high as the ad needs". */
    public void setAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void setVideoOption2(VideoOption2 videoOption2) {
        // Kept but never read, so unlike GDT no video setting reaches the ads, which are always
        // pictures.
        this.videoOption2 = videoOption2;
    }

    public void loadAd(final int count) {
        // Nothing is fetched for posId; GDT would request ads for this placement from its server.
        final boolean fill = GDTStandIn.isFill();
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!fill) {
                    listener.onNoAD(GDTStandIn.noAdError());
                    return;
                }
                List<NativeExpressADData2> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new NativeExpressADData2(context, widthDp, heightDp));
                }
                listener.onLoadSuccess(ads);
            }
        });
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);

        void onNoAD(AdError adError);
    }
}
