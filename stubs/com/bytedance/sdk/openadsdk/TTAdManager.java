// Stand-in for Pangle's TTAdManager (not served by any registry here): creates the TTAdNative that loads ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    /** Pangle asks for phone-state/location permissions here; the stand-in asks for nothing. */
    void requestPermissionIfNecessary(Context context);
}
