// Stand-in for Baidu's SplashAdListener (not served by any registry here).
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
