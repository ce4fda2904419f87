// Stand-in control for Pangle (com.bytedance.sdk.openadsdk, not served by any registry here). Not a Pangle class:
// the test hook of the stand-ins in this package. By default every request answers "no ad" through the app's
// own error callback, posted to the main looper. Only a test's own call to setFill(true) makes requests fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class TTAdStandIn {
    /** Pangle's error code for "no ad" (the stand-in never has one unless a test fills it). */
    public static final int NO_AD_CODE = 20001;
    public static final String NO_AD_MESSAGE = "没有广告";
    /** How long a filled splash stays before onAdTimeOver, in milliseconds. */
    public static final long SPLASH_MILLIS = 3000;

    private static volatile boolean fill = false;
    private static Runnable lastClick;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TTAdStandIn() {
    }

    /** Test hook: true makes every following Pangle request fill with an ad; false (the default) answers no ad. */
    public static void setFill(boolean fill) {
        TTAdStandIn.fill = fill;
    }

    public static boolean isFill() {
        return fill;
    }

    /** Test hook: clicks the ad shown last (splash, express or reward video), as a user would. False if none. */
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

    static void setLastClick(Runnable click) {
        lastClick = click;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    static void removeCallbacks(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** A plain placeholder ad: a grey block with a label; corner is an optional "×"/"跳过" text at the top right. */
    static FrameLayout adView(Context context, String label, String corner, int heightPx) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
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

    /** Runs once, the first time the view is attached to a window (what Pangle calls "show"). */
    static void onFirstAttach(final View view, final Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
