package com.alnedex.topon.adutils;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.alnedex.topon.view.AdManageInterface;

/**
 * Wraps one ATRewardVideoAd: it loads on creation, reloads after a close or a show attempt with
 * nothing ready, and forwards events to the listener last passed to showAd.
 */
public class AdRewardTopOnManageV2 {
    private ATRewardVideoAd mRewardVideoAd;
    private Activity activity;
    private AdManageInterface adManageInterface;

    public AdRewardTopOnManageV2(Activity activity, String adId) {
        this.activity = activity;
        mRewardVideoAd = new ATRewardVideoAd(activity, adId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                if (adManageInterface != null) {
                    adManageInterface.adShow();
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                if (adManageInterface != null) {
                    adManageInterface.adReward(atAdInfo);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // Loading again right after close lets the next showAd find a ready ad.
                mRewardVideoAd.load();
                if (adManageInterface != null) {
                    adManageInterface.adClose();
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                if (adManageInterface != null) {
                    adManageInterface.adError(adError.getCode(), adError.getDesc());
                }
            }
        });
        mRewardVideoAd.load();
    }

    /**
     * True when an ad was ready and shown; otherwise a load starts and the caller tries later.
     */
    public boolean showAd(AdManageInterface adManageInterface) {
        this.adManageInterface = adManageInterface;
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(activity);
            return true;
        }
        mRewardVideoAd.load();
        return false;
    }
}
