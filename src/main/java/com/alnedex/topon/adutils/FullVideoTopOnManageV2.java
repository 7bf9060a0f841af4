/*
 * Wraps one interstitial ad unit from the ATInterstitial SDK behind a static instance created by
 * init. The constructor registers a listener and starts the first load. showAd shows the ad when
 * one is ready; otherwise it starts a load, and it returns whether the ad was shown. Listener
 * callbacks record the latest ATAdInfo and forward click, show, close, video-end and video-error
 * events to the FullVideoManageInterface given to showAd. Each close triggers a reload so a fresh
 * ad is on hand.
 */
package com.alnedex.topon.adutils;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.alnedex.topon.view.FullVideoManageInterface;

public class FullVideoTopOnManageV2 {
    /**
     * Created by init; later init calls with another activity or adId are ignored until the held
     * activity has finished, and getInstance returns null before init.
     */
    private static FullVideoTopOnManageV2 instance;
    private ATInterstitial mFullVideoAd = null;
    private Activity activity;
    private String adId;
    private FullVideoManageInterface fullVideoManageInterface;
    /**
     * Holds the ATAdInfo from the most recent callback that carries one; video errors and load
     * results leave it unchanged, and it is null until the first such callback.
     */
    public ATAdInfo atAdInfo;


    public FullVideoTopOnManageV2(Activity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
        mFullVideoAd = new ATInterstitial(activity, adId);
        mFullVideoAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

                FullVideoTopOnManageV2.this.atAdInfo=atAdInfo;

            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                FullVideoTopOnManageV2.this.atAdInfo=atAdInfo;
                if (fullVideoManageInterface != null) {
                    fullVideoManageInterface.onFullVideoAdClick();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                FullVideoTopOnManageV2.this.atAdInfo=atAdInfo;
                if (fullVideoManageInterface != null) {
                    fullVideoManageInterface.onFullVideoAdShow();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                FullVideoTopOnManageV2.this.atAdInfo=atAdInfo;
                // Reloading here, before the caller is told of the close, starts fetching the next
                // ad as soon as this one is dismissed.
                mFullVideoAd.load();
                if (fullVideoManageInterface != null) {
                    fullVideoManageInterface.onFullVideoAdClosed();
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                FullVideoTopOnManageV2.this.atAdInfo=atAdInfo;
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                FullVideoTopOnManageV2.this.atAdInfo=atAdInfo;
                if (fullVideoManageInterface != null) {
                    fullVideoManageInterface.onVideoComplete();
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                if (fullVideoManageInterface != null) {
                    fullVideoManageInterface.onVideoError(adError.getCode(), adError.getDesc());
                }
            }

            // Load success and failure are not forwarded; callers learn of readiness only through
            // isReady or showAd's result.
            @Override
            public void onInterstitialAdLoaded() {
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
            }
        });
        mFullVideoAd.load();
    }

    public static void init(Activity activity, String adId) {
        // Example: once the activity passed as a is finishing or destroyed, init(b, "y") builds a
        // new manager with a fresh ATInterstitial and a new load, and it has no event listener
        // until showAd(listener) sets one.
        if (instance == null || instance.activity.isFinishing() || instance.activity.isDestroyed()) {
            instance = new FullVideoTopOnManageV2(activity, adId);
        }
    }

    public static FullVideoTopOnManageV2 getInstance() {
        return instance;
    }


    /**
     * Returns false without showing when nothing is ready; the load it starts does not show the ad
     * later, so the caller must call showAd again.
     */
    public boolean showAd() {
        boolean isUse = false;
        if (isReady()) {
            isUse = true;
            mFullVideoAd.show(activity);
        } else {
            mFullVideoAd.load();
        }
        return isUse;
    }

    public boolean showAd(FullVideoManageInterface fullVideoManageInterface) {
        // Replaces any earlier listener, which then keeps receiving events from later showAd()
        // calls without an argument.
        this.fullVideoManageInterface=fullVideoManageInterface;
        return showAd();
    }


    public boolean isReady() {
        return mFullVideoAd != null ? mFullVideoAd.isAdReady() : false;
    }
}
