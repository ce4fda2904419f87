// Stand-in for Pangle's TTAdDislike (not served by any registry here): the dislike callback the app passes to
// TTNativeExpressAd.setDislikeCallback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
