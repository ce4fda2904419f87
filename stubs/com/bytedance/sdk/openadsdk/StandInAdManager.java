// Part of the Pangle stand-in (com.bytedance.sdk.openadsdk, not served by any registry here): the TTAdManager
// that TTAdSdk hands out.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

final class StandInAdManager implements TTAdManager {
    @Override
    public TTAdNative createAdNative(Context context) {
        return new StandInAdNative(context);
    }

    /**
     * Empty in this stub, whereas Pangle's asks the user for the runtime permissions the SDK
     * wants.
     */
    @Override
    public void requestPermissionIfNecessary(Context context) {
    }
}
