/*
 * Counts the reward and interstitial ads the user has closed and stores each count through
 * AlnedexSPUtils, so the counts survive restarts. init must run first to set the context and
 * reload the stored counts. Once either count passes five, postKeyEvent runs; both it and
 * postActiveEvent act only once, guarded by a stored flag.
 */
package com.alnedex.android

import android.content.Context
import android.util.Log
import com.alnedex.ui.utils.AlnedexSPUtils

class EventStrategyManager {


    //是否展示输出日志log
    private var showLog: Boolean = false
    private var context: Context? = null

    companion object {
        private val TAG = "EventStrategyManager"
        private val REWARD_CLOSE_COUNT = "REWARD_CLOSE_COUNT"
        private val INTERSTITIAL_CLOSE_COUNT = "INTERSTITIAL_CLOSE_COUNT"
        private val CAN_POST_KEY_EVENT = "CAN_POST_KEY_EVENT"
        private val CAN_POST_ACTIVE_EVENT = "CAN_POST_ACTIVE_EVENT"

        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { EventStrategyManager() }
    }

    /**
     * In-memory copies of the stored counts; each increment is written back at once, so the two
     * values stay equal.
     */
    private var rewardCloseCount = 0
    private var interstitialCloseCount = 0


    fun init(context: Context, showLog: Boolean) {
        this.context = context
        this.showLog = showLog
        //初始化默认关闭激励次数
        rewardCloseCount = AlnedexSPUtils.getInt(context, REWARD_CLOSE_COUNT, 0)
        //初始化默认关闭插屏次数
        interstitialCloseCount = AlnedexSPUtils.getInt(context, INTERSTITIAL_CLOSE_COUNT, 0)
    }


    /**
     * 激励视频关闭监听
     */
    fun onRewardClose() {
        rewardCloseCount++
        AlnedexSPUtils.putInt(context, REWARD_CLOSE_COUNT, rewardCloseCount)

        showLog("激励视频关闭，当前次数：${rewardCloseCount}")
        // Example: the sixth reward close takes the count from 5 to 6, which is over 5, so
        // postKeyEvent runs; every later close calls it again, but the stored flag keeps it from
        // acting twice.
        if (rewardCloseCount > 5) {
            postKeyEvent()
        }
    }

    /**
     * 插屏关闭监听
     */
    fun onInterstitialClose(){
        interstitialCloseCount ++
        AlnedexSPUtils.putInt(context, INTERSTITIAL_CLOSE_COUNT, interstitialCloseCount)
        showLog("插屏视频关闭，当前次数：${interstitialCloseCount}")
        // The two counters are separate, so the key event fires on whichever count reaches six
        // first.
        if (interstitialCloseCount > 5) {
            postKeyEvent()
        }
    }

    /**
     * 上报关键行为
     */
    fun postKeyEvent() {
        // Defaults to true, so the first call after install acts; the flag is cleared right after,
        // so every later call only logs.
        val canPostKeyEvent = AlnedexSPUtils.getBoolean(context, CAN_POST_KEY_EVENT, true)
        showLog("是否上报关键行为：" + canPostKeyEvent)
        if (canPostKeyEvent) {
            showLog("上报关键行为")
            AlnedexSPUtils.putBoolean(context, CAN_POST_KEY_EVENT, false)
        }
    }

    /**
     * 上报激活行为
     */
    fun postActiveEvent(){
        val canPostActiveEvent = AlnedexSPUtils.getBoolean(context, CAN_POST_ACTIVE_EVENT, true)
        showLog("是否上报激活行为：" + canPostActiveEvent)
        if (canPostActiveEvent) {
            showLog("上报激活行为")
            AlnedexSPUtils.putBoolean(context, CAN_POST_ACTIVE_EVENT, false)
        }
    }

    /**
     * 日志输出工具
     */
    private fun showLog(msg: String) {
        // showLog defaults to false, so nothing is logged before init turns it on.
        if (showLog) {
            Log.d(TAG, msg)
        }
    }
}
