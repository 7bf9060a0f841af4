// Stand-in for TopOn's banner view (ATBannerView): loadAd draws a plain "广告" placeholder in the
// view and reports it shown; a tap on it reports a click.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        removeAllViews();
        TextView view = new TextView(getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFBBDEFB);
        view.setOnClickListener(v -> {
            Log.i("TopOn", "banner " + placementId + " clicked");
            if (listener != null) listener.onBannerClicked(new ATAdInfo(placementId));
        });
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Log.i("TopOn", "banner " + placementId + " loaded and shown");
        // Here the show is reported at once inside loadAd and no load or failure event comes,
        // unlike TopOn, whose loadAd fetches the ad over the network and reports the outcome to
        // the listener later.
        if (listener != null) listener.onBannerShow(new ATAdInfo(placementId));
    }
}
