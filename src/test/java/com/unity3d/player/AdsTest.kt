/*
 * Robolectric tests of the ad paths. Some tests drive the Unity bridge calls for reward, insert,
 * info and dialog ads on a launched MainActivity. Others use ADHelper, EventStrategyManager and
 * the two interstitial managers on a plain Activity. Before each test, reflection clears
 * AdvertHelper's ready flags and both managers' singletons, so nothing starts out loaded. Outcomes
 * are read from Unity messages, log tags, stored counters, and the views and dialogs that
 * Robolectric records.
 */
package com.unity3d.player

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alnedex.advert.wrap.AdvertHelper
import com.alnedex.android.ADHelper
import com.alnedex.android.EventStrategyManager
import com.alnedex.android.dialog.RedpacketDialog
import com.alnedex.android.dialog.RewardDialog
import com.alnedex.topon.adutils.FullVideoTopOnManageV2
import com.alnedex.topon.adutils.InterstitialVideoTopOnManageV2
import com.alnedex.ui.utils.AlnedexSPUtils
import com.anythink.banner.api.ATBannerView
import com.unity3d.player.activity.MainActivity
import com.unity3d.player.utils.KeySharePreferences
import com.unity3d.player.utils.SPUtils
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

class AdsTest : AppTestBase()
{
    @Before
    fun resetAds()
    {
        // JUnit runs AppTestBase's @Before first, so this reset happens after the server has
        // started and the shared statics are cleared.
        noAdsLoaded()
        clearStatic(FullVideoTopOnManageV2::class.java, "instance")
        clearStatic(InterstitialVideoTopOnManageV2::class.java, "instance")
    }

    /**
     * The four flags are static, which is why setBoolean can take a null target. Setting all of
     * them to false makes every ad type count as not loaded.
     */
    private fun noAdsLoaded() = listOf("rewardReady", "tableReady", "fullReady", "feedReady").forEach {
        AdvertHelper::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(null, false)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }
    /**
     * Takes the second space-separated word of each line. For example, "event level_up
     * {level_up=level_up}" yields "level_up".
     */
    private fun events() = logs("UMeng").map { it.split(" ")[1] }
    /**
     * The feed ad container is the first child of the Unity player view.
     */
    private fun feed(main: MainActivity) = main.mUnityPlayer.getChildAt(0) as ViewGroup
    /**
     * Clicks a view in the newest dialog, then idles the looper so that whatever the click posted
     * runs before the asserts.
     */
    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick().also { idle() }

    @Test
    fun rewardAdPlaysReportsAndLoadsTheNext()
    {
        launchMain()
        AndroidUnityHelper.showRewardAd("G", "OnAd", "a")
        AndroidUnityHelper.showRewardAd("G", "OnAd", "b")
        // Waits until one report line per ad is logged. Both ads' Unity messages must already be
        // present by then.
        waitUntil { logs("AlnedexHttpHelper").size == 2 }
        // Each call is answered with code 3 and then code 1, and the second ad's answers come only
        // after the first ad's.
        assertEquals(listOf("G.OnAd:a-3", "G.OnAd:a-1", "G.OnAd:b-3", "G.OnAd:b-1"), unityMessages())
        // sorted()[1] takes the second line in string order, which must be the report carrying
        // count=2.0.
        assertEquals("see ad reported: {count=2.0}", logs("AlnedexHttpHelper").sorted()[1])
        assertEquals(listOf("impression_advertise_jili", "impression_advertise_jili_ok"), events().filter { it.contains("jili") }.distinct())
        // DIARY_AD_NUM rises by one per played reward ad: it is 2 here after two ads, and it stays
        // 0 when no ad plays.
        assertEquals(2, SPUtils.getInformation(KeySharePreferences.DIARY_AD_NUM, 0))
    }

    @Test
    fun rewardAdBeforeAnyPreloadSendsError()
    {
        launchMain()
        // Launching can make ads ready, so the flags are cleared again after it. With none ready,
        // the only answer is code 2.
        noAdsLoaded()
        AndroidUnityHelper.showRewardAd("G", "OnAd", "a")
        idle()
        assertEquals(listOf("G.OnAd:a-2"), unityMessages())
        assertEquals(0, SPUtils.getInformation(KeySharePreferences.DIARY_AD_NUM, 0))
    }

    @Test
    fun insertAdIsUsedUpByItsShow()
    {
        launchMain()
        AndroidUnityHelper.showInsertAd("G", "OnIns", "i")
        AndroidUnityHelper.showInsertAd("G", "OnIns", "j")
        idle()
        // One loaded insert ad serves one show. A second call right after is answered with code 2.
        assertEquals(listOf("G.OnIns:i-1", "G.OnIns:j-2"), unityMessages())
        assertTrue(events().contains("impression_advertise_chaping_ok"))
    }

    @Test
    fun infoAdShowsAtTheBottomAndCloses()
    {
        val box = feed(launchMain())
        AndroidUnityHelper.showInfoAd(300)
        idle()
        val lp = box.layoutParams as FrameLayout.LayoutParams
        // The height passed in, 300, becomes the container's height. The container sits at the
        // bottom, is visible and holds one child.
        assertEquals(listOf(300, Gravity.BOTTOM, View.VISIBLE, 1), listOf(lp.height, lp.gravity, box.visibility, box.childCount))
        AndroidUnityHelper.closeInfoAd()
        idle()
        // Closing hides the container with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, box.visibility)
    }

    @Test
    fun checkNewInsertAdLoadsTheInsertAd()
    {
        val main = launchMain()
        noAdsLoaded()
        // Calling checkNewInsertAd after the flags were cleared makes an insert ad ready, so the
        // next show succeeds with code 1.
        main.checkNewInsertAd()
        AndroidUnityHelper.showInsertAd("G", "OnIns", "i")
        idle()
        assertEquals(listOf("G.OnIns:i-1"), unityMessages())
    }

    @Test
    fun redPacketDialogButtonsPlayAdsAndCloseFeed()
    {
        val box = feed(launchMain())
        AndroidUnityHelper.showRPDialog("G", "OnRp", "p")
        idle()
        val dialog = ShadowDialog.getLatestDialog() as RedpacketDialog
        assertTrue(dialog.isShowing && box.visibility == View.VISIBLE && box.childCount == 1)
        click(R.id.iv_open)
        // Opening plays an ad, answered with codes 3 and then 1. It also dismisses the dialog and
        // hides the feed.
        assertEquals(listOf("G.OnRp:p-3", "G.OnRp:p-1"), unityMessages())
        assertTrue(!dialog.isShowing && box.visibility == View.INVISIBLE)

        AndroidUnityHelper.showRPDialog("G", "OnRp", "p")
        idle()
        // The same dialog instance is shown again, and the feed returns with one child.
        assertTrue(dialog.isShowing && box.visibility == View.VISIBLE && box.childCount == 1)
        click(R.id.iv_close)
        // Closing sends no Unity message, so the count stays at the two from the open. Instead, an
        // insert ad is shown.
        assertEquals(2, unityMessages().size)
        assertTrue(events().contains("impression_advertise_chaping_ok"))
        assertTrue(!dialog.isShowing && box.visibility == View.INVISIBLE)
    }

    @Test
    fun rewardDialogShowsNumbersAndCloseShowsInsertAd()
    {
        // Called while no activity exists. The test fails if this call throws.
        AndroidUnityHelper.showRewardDialog(5, 7)
        val box = feed(launchMain())
        // Unity calls in on a thread of its own.
        var error: Throwable? = null
        // join makes the call from the other thread finish before idle runs what it posted. Any
        // throwable is caught and asserted null.
        Thread { try { AndroidUnityHelper.showRewardDialog(5, 7) } catch (e: Throwable) { error = e } }.apply { start(); join() }
        assertNull(error)
        idle()
        val dialog = ShadowDialog.getLatestDialog() as RewardDialog
        val text = { id: Int -> dialog.findViewById<TextView>(id).text.toString() }
        // The bridge shows its second argument, 7, on the left and its first, 5, on the right.
        assertEquals(listOf("7", "5"), listOf(text(R.id.tv_left), text(R.id.tv_right)))
        assertEquals(View.VISIBLE, box.visibility)
        click(R.id.iv_close)
        assertTrue(events().contains("impression_advertise_chaping_ok"))
        assertTrue(!dialog.isShowing && box.visibility == View.INVISIBLE)

        // A subclass with empty click handlers shows the dialog's own mapping when filled
        // directly: yb goes on the left, hb on the right.
        val all = object : RewardDialog(dialog.context) { override fun onOpenClick() {}; override fun onCloseClick() {} }
        all.yb = 5; all.hb = 7; all.xc = 3
        all.showDialog(3)
        assertEquals(listOf("5", "7"), listOf(all.findViewById<TextView>(R.id.tv_left).text.toString(), all.findViewById<TextView>(R.id.tv_right).text.toString()))
    }

    private fun plainActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** ADHelper over a banner and a feed container in a FrameLayout, as its casts require. */
    private fun adHelper(act: Activity): Triple<ADHelper, FrameLayout, FrameLayout>
    {
        val root = FrameLayout(act).also { act.setContentView(it) }
        val banner = FrameLayout(act).also { root.addView(it, FrameLayout.LayoutParams(-1, -2)) }
        val feed = FrameLayout(act).also { root.addView(it, FrameLayout.LayoutParams(-1, 100)) }
        // The idle lets whatever init posted on the main looper run before the helper is returned.
        EventStrategyManager.instance.init(act, true)
        return Triple(ADHelper.instance.apply { init(act, banner, feed) }, banner, feed).also { idle() }
    }

    private fun count(act: Activity, key: String) = AlnedexSPUtils.getInt(act, key, 0)

    @Test
    fun adHelperShowsEachAdThroughItsManager()
    {
        val act = plainActivity()
        val (h, banner, feed) = adHelper(act)
        // Closing a full video leaves INTERSTITIAL_CLOSE_COUNT at 0. The table and reward videos
        // each add one to their own counter. All three log a close under the TopOn tag.
        h.showFullVideo("f"); idle()
        assertEquals(0, count(act, "INTERSTITIAL_CLOSE_COUNT"))
        h.showTableVideo("t"); h.showRewardVideo("r"); idle()
        assertEquals(listOf(1, 1), listOf(count(act, "INTERSTITIAL_CLOSE_COUNT"), count(act, "REWARD_CLOSE_COUNT")))
        assertEquals(3, logs("TopOn").count { it.contains("closed") })

        h.showFeedAd(0)
        val lp = feed.layoutParams as FrameLayout.LayoutParams
        // A height of 0 passed to showFeedAd leaves the container at -2, which is WRAP_CONTENT,
        // placed at the bottom with one child.
        assertEquals(listOf(-2, Gravity.BOTTOM, View.VISIBLE, 1), listOf(lp.height, lp.gravity, feed.visibility, feed.childCount))
        h.showBannerAd()
        // setBannerAdHeight sizes the banner container to 150 and puts the ATBannerView at its
        // bottom.
        h.setBannerAdHeight(150); idle()
        assertTrue((banner.getChildAt(0) as ATBannerView).childCount == 1)
        assertEquals(150, banner.layoutParams.height)
        assertEquals(Gravity.BOTTOM, (banner.getChildAt(0).layoutParams as FrameLayout.LayoutParams).gravity)
        h.setBannerContainerVisibility(false); h.setFeedContainerVisibility(false); idle()
        // These setters hide the containers with GONE, whereas closeInfoAd uses INVISIBLE.
        assertEquals(listOf(View.GONE, View.GONE), listOf(banner.visibility, feed.visibility))
    }

    @Test
    fun sixthRewardClosePostsKeyEventOnce()
    {
        val act = plainActivity()
        val h = adHelper(act).first
        // After five closes, CAN_POST_KEY_EVENT is still unset or true (the read defaults to
        // true). After seven, it is false and exactly one key-event line has been logged.
        repeat(5) { h.showRewardVideo("r"); idle() }
        assertTrue(AlnedexSPUtils.getBoolean(act, "CAN_POST_KEY_EVENT", true))
        repeat(2) { h.showRewardVideo("r"); idle() }
        assertEquals(7, count(act, "REWARD_CLOSE_COUNT"))
        assertFalse(AlnedexSPUtils.getBoolean(act, "CAN_POST_KEY_EVENT", true))
        assertEquals(1, logs("EventStrategyManager").count { it == "上报关键行为" })
    }

    @Test
    fun postActiveEventReportsOnce()
    {
        val act = plainActivity()
        EventStrategyManager.instance.init(act, true)
        // Two calls produce one log line, and the stored flag turns false, so the repeat call
        // posts nothing.
        repeat(2) { EventStrategyManager.instance.postActiveEvent() }
        assertEquals(1, logs("EventStrategyManager").count { it == "上报激活行为" })
        assertFalse(AlnedexSPUtils.getBoolean(act, "CAN_POST_ACTIVE_EVENT", true))
    }

    @Test
    fun interstitialManagersShowOnlyWhenLoaded()
    {
        val act = plainActivity()
        val other = plainActivity()
        // The @Before reset cleared the singleton, so there is no instance before init.
        assertNull(FullVideoTopOnManageV2.getInstance())
        FullVideoTopOnManageV2.init(act, "full")
        InterstitialVideoTopOnManageV2.init(act, "ins")
        val full = FullVideoTopOnManageV2.getInstance()
        val ins = InterstitialVideoTopOnManageV2.getInstance()
        FullVideoTopOnManageV2.init(other, "other")
        InterstitialVideoTopOnManageV2.init(other, "other")
        // A second init from another activity keeps the first instances while act is alive.
        assertTrue(full === FullVideoTopOnManageV2.getInstance() && ins === InterstitialVideoTopOnManageV2.getInstance())
        // showAd returns false until the looper runs the load. It then returns true, and after
        // that show isReady is false again.
        assertFalse(full.showAd() || ins.showAd())
        idle()
        assertTrue(full.showAd() && ins.showAd())
        assertFalse(full.isReady || ins.isReady)
        assertEquals(listOf("interstitial full shown and closed", "interstitial ins shown and closed"),
            logs("TopOn").filter { it.contains("shown") })
        act.finish()
        FullVideoTopOnManageV2.init(other, "other")
        InterstitialVideoTopOnManageV2.init(other, "other")
        // Once act is finishing, init from another activity replaces both instances.
        assertTrue(full !== FullVideoTopOnManageV2.getInstance() && ins !== InterstitialVideoTopOnManageV2.getInstance())
    }
}
