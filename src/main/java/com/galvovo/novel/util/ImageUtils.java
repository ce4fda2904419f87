/*
 * Loads an image into a view through Glide with centre crop and rounded corners. It does not start
 * a request when the context or view is null.
 */
package com.galvovo.novel.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading with Glide.
 */
public class ImageUtils {

    /**
     * Loads url into imageView, centre-cropped with corners rounded by radiusDp dp. Does nothing
     * for an Activity that is already finishing or destroyed.
     */
    public static void loadImageCircle(Context context, ImageView imageView, String url, int radiusDp) {
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Glide rejects a load started for a destroyed Activity, so such calls return here
            // instead.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // Clamped to at least 1 px because RoundedCorners requires a positive radius: radiusDp 0
        // gives 1, and 8 dp at density 2.0 gives 16.
        int radiusPx = Math.max(1, Math.round(radiusDp * context.getResources().getDisplayMetrics().density));
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radiusPx)))
                .into(imageView);
    }
}
