package com.alnedex.topon.view;

/**
 * Events of a banner, forwarded by BannerTopOnManage.
 */
public interface BannerInterface {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onAdOpened();

    void onAdError(String code, String msg);
}
