// Stand-in for GDT's RewardVideoAD (not served by any registry here). loadAD answers onError (no ad) on the
// main looper, or, when a test filled GDT, onADLoad then onVideoCached; the first showAD then plays it through:
// onADShow, onADExpose, onVideoComplete, onReward({"transId": ...}), onADClose. GDTStandIn.clickLastAd()
// reports onADClick.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.GDTStandIn;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    /** A loaded video may be shown for this long (GDT: 30 minutes). */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private ServerSideVerificationOptions options;
    private boolean loaded;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        // volumeOn is stored but never read; GDT starts the video with sound on or off by it.
        this.volumeOn = volumeOn;
    }

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        final boolean fill = GDTStandIn.isFill();
        loaded = false;
        shown = false;
        if (!fill) {
            GDTStandIn.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(GDTStandIn.noAdError());
                }
            });
            return;
        }
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
                listener.onADLoad();
            }
        });
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** elapsedRealtime after which the loaded video may no longer be shown. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        // No video screen opens: the whole show, reward included, is posted to the main looper at
        // once, while GDT plays the video full screen first.
        shown = true;
        GDTStandIn.setLastClick(new Runnable() {
            @Override
            public void run() {
                listener.onADClick();
            }
        });
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
            }
        });
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExpose();
            }
        });
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        });
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("transId", UUID.randomUUID().toString().replace("-", ""));
                listener.onReward(map);
            }
        });
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onADClose();
            }
        });
    }

    /**
     * The activity is ignored here; GDT shows the video from it.
     */
    public void showAD(Activity activity) {
        showAD();
    }
}
