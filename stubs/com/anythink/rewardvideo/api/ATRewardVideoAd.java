// Stand-in for TopOn's reward video (ATRewardVideoAd): a load completes on the main thread after the
// caller's turn, as a network load would; show of a ready ad reports play start, reward and close,
// and uses the ad up; show of an ad not ready reports a play failure.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private static final String TAG = "TopOn";
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            Log.i(TAG, "reward video " + placementId + " loaded");
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId);
        if (!ready) {
            Log.w(TAG, "reward video " + placementId + " not ready");
            if (listener != null) listener.onRewardedVideoAdPlayFailed(new AdError("-1", "ad not ready"), info);
            return;
        }
        ready = false;
        Log.i(TAG, "reward video " + placementId + " played, rewarded and closed");
        if (listener == null) return;
        listener.onRewardedVideoAdPlayStart(info);
        listener.onReward(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
