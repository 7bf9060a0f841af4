package com.alnedex.topon.view;

/**
 * Events of a full-screen video, forwarded by FullVideoTopOnManageV2.
 */
public interface FullVideoManageInterface {
    void onFullVideoAdShow();

    void onFullVideoAdClick();

    void onFullVideoAdClosed();

    void onVideoComplete();

    void onVideoError(String code, String msg);
}
