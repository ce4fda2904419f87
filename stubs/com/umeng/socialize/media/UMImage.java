// Stand-in for Umeng's UMImage (not served by any registry here): an image to share, from a web address or an
// app resource, with the compression settings the app makes.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    /** The resource id for an image made from a resource, otherwise 0. */
    public int getResId() {
        return resId;
    }
}
