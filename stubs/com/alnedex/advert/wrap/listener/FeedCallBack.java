// Stand-in for the ad wrapper's feed (information flow) callback.
package com.alnedex.advert.wrap.listener;

public interface FeedCallBack {
    void onFeedShow();

    void onFeedShowFail(String msg);

    void onFeedClick();

    void onFeedRenderFail(String error, String errorMsg);

    void onFeedRenderSuccess();
}
