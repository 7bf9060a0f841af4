/*
 * Holds one shared set of ad managers and drives them from a single Activity. init stores the
 * activity and both container views, then builds the reward, full-screen, interstitial and feed
 * managers; the banner manager is built only when showBannerAd runs. Each show method records its
 * tag and hands a listener to its manager, and only the reward and interstitial listeners act,
 * passing their close events to EventStrategyManager to be counted. The remaining methods set the
 * size, gravity and visibility of the banner and feed containers.
 */
package com.alnedex.android

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alnedex.android.config.ADConfig
import com.anythink.core.api.ATAdInfo
import com.alnedex.topon.adutils.AdRewardTopOnManageV2
import com.alnedex.topon.adutils.BannerTopOnManage
import com.alnedex.topon.adutils.FeedAdTopOnManageV2
import com.alnedex.topon.adutils.FullVideoTopOnManageV2
import com.alnedex.topon.adutils.InterstitialVideoTopOnManageV2
import com.alnedex.topon.view.AdManageInterface
import com.alnedex.topon.view.BannerInterface
import com.alnedex.topon.view.FullVideoManageInterface
import com.alnedex.topon.view.InterstitialVideoManageInterface

class ADHelper {

    companion object {
        /**
         * Lazy in SYNCHRONIZED mode, so concurrent first accesses still create a single ADHelper
         * per process.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ADHelper() }
    }

    /**
     * These stay null until init runs (banner until showBannerAd), and the reward, full,
     * interstitial and feed show methods reach them through ?., so calling them earlier does
     * nothing.
     */
    var adRewardTopOnManage: AdRewardTopOnManageV2? = null
    var fullVideoTopOnManage: FullVideoTopOnManageV2? = null
    var interstitialVideoTopOnManage: InterstitialVideoTopOnManageV2? = null
    var feedAdTopOnManage: FeedAdTopOnManageV2? = null
    var bannerTopOnManage: BannerTopOnManage? = null
    var bannerContainerView: ViewGroup? = null
    var feedContainerView: ViewGroup? = null
    var rewardVideoTag: String = ""
    var fullVideoTag: String = ""
    var tableVideoTag: String = ""
    /**
     * Set to the Activity in init; showBannerAd casts it back to Activity, so init must run first
     * or that cast throws.
     */
    var context: Context? = null

    fun init(activity: Activity, bannerContainerView: ViewGroup, feedContainerView: ViewGroup) {
        this.bannerContainerView = bannerContainerView
        this.feedContainerView = feedContainerView
        context = activity
        adRewardTopOnManage = AdRewardTopOnManageV2(activity, ADConfig.REWARD_VIDEO_ID)
        fullVideoTopOnManage = FullVideoTopOnManageV2(activity, ADConfig.FULL_VIDEO_ID)
        interstitialVideoTopOnManage = InterstitialVideoTopOnManageV2(activity, ADConfig.INTERSTITIAL_VIDEO_ID)
        feedAdTopOnManage = FeedAdTopOnManageV2(activity, ADConfig.FEED_ID)
    }

    fun setBannerAdHeight(height: Int) {
        bannerContainerView?.let {
            // Posted to the container's queue, so the change runs on the UI thread after pending
            // layout work, in call order with the visibility setters, which also post.
            it.post {
                (it.layoutParams as FrameLayout.LayoutParams).run {
                    this.height = height
                    this.gravity = Gravity.BOTTOM
                    it.layoutParams = this
                }
                // Only the first child is pinned to the bottom as well; with no children, only the
                // container is resized.
                if (it.childCount > 0) {
                    val child = it.getChildAt(0)
                    if (child != null) {
                        (child.layoutParams as FrameLayout.LayoutParams).run {
                            this.gravity = Gravity.BOTTOM
                            child.layoutParams = this
                        }
                    }
                }
            }
        }
    }


    fun showBannerAd() {
        // Builds a new manager on every call, replacing the previous reference, and loads the
        // banner into bannerContainerView; all banner callbacks are empty.
        bannerTopOnManage = BannerTopOnManage(
            (context as Activity),
            ADConfig.BANNER_ID,
            bannerContainerView,
            object : BannerInterface {
                override fun onAdShow() {

                }

                override fun onAdClicked() {

                }

                override fun onAdClosed() {


                }

                override fun onAdOpened() {
                }

                override fun onAdError(code: String?, msg: String?) {
                }


            })
        bannerTopOnManage?.loadBannerAd()
    }

    /**
     * Unlike the banner methods this runs immediately instead of being posted, so it must be
     * called on the UI thread.
     */
    fun showFeedAd(top: Int) {
        feedContainerView?.let {
            (it.layoutParams as FrameLayout.LayoutParams).apply {
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this.gravity = Gravity.BOTTOM
                it.layoutParams = this
            }
            it.visibility = View.VISIBLE
            //防止重复添加的情况
            it.setBackgroundColor(Color.WHITE)
            it.removeAllViews()

            feedAdTopOnManage?.show(feedContainerView)

        }
    }

    fun showTableVideo(tag:String) {
        tableVideoTag = tag
        // Only the close callback acts: it adds one to the stored interstitial close count, which
        // can trigger the key event once it passes five.
        interstitialVideoTopOnManage?.showAd(object : InterstitialVideoManageInterface {
            override fun onInterstitialVideoAdShow() {

            }

            override fun onInterstitialVideoAdClick() {

            }

            override fun onInterstitialVideoAdClosed() {
                EventStrategyManager.instance.onInterstitialClose()
            }

            override fun onInterstitialVideoComplete() {

            }

            override fun onInterstitialVideoError(code: String?, msg: String?) {

            }

        })
    }

    fun showFullVideo(tag:String) {
        fullVideoTag = tag
        // Every callback is empty, so closing a full-screen video never counts toward
        // EventStrategyManager's threshold.
        fullVideoTopOnManage?.showAd(object : FullVideoManageInterface {
            override fun onFullVideoAdShow() {
            }

            override fun onFullVideoAdClick() {
            }

            override fun onFullVideoAdClosed() {
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError(code: String?, msg: String?) {

            }
        })
    }


    fun showRewardVideo(tag: String) {
        rewardVideoTag = tag
        // Only adClose acts, counting a reward close; adReward is empty, so the count rises on
        // close whether or not a reward was given.
        adRewardTopOnManage?.showAd(object : AdManageInterface {
            override fun adShow() {

            }

            override fun adReward(atAdInfo: ATAdInfo?) {

            }

            override fun adError(code: String?, msg: String?) {

            }

            override fun adClose() {
                EventStrategyManager.instance.onRewardClose()
            }

            override fun adClick() {

            }


        })
    }

    fun setBannerContainerVisibility(isShow: Boolean) {
        bannerContainerView?.let {
            // Posted like setBannerAdHeight, so a hide requested right after a resize takes effect
            // after it; GONE also frees the container's layout space.
            it.post {
                if (isShow) {
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
        }
    }

    fun setFeedContainerVisibility(isShow: Boolean) {
        feedContainerView?.let {
            // showFeedAd sets VISIBLE directly, so a hide posted just before it still runs
            // afterwards and hides the feed.
            it.post {
                if (isShow) {
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
        }
    }
}
