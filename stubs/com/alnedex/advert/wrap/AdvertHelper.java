// Stand-in for the ad wrapper SDK (AdvertHelper): init* makes that kind of ad ready; show of a
// ready video reports show, (reward,) close at once and uses the ad up; show of an ad not ready
// reports an error. A ready feed and a banner draw a plain "广告" placeholder into their container.
package com.alnedex.advert.wrap;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.advert.wrap.listener.BannerCallBack;
import com.alnedex.advert.wrap.listener.FeedCallBack;
import com.alnedex.advert.wrap.listener.VideoCallBack;

public class AdvertHelper {
    private static final String TAG = "AdvertHelper";
    private static boolean rewardReady, tableReady, fullReady, feedReady;
    private static double rewardEcpm;

    public static void initRewardVideo(Activity activity) {
        rewardReady = true;
        Log.i(TAG, "reward video loaded");
    }

    public static void initTableVideo(Activity activity) {
        tableReady = true;
        Log.i(TAG, "table video loaded");
    }

    public static void initFullVideo(Activity activity) {
        fullReady = true;
        Log.i(TAG, "full video loaded");
    }

    public static void initFeed(Activity activity) {
        feedReady = true;
        Log.i(TAG, "feed loaded");
    }

    public static void showRewardVideo(VideoCallBack callBack) {
        boolean ready = rewardReady;
        rewardReady = false;
        play("reward video", ready, true, callBack);
    }

    public static void showTableVideo(VideoCallBack callBack) {
        boolean ready = tableReady;
        tableReady = false;
        play("table video", ready, false, callBack);
    }

    public static void showFullVideo(VideoCallBack callBack) {
        boolean ready = fullReady;
        fullReady = false;
        play("full video", ready, false, callBack);
    }

    // The flag is cleared before the callbacks, so a reload from onVideoClose stays in force.
    private static void play(String kind, boolean ready, boolean reward, VideoCallBack callBack) {
        if (!ready) {
            Log.w(TAG, kind + " not ready");
            callBack.onError("-1", kind + " not ready");
            return;
        }
        Log.i(TAG, kind + " shown" + (reward ? ", rewarded" : "") + " and closed");
        callBack.onVideoShow();
        if (reward) callBack.onVideoReward();
        callBack.onVideoClose();
    }

    public static void showFeed(ViewGroup container, FeedCallBack callBack) {
        if (!feedReady || container == null) {
            Log.w(TAG, "feed not ready");
            callBack.onFeedShowFail("feed not ready");
            return;
        }
        feedReady = false;
        container.addView(placeholder(container, 0xFFFFE0B2), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Log.i(TAG, "feed shown");
        callBack.onFeedRenderSuccess();
        callBack.onFeedShow();
    }

    public static void showBanner(Activity activity, ViewGroup container, BannerCallBack callBack) {
        if (container == null) {
            Log.w(TAG, "banner has no container");
            callBack.onBannerError("no banner container", "-1");
            return;
        }
        container.removeAllViews();
        container.addView(placeholder(container, 0xFFBBDEFB), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Log.i(TAG, "banner shown");
        callBack.onBannerShow();
    }

    private static TextView placeholder(ViewGroup container, int colour) {
        TextView view = new TextView(container.getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(colour);
        return view;
    }

    public static double getRewardVideoEcpm() {
        return rewardEcpm;
    }

    /** For tests only: the eCPM the next getRewardVideoEcpm answers. */
    public static void setRewardVideoEcpm(double ecpm) {
        rewardEcpm = ecpm;
    }
}
