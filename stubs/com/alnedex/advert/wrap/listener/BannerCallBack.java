// Stand-in for the ad wrapper's banner callback.
package com.alnedex.advert.wrap.listener;

public interface BannerCallBack {
    void onBannerShow();

    void onBannerClicked();

    void onBannerClosed();

    void onBannerOpened();

    void onBannerError(String errorMessage, String errorCode);
}
