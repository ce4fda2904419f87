// Stand-in control for Tencent GDT / 优量汇 (com.qq.e, not served by any registry here). Not a GDT class: the
// test hook of the stand-ins under com.qq.e, plus the small helpers they share. By default every request
// answers "no ad" (onNoAD / onError with AdError 5004) on the main looper. Only a test's own call to
// setFill(true) makes requests fill.
package com.qq.e.comm;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public final class GDTStandIn {
    /** GDT's error code for "no ad". */
    public static final int NO_AD_CODE = 5004;
    public static final String NO_AD_MESSAGE = "没有广告";
    /** How long a filled splash stays before onADDismissed, in milliseconds (one onADTick per second). */
    public static final long SPLASH_MILLIS = 5000;

    private static volatile boolean fill = false;
    private static Runnable lastClick;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GDTStandIn() {
    }

    /** Test hook: true makes every following GDT request fill with an ad; false (the default) answers no ad. */
    public static void setFill(boolean fill) {
        GDTStandIn.fill = fill;
    }

    public static boolean isFill() {
        return fill;
    }

    /** Test hook: clicks the ad shown last (splash, banner, express or reward video). False if none. */
    public static boolean clickLastAd() {
        Runnable click = lastClick;
        if (click == null) {
            return false;
        }
        click.run();
        return true;
    }

    /** Test hook: back to the default (no ad, nothing shown). */
    public static void reset() {
        fill = false;
        lastClick = null;
    }

    // ---- shared by the stand-ins under com.qq.e ----

    public static AdError noAdError() {
        return new AdError(NO_AD_CODE, NO_AD_MESSAGE);
    }

    public static void setLastClick(Runnable click) {
        lastClick = click;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    public static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** A plain placeholder ad: a grey block with a label; corner is an optional "×"/"跳过" text at the top right (tag "corner"). */
    public static FrameLayout adView(Context context, String label, String corner) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.DKGRAY);
        view.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (corner != null) {
            TextView cornerView = new TextView(context);
            cornerView.setText(corner);
            cornerView.setTextColor(Color.DKGRAY);
            int pad = dp(context, 6);
            cornerView.setPadding(pad, pad, pad, pad);
            cornerView.setTag("corner");
            view.addView(cornerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return view;
    }

    /** Posts action to the main looper once, after the view is first attached to a window (GDT's "exposure"). */
    public static void onFirstAttach(final View view, final Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
