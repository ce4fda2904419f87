/*
 * The reading page engine hands its ad work back to its screen through these methods; platformId
 * and advertId have the meanings given in AdvertEntity.
 */
package com.galvovo.novel.inter;

/**
 * Ad hooks of the reading screen, called by the page engine: requestLayout prepares the full-page
 * ad overlay (unknown platform: the screen fetches the strategy itself), showAd shows it when the ad
 * page is reached, showReadCount steps the ad-free chapter counter once per chapter change, and
 * showBottomAd refreshes the bottom banner.
 */
public interface IShowAd {
    void requestLayout(String platformId, String advertId);

    void showAd(String platformId, String advertId);

    void showReadCount();

    void showBottomAd();
}
