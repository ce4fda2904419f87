// Stand-in for Baidu's SplashLpCloseListener (not served by any registry here): a splash listener that also
// hears when the ad's landing page closes.
package com.baidu.mobads;

public interface SplashLpCloseListener extends SplashAdListener {
    void onLpClosed();
}
