// Stand-in for GDT's SplashAD (not served by any registry here). fetchAndShowIn answers onNoAD on the main
// looper, or, when a test filled GDT, puts a placeholder splash in the container and answers onADLoaded,
// onADPresent, onADExposure (once on screen), onADTick once a second and onADDismissed after
// GDTStandIn.SPLASH_MILLIS. Tapping the skip view (the given one, or the placeholder's own "跳过") dismisses
// it at once; tapping the splash reports onADClicked.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.GDTStandIn;

public class SplashAD {
    private static final long TICK_MILLIS = 1000;

    private final Context context;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private boolean finished;
    private long endAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            long left = endAt - SystemClock.uptimeMillis();
            if (left <= 0) {
                dismiss();
                return;
            }
            listener.onADTick(left);
            GDTStandIn.postDelayed(this, Math.min(TICK_MILLIS, left));
        }
    };

    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
        // fetchDelay is kept but never read: the answer comes on a following main-looper turn
        // whatever its value, while GDT waits at most this long for an ad.
        this.fetchDelay = fetchDelay;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, null, posId, listener, fetchDelay);
    }

    public void fetchAndShowIn(final ViewGroup container) {
        final boolean fill = GDTStandIn.isFill();
        GDTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!fill) {
                    listener.onNoAD(GDTStandIn.noAdError());
                    return;
                }
                show(container);
            }
        });
    }

    private void show(ViewGroup container) {
        // The expiry given is always 30 minutes from now, not a value sent by a server.
        listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        FrameLayout view = GDTStandIn.adView(context, "开屏广告", skipContainer == null ? "跳过" : null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
        View skip = skipContainer != null ? skipContainer : view.findViewWithTag("corner");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        GDTStandIn.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    listener.onADExposure();
                }
            }
        });
        GDTStandIn.setLastClick(new Runnable() {
            @Override
            public void run() {
                click();
            }
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        endAt = SystemClock.uptimeMillis() + GDTStandIn.SPLASH_MILLIS;
        tick.run();
    }

    private void click() {
        if (!finished) {
            listener.onADClicked();
        }
    }

    private void dismiss() {
        if (finished) {
            return;
        }
        finished = true;
        GDTStandIn.removeCallbacks(tick);
        listener.onADDismissed();
    }
}
