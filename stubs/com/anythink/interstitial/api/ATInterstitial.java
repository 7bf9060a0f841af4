// Stand-in for TopOn's interstitial ad (ATInterstitial): a load completes on the main thread after
// the caller's turn, as a network load would; show of a ready ad reports show, video start, video
// end and close, and uses the ad up; show of an ad not ready reports a video error.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private static final String TAG = "TopOn";
    private final String placementId;
    private ATInterstitialExListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            Log.i(TAG, "interstitial " + placementId + " loaded");
            if (listener != null) listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            Log.w(TAG, "interstitial " + placementId + " not ready");
            if (listener != null) listener.onInterstitialAdVideoError(new AdError("-1", "ad not ready"));
            return;
        }
        ready = false;
        Log.i(TAG, "interstitial " + placementId + " shown and closed");
        if (listener == null) return;
        ATAdInfo info = new ATAdInfo(placementId);
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
        listener.onInterstitialAdVideoEnd(info);
        listener.onInterstitialAdClose(info);
    }
}
