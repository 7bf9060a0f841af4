// Stand-in for the ad wrapper's video callback (reward, insert/table and full videos).
package com.alnedex.advert.wrap.listener;

public interface VideoCallBack {
    void onVideoShow();

    void onVideoClose();

    void onError(String code, String msg);

    void onVideoReward();

    void onVideoClick();
}
