package com.alnedex.topon.adutils;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.NativeAd;

/**
 * Wraps one ATNative feed placement: it loads on creation, and show renders the loaded ad into a
 * container and loads the next one.
 */
public class FeedAdTopOnManageV2 {
    private ATNative mATNative;

    public FeedAdTopOnManageV2(Activity activity, String adId) {
        mATNative = new ATNative(activity, adId);
        mATNative.makeAdRequest();
    }

    /**
     * Shows nothing while no ad is loaded; either way a new request starts for the next show.
     */
    public void show(ViewGroup container) {
        if (container == null) return;
        NativeAd nativeAd = mATNative.getNativeAd();
        if (nativeAd != null) {
            container.removeAllViews();
            nativeAd.renderAdContainer(container);
        }
        mATNative.makeAdRequest();
    }
}
