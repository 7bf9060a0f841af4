package com.unity3d.player.helper

import android.view.ViewGroup
import com.unity3d.player.AndroidUnityHelper
import com.unity3d.player.utils.KeySharePreferences
import com.unity3d.player.utils.SPUtils

/**
 * Facade the Unity bridge uses over GrowMoreHelper, with the game activity
 * (AndroidUnityHelper.mMyActivity) as the ads' activity; without one, the ad calls do nothing.
 */
class AdHelper private constructor() {

    companion object {
        private val single by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdHelper() }

        fun getInstance(): AdHelper = single
    }

    private val grow: GrowMoreHelper get() = GrowMoreHelper.getInstance()

    fun setInfoContainer(container: ViewGroup) {
        grow.setFeedContainerView(container)
    }

    fun preInitRewardVideo() {
        AndroidUnityHelper.mMyActivity?.let { grow.preInitRewardVideo(it, "") }
    }

    fun preInitTableVideo() {
        AndroidUnityHelper.mMyActivity?.let { grow.preInitTableVideo(it, "") }
    }

    fun preInitFeed() {
        AndroidUnityHelper.mMyActivity?.let { grow.preInitFeed(it, "") }
    }

    fun showRewardVideo(go: String?, method: String?, tag: String?) {
        AndroidUnityHelper.mMyActivity?.let { grow.showRewardVideo(it, go, method, tag) }
    }

    fun showTableVideo(go: String?, method: String?, tag: String?) {
        AndroidUnityHelper.mMyActivity?.let { grow.showTableVideo(it, go, method, tag) }
    }

    fun showInfoAd(height: Int) {
        AndroidUnityHelper.mMyActivity?.let { grow.showInfoAd(it, height) }
    }

    fun closeInfoAd() {
        grow.closeInfoAd()
    }

    /** Loads again the ads a show uses up: reward video, insert (table) video and feed. */
    fun reloadAds() {
        preInitRewardVideo()
        preInitTableVideo()
        preInitFeed()
    }

    fun tryReloadAds() {
        if (AndroidUnityHelper.mMyActivity != null) reloadAds()
    }

    /** One more ad watched for the diary task (read by the diary task dialog). */
    fun recordDiaryAdNumber() {
        val key = KeySharePreferences.DIARY_AD_NUM
        SPUtils.setInformation(key, SPUtils.getInformation(key, 0) + 1)
    }
}
