/*
 * Connects the game's ad requests to AdvertHelper and reports results to Unity through
 * AndroidUnityHelper.UnitySendMessage, with analytics events sent through uploadDataEvent. One
 * shared instance holds the banner and feed containers passed to init. Interstitial and reward
 * calls store the Unity target object, method and tag in fields. Their callbacks read those fields
 * later, add a suffix code to the tag, and then clear the fields. View changes run on the UI
 * thread, either through runOnUiThread or View.post.
 */
package com.unity3d.player.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnedex.advert.wrap.AdvertHelper;
import com.alnedex.advert.wrap.listener.BannerCallBack;
import com.alnedex.advert.wrap.listener.FeedCallBack;
import com.alnedex.advert.wrap.listener.VideoCallBack;
import com.unity3d.player.AndroidHelper;
import com.unity3d.player.AndroidUnityHelper;
import com.unity3d.player.utils.LogUtils;

public class GrowMoreHelper {

    private ViewGroup bannerContainerView;
    private ViewGroup feedContainerView;
    private Context context ;
    private static GrowMoreHelper instance;
    /**
     * Target and tag for the pending reward video. showRewardVideo sets them, and resetRewardTag
     * clears them after a close or an error.
     */
    private String mRewardGameObject;
    private String mRewardMethod;
    private String mRewardTag;
    /**
     * Target and tag for the pending interstitial. showTableVideo sets them, and resetInsertTag
     * clears them after a close or an error.
     */
    private String mInsertMethod;
    private String mInsertTag;
    private String mInsertGameObject;
    private String fullVideoTag;
    private View feedAdView = null;

    /**
     * Creates the single instance lazily. The method is synchronized, so two threads calling at
     * the same time get the same object.
     */
    public static synchronized GrowMoreHelper getInstance() {
        if (instance == null) {
            instance = new GrowMoreHelper();
        }
        return instance;
    }

    /**
     * Call this before showBannerAd, showInfoAd, closeInfoAd or doBannerContainer. Until then the
     * container fields are null, so the feed and visibility methods do nothing because of their
     * null checks, and showBannerAd passes a null container.
     */
    public void init(Context context,ViewGroup bannerContainerView, ViewGroup feedContainerView) {
        this.bannerContainerView = bannerContainerView;
        this.feedContainerView = feedContainerView;
        this.context = context;
    }

    /**
     * Replaces only the feed container. The banner container and context stay as init set them.
     */
    public void setFeedContainerView(ViewGroup feedContainerView) {
        this.feedContainerView = feedContainerView;
    }

    public void showBannerAd(Activity activity, String tag) {
        AdvertHelper.showBanner(activity, bannerContainerView, new BannerCallBack() {
            @Override
            public void onBannerShow() {

            }

            @Override
            public void onBannerClicked() {

            }

            @Override
            public void onBannerClosed() {

            }

            @Override
            public void onBannerOpened() {

            }

            @Override
            public void onBannerError(String errorMessage, String errorCode) {

            }
        });
    }


    public void showFullVideo(Activity activity, String fullVideoTag) {
        this.fullVideoTag = fullVideoTag;
        AdvertHelper.showFullVideo(new VideoCallBack() {
            @Override
            public void onVideoShow() {
            }

            @Override
            public void onVideoClose() {
            }

            @Override
            public void onError(String msg, String code) {
            }

            @Override
            public void onVideoReward() {
            }

            @Override
            public void onVideoClick() {
            }
        });
    }

    public void preInitFullVideo(Activity activity, String unityTag) {
        AdvertHelper.initFullVideo(activity);
    }

    public void preInitTableVideo(Activity activity, final String tag) {
        AdvertHelper.initTableVideo(activity);
    }

    /**
     * The callbacks read the fields, not these arguments. A second call made before the first ad
     * finishes therefore sends the first ad's result to the second caller's target.
     */
    public void showTableVideo(Activity activity, final String gameObjectName, String methodName,final String tag) {
        mInsertGameObject = gameObjectName;
        mInsertMethod = methodName;
        mInsertTag = tag;
        AdvertHelper.showTableVideo(new VideoCallBack() {
            @Override
            public void onVideoShow() {
                AndroidUnityHelper.uploadDataEvent("impression_new_cardadvertise");
                AndroidUnityHelper.uploadDataEvent("impression_advertise_chaping");
            }

            @Override
            public void onVideoClose() {
                showLog("新插屏 onFullVideoAdClosed");

                AndroidUnityHelper.uploadDataEvent("impression_advertise_chaping_ok");

                // Reports a close as the tag plus "-1"; with tag "level3", Unity receives
                // "level3-1". The send must happen before resetInsertTag, which nulls the fields.
                // A callback that runs after the reset would send "null-1" to a null object.
                AndroidUnityHelper.UnitySendMessage(mInsertGameObject, mInsertMethod,mInsertTag+"-1");
                resetInsertTag();
            }

            @Override
            public void onError(String code, String msg) {
                showLog("新插屏 error"+code+msg);

                // Reports an error as the tag plus "-2", then clears the fields in the same way as
                // a close.
                AndroidUnityHelper.UnitySendMessage(mInsertGameObject, mInsertMethod,mInsertTag+"-2");
                resetInsertTag();
            }

            @Override
            public void onVideoReward() {
            }

            @Override
            public void onVideoClick() {
            }
        });
    }


    /**
     * The height goes directly into the LayoutParams, so it is in pixels. The whole body runs on
     * the UI thread because it changes views.
     */
    public void showInfoAd(Activity activity, int height) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLog("showFeedAd 播放信息流 height:" + height);
                if (feedContainerView != null) { // 展示信息流
                    AndroidUnityHelper.uploadDataEvent("impression_cardadvertise");
                    // The cast requires the container's parent to be a FrameLayout. Any other
                    // LayoutParams type throws ClassCastException here.
                    FrameLayout.LayoutParams feedLayoutParams = (FrameLayout.LayoutParams) feedContainerView.getLayoutParams();
                    feedLayoutParams.height = height;
                    feedLayoutParams.gravity = Gravity.BOTTOM;
                    // Pins the feed to the bottom of its parent, 40 pixels above the edge.
                    feedLayoutParams.bottomMargin = 40 ;
                    feedContainerView.setLayoutParams(feedLayoutParams);

                    // Removes the views left by any earlier feed before a new one is attached.
                    // This is needed because closeInfoAd only hides the container.
                    feedContainerView.removeAllViews();
                    feedContainerView.setVisibility(View.VISIBLE);
                    feedContainerView.setBackgroundColor(Color.WHITE);
                    AdvertHelper.showFeed(feedContainerView, new FeedCallBack() {
                        @Override
                        public void onFeedShow() {
                        }
                        @Override
                        public void onFeedShowFail(String msg) {

                        }
                        @Override
                        public void onFeedClick() {

                        }
                        @Override
                        public void onFeedRenderFail(String error, String errorMsg) {

                        }

                        @Override
                        public void onFeedRenderSuccess() {

                        }
                    });

                }
            }
        });
    }

    /**
     * Hides the container with INVISIBLE, so it keeps its layout space and its child views until
     * the next showInfoAd clears them. Posting to the view lets callers use any thread.
     */
    public void closeInfoAd() {
        if (feedContainerView != null) {
            feedContainerView.post(new Runnable() {
                @Override
                public void run() {
                    showLog("信息流 closeInfoAd:");
                    feedContainerView.setVisibility(View.INVISIBLE);
                }
            });
        }

    }


    public void preInitFeed(Activity activity, String tag) {
        AdvertHelper.initFeed(activity);
    }

    public void preInitRewardVideo(Activity activity, String tag) {
        AdvertHelper.initRewardVideo(activity);
    }


    /**
     * Unity receives the tag plus "-3" when the video shows, "-1" when it closes and "-2" on
     * error. The reward callback itself sends nothing to Unity; it only uploads an analytics
     * event.
     */
    public void showRewardVideo(Activity activity, String gameObjectName, String methodName, String tag) {
            mRewardGameObject = gameObjectName;
            mRewardMethod = methodName;
            mRewardTag = tag ;
        showLog("激励视频 showRewardVideo");
        AdvertHelper.showRewardVideo(new VideoCallBack() {
            @Override
            public void onVideoShow() {
                showLog("激励视频 buildeAdRewardTopOnManage adShow");
                AndroidUnityHelper.UnitySendMessage(mRewardGameObject, mRewardMethod,mRewardTag+"-3");
                AndroidUnityHelper.uploadDataEvent("impression_advertise_jili" );
            }
            @Override
            public void onVideoClose() {
                showLog("激励视频 buildeAdRewardTopOnManage adClose");
                // Sent before resetRewardTag for the same reason as in showTableVideo: the reset
                // nulls the target and tag.
                AndroidUnityHelper.UnitySendMessage(mRewardGameObject, mRewardMethod,mRewardTag+"-1");
                resetRewardTag();
                // After a close, notifies AndroidHelper when its instance exists. It then asks
                // AdHelper to reload ads and record the diary ad count.
                if (AndroidHelper.getInstance() != null) {
                    AndroidHelper.getInstance().onRewardClose();
                }
                AdHelper.Companion.getInstance().reloadAds();
                AdHelper.Companion.getInstance().recordDiaryAdNumber();
            }

            @Override
            public void onVideoReward() {
                showLog("激励视频 buildeAdRewardTopOnManage adReward");
                AndroidUnityHelper.uploadDataEvent("impression_advertise_jili_ok" );
            }

            @Override
            public void onError(String code, String msg) {
                showLog("激励视频 buildeAdRewardTopOnManage adError msg:"+msg+", code:"+ code);
                AndroidUnityHelper.UnitySendMessage(mRewardGameObject, mRewardMethod,mRewardTag+"-2");
                resetRewardTag();
                // On error, clears the AndroidHelper extend flag instead of calling onRewardClose,
                // and no reload is triggered.
                if (AndroidHelper.getInstance() != null) {
                    AndroidHelper.getInstance().isExtendFlag = false;
                }
            }

            @Override
            public void onVideoClick() {
            }
        });

    }


    /**
     * true shows the banner and false hides it. Hiding uses INVISIBLE, so the banner keeps its
     * layout space. Nothing happens until init supplies a container.
     */
    public void doBannerContainer(final boolean isShow) {
        if (bannerContainerView != null) {
            showLog("关闭banner广告");
            bannerContainerView.post(new Runnable() {
                @Override
                public void run() {
                    showLog("关闭banner广告2");
                    bannerContainerView.setVisibility(isShow? View.VISIBLE: View.INVISIBLE);
                }
            });
        }
    }


    private void resetRewardTag(){
        mRewardGameObject = null;
        mRewardMethod = null;
        mRewardTag = null;
    }

    private void resetInsertTag(){
        mInsertGameObject = null;
        mInsertMethod = null;
        mInsertTag = null;
    }

    public void showLog(String message){
        LogUtils.E("GrowMoreHelper------"+message);
    }

    /**
     * Static, so callers can read it without getInstance. The value comes directly from
     * AdvertHelper.
     */
    public static double getRewardEcpm() {
        return AdvertHelper.getRewardVideoEcpm();
    }
}
