package com.alnedex.topon.view;

/**
 * Events of an interstitial video, forwarded by InterstitialVideoTopOnManageV2.
 */
public interface InterstitialVideoManageInterface {
    void onInterstitialVideoAdShow();

    void onInterstitialVideoAdClick();

    void onInterstitialVideoAdClosed();

    void onInterstitialVideoComplete();

    void onInterstitialVideoError(String code, String msg);
}
