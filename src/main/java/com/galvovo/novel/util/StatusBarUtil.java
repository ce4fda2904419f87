/*
 * Lays an Activity out edge to edge under a transparent status bar and tunes how the bar looks.
 * setTranslucentForImageView sets the window flags, calls setVeil to add or update a dimming view
 * on the decor, and can push one view down by the bar height. setLightStatusBar switches the icon
 * colour. The veil is found again by its id and the offset is marked with a view tag, so repeated
 * calls reuse the same veil and never shift a view twice.
 */
package com.galvovo.novel.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galvovo.novel.R;

/**
 * Status bar styling for screens whose content runs under the status bar.
 */
public class StatusBarUtil {

    /**
     * Makes the status bar transparent with the content drawn under it, covered by a black veil of
     * the given alpha (0..255, 0 = none). needOffsetView, when not null, is moved down by the
     * status bar's height once so it is not covered; null moves nothing.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The existing flags are kept and the layout flags are added, so content extends under the
        // bar without losing, for example, the light-status-bar flag.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setVeil(activity, statusBarAlpha);
        // The tag limits the offset to once per view, and views whose params carry no margins are
        // left alone.
        if (needOffsetView != null && needOffsetView.getTag(R.id.statusbarutil_offset) == null
                && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
            needOffsetView.setTag(R.id.statusbarutil_offset, Boolean.TRUE);
        }
    }

    /** dark = true: dark icons and text on a light status bar (Android 6+); false: light ones. */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** A status-bar-high view at the top of the decor view, black at the given alpha. */
    private static void setVeil(Activity activity, int alpha) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View veil = decor.findViewById(R.id.statusbarutil_translucent_view);
        // An alpha of 0 or below hides an existing veil instead of removing it, so a later call
        // can show it again.
        if (alpha <= 0) {
            if (veil != null) {
                veil.setVisibility(View.GONE);
            }
            return;
        }
        // Values above 255 are clamped, and alpha 128 gives roughly half-transparent black.
        int color = Color.argb(Math.min(alpha, 255), 0, 0, 0);
        if (veil == null) {
            veil = new View(activity);
            veil.setId(R.id.statusbarutil_translucent_view);
            decor.addView(veil, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity)));
        }
        veil.setBackgroundColor(color);
        veil.setVisibility(View.VISIBLE);
    }

    private static int getStatusBarHeight(Activity activity) {
        // The platform's status_bar_height dimen is used when it exists; otherwise 24 dp is
        // assumed, which is 72 px at density 3.0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return activity.getResources().getDimensionPixelSize(id);
        }
        return Math.round(24 * activity.getResources().getDisplayMetrics().density);
    }
}
