// Stand-in for TopOn's native ad loader (ATNative): makeAdRequest loads one ad on the main thread
// after the caller's turn, and getNativeAd hands it out once (null while none is loaded).
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ATNative {
    private static final String TAG = "TopOn";
    private final String placementId;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            nativeAd = new NativeAd(placementId);
            Log.i(TAG, "native " + placementId + " loaded");
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        if (ad == null) Log.w(TAG, "native " + placementId + " not ready");
        return ad;
    }
}
