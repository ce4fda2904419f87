// Stand-in control for Baidu Mobads (com.baidu.mobads, not served by any registry here). Not a Baidu class: the
// test hook of the stand-ins under com.baidu.mobads, plus the helpers they share. By default every request
// answers "no ad" through onAdFailed on the main looper. Only a test's own call to setFill(true) makes
// requests fill.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class BaiduAdStandIn {
    public static final String NO_AD_MESSAGE = "no ad";
    /** How long a filled splash stays before onAdDismissed, in milliseconds. */
    public static final long SPLASH_MILLIS = 5000;

    private static volatile boolean fill = false;
    private static Runnable lastClick;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BaiduAdStandIn() {
    }

    /** Test hook: true makes every following Baidu request fill with an ad; false (the default) answers no ad. */
    public static void setFill(boolean fill) {
        BaiduAdStandIn.fill = fill;
    }

    public static boolean isFill() {
        return fill;
    }

    /** Test hook: clicks the ad shown last (splash or reward video). False if none. */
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

    // ---- shared by the stand-ins under com.baidu.mobads ----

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

    /** A plain placeholder ad: a grey block with a label. */
    public static FrameLayout adView(Context context, String label) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.DKGRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }
}
