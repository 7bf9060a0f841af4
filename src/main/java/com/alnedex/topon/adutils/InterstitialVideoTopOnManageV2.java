/*
 * Keeps one interstitial video ad unit loaded and ready to show, held in a static instance that
 * init creates. Construction attaches an ATInterstitialExListener and begins loading at once.
 * showAd either shows a ready ad in the held activity and returns true, or starts another load and
 * returns false. The listener stores the ATAdInfo of each event that has one and relays click,
 * show, close, completion and error to the InterstitialVideoManageInterface set through showAd.
 * After a close it loads again so the next show can succeed.
 */
package com.alnedex.topon.adutils;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.alnedex.topon.view.InterstitialVideoManageInterface;

public class InterstitialVideoTopOnManageV2 {
    /**
     * Only the first init call builds the instance, or one after the held activity has finished;
     * getInstance returns null until then, and other calls cannot change the activity or adId.
     */
    private static InterstitialVideoTopOnManageV2 instance;
    private ATInterstitial mInterstitialVideoAd = null;
    private Activity activity;
    private String adId;

    private InterstitialVideoManageInterface interstitialVideoManageInterface;
    /**
     * Updated by every callback that receives an ATAdInfo, so it reflects the latest such event;
     * it stays null until the first one, and errors do not touch it.
     */
    public ATAdInfo atAdInfo;


    public InterstitialVideoTopOnManageV2(Activity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
        mInterstitialVideoAd = new ATInterstitial(activity, adId);
        mInterstitialVideoAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

                // The deeplink result flag is not used; only the ad info is kept.
                InterstitialVideoTopOnManageV2.this.atAdInfo=atAdInfo;

            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                InterstitialVideoTopOnManageV2.this.atAdInfo=atAdInfo;
                if (interstitialVideoManageInterface != null) {
                    interstitialVideoManageInterface.onInterstitialVideoAdClick();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                InterstitialVideoTopOnManageV2.this.atAdInfo=atAdInfo;
                if (interstitialVideoManageInterface != null) {
                    interstitialVideoManageInterface.onInterstitialVideoAdShow();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                InterstitialVideoTopOnManageV2.this.atAdInfo=atAdInfo;
                // Starting the next load before notifying the caller means the following showAd
                // can find an ad ready without waiting for a failed attempt.
                mInterstitialVideoAd.load();
                if (interstitialVideoManageInterface != null) {
                    interstitialVideoManageInterface.onInterstitialVideoAdClosed();
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                InterstitialVideoTopOnManageV2.this.atAdInfo=atAdInfo;
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                InterstitialVideoTopOnManageV2.this.atAdInfo=atAdInfo;
                if (interstitialVideoManageInterface != null) {
                    interstitialVideoManageInterface.onInterstitialVideoComplete();
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                if (interstitialVideoManageInterface != null) {
                    // Only the error code and description reach the caller; the AdError object
                    // itself is not passed on.
                    interstitialVideoManageInterface.onInterstitialVideoError(adError.getCode(), adError.getDesc());
                }
            }

            // Neither load outcome is reported; a failed load leaves isReady false until a later
            // showAd or close starts another load.
            @Override
            public void onInterstitialAdLoaded() {
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
            }
        });
        mInterstitialVideoAd.load();
    }

    public static void init(Activity activity, String adId) {
        // Example: init(a, "x") followed by init(a2, "y") while a is alive leaves the manager on a
        // and "x"; after a is finishing or destroyed, the same call replaces it with a new manager
        // that loads "y" and has no event listener yet.
        if (instance == null || instance.activity.isFinishing() || instance.activity.isDestroyed()) {
            instance = new InterstitialVideoTopOnManageV2(activity, adId);
        }
    }

    public static InterstitialVideoTopOnManageV2 getInstance() {
        return instance;
    }


    /**
     * The activity used for show is the one given at construction, not the caller's current
     * screen.
     */
    public boolean showAd() {
        boolean isUse = false;
        if (isReady()) {
            isUse = true;
            mInterstitialVideoAd.show(activity);
        } else {
            mInterstitialVideoAd.load();
        }
        return isUse;
    }

    public boolean showAd(InterstitialVideoManageInterface interstitialVideoManageInterface) {
        // The listener is stored, not scoped to this call, so it also receives events from any
        // later showAd() calls.
        this.interstitialVideoManageInterface=interstitialVideoManageInterface;
        return showAd();
    }


    public boolean isReady() {
        return mInterstitialVideoAd != null ? mInterstitialVideoAd.isAdReady() : false;
    }
}
