/*
 * Runs a one-off 300 ms horizontal slide on a view, with distances measured in fractions of the
 * view's own width.
 */
package com.galvovo.novel.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * View slide animations.
 */
public class SlideAnimationUtil {

    private static final long DURATION_MS = 300;

    /** Slides view out to the left by its own width. */
    public static void slideOutToLeft(Context context, View view) {
        if (view == null) {
            return;
        }
        // Moves from x offset 0 to minus one view width with y unchanged. Without setFillAfter the
        // view is drawn back in place when the animation ends.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION_MS);
        animation.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(animation);
    }
}
