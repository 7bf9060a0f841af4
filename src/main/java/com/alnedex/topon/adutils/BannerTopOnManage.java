/*
 * Creates the banner view for the placement with a listener that relays show and click events to
 * bannerInterface. Nothing loads until loadBannerAd places the view in the container.
 */
package com.alnedex.topon.adutils;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.alnedex.topon.view.BannerInterface;

/**
 * Wraps one ATBannerView shown in the given container, forwarding its events to the listener.
 */
public class BannerTopOnManage {
    /**
     * One view for the whole lifetime; each loadBannerAd reuses it.
     */
    private ATBannerView mBannerView;
    private ViewGroup container;
    private BannerInterface bannerInterface;

    /**
     * bannerInterface may be null; each relay checks before calling it.
     */
    public BannerTopOnManage(Activity activity, String adId, ViewGroup container, BannerInterface bannerInterface) {
        this.container = container;
        this.bannerInterface = bannerInterface;
        mBannerView = new ATBannerView(activity);
        mBannerView.setPlacementId(adId);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                if (bannerInterface != null) {
                    bannerInterface.onAdShow();
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                if (bannerInterface != null) {
                    bannerInterface.onAdClicked();
                }
            }
        });
    }

    /**
     * Puts the banner view into the container (replacing what was there) and loads it.
     */
    public void loadBannerAd() {
        // A null container is reported as error "-1" through bannerInterface, and nothing loads.
        if (container == null) {
            if (bannerInterface != null) {
                bannerInterface.onAdError("-1", "no banner container");
            }
            return;
        }
        // Clearing first drops the container's earlier views, and repeat calls on the same
        // container detach this view before re-adding it. Adding a view that still has a parent
        // throws IllegalStateException.
        container.removeAllViews();
        // The banner fills the container in both directions.
        container.addView(mBannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBannerView.loadAd();
    }
}
