/*
 * Switches the reading screen's status and navigation bars between hidden (immersive sticky) and
 * shown, through the window's decor view. Both calls keep the same full-screen layout flags.
 */
package com.galvovo.novel.novelpackage.widget.page;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * 阅读页的状态栏与虚拟按键
 * <p>
 * Both calls keep the layout full screen and stable, so the page below never moves when the bars
 * appear or go.
 */
public final class SystemBarUtils {

    private static final int STABLE_LAYOUT = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    private SystemBarUtils() {
    }

    /** 隐藏状态栏和虚拟按键（沉浸式，滑动边缘时临时出现） */
    public static void hideStableStatusBar(Activity activity) {
        setFlags(activity, STABLE_LAYOUT
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** 显示状态栏和虚拟按键，布局保持全屏 */
    public static void showUnStableStatusBar(Activity activity) {
        setFlags(activity, STABLE_LAYOUT);
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so the show call clears the hide flags. A
     * missing activity or window makes the call do nothing.
     */
    private static void setFlags(Activity activity, int flags) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
