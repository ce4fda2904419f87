// Stand-in for GDT's express 2.0 MediaEventListener (not served by any registry here). The stand-in ads are
// picture ads, so nothing calls it.
package com.qq.e.ads.nativ.express2;

public interface MediaEventListener {
    void onVideoCache();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError();
}
