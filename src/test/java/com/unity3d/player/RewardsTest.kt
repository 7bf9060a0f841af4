/*
 * Robolectric tests of the reward flows between the Unity bridge, the local game server and the
 * library dialogs: scores, pass rewards, the piggy bank and withdrawal. send waits for one new
 * Unity message and returns it, so each bridge call is checked against the server's answer. passes
 * builds up server balances by repeating requestPassReward. The grid helpers idle the looper so
 * RecyclerView items are bound before they are read or tapped.
 */
package com.unity3d.player

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnedex.advert.wrap.AdvertHelper
import com.alnedex.android.dialog.RewardDialog
import com.alnedex.android.dialog.SaveMoneyDialog
import com.alnedex.android.dialog.WithDrawDialog
import com.alnedex.android.dialog.WithDrawSuccessfullyDialog
import com.unity3d.player.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class RewardsTest : AppTestBase()
{
    private val go = "GameManager"

    /** Runs a bridge call and answers the message Unity gets from it. */
    private fun send(call: () -> Unit): String
    {
        val before = unityMessages().size
        call()
        // Counting from the size before the call keeps an older message from being taken as the
        // answer. If two arrive together, only the last one is returned.
        waitUntil { unityMessages().size > before }
        return unityMessages().last()
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()
    private fun text(d: Dialog, id: Int) = text(d.window!!.decorView, id)
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun click(d: Dialog, id: Int) = d.findViewById<View>(id).performClick()
    /**
     * Each pass is awaited before the next is sent, so the server applies them in order. The level
     * defaults to 2.
     */
    private fun passes(n: Int, level: Int = 2) = repeat(n) { send { AndroidHelper.requestPassReward(go, "OnPass", level) } }

    private inline fun <reified T : Dialog> shown(): T
    {
        // Waits on both the type and isShowing, since the latest dialog may still be an earlier
        // one or not yet shown.
        waitUntil { (dialog() as? T)?.isShowing == true }
        return dialog() as T
    }

    /** The texts of one view in each item of a withdraw grid. */
    private fun items(d: Dialog, grid: Int, id: Int): List<String>
    {
        shadowOf(Looper.getMainLooper()).idle()
        val rv = d.findViewById<RecyclerView>(grid)
        // findViewHolderForAdapterPosition returns null for items that are not laid out, so every
        // item must be bound after the idle.
        return (0 until rv.adapter!!.itemCount).map { text(rv.findViewHolderForAdapterPosition(it)!!.itemView, id) }
    }

    /** Taps an item of a withdraw grid as a user does, after the grid is laid out. */
    private fun pick(d: Dialog, grid: Int, pos: Int)
    {
        shadowOf(Looper.getMainLooper()).idle()
        // The first idle lays out the grid; the second runs what the click posted.
        d.findViewById<RecyclerView>(grid).findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun requestScoreSendsTheServersBalances()
    {
        launchMain()
        assertEquals("$go.OnScore:0,0", send { AndroidHelper.requestScore(go, "OnScore") })
        passes(1)
        // One level-2 pass moves the balances from 0,0 to 700,5. The score call also stores 700
        // under redPacketNumber in the game's preferences.
        assertEquals("$go.OnScore:700,5", send { AndroidHelper.requestScore(go, "OnScore") })
        assertEquals(700, SPUtils.getInformation("redPacketNumber", 0))
    }

    @Test
    fun passRedPacketClaimsThePreRequestedScore()
    {
        launchMain()
        assertEquals("$go.OnPre:800", send { AndroidHelper.preRequestPassRedPacket(go, "OnPre", 3) })
        // The claim at level 3 returns the same 800 as the pre-request, and the balance rises by
        // exactly 800, so the reward is granted once.
        assertEquals("$go.OnClaim:800", send { AndroidHelper.requestPassRedPacket(go, "OnClaim", 3) })
        assertEquals("$go.OnScore:800,0", send { AndroidHelper.requestScore(go, "OnScore") })
    }

    @Test
    fun passRewardSendsAndShowsStepRedPacketAndYuanbao()
    {
        launchMain()
        assertEquals("$go.OnPass:700,5", send { AndroidHelper.requestPassReward(go, "OnPass", 2) })
        val d = shown<RewardDialog>()
        // The second number of the pass answer, 5, is shown on the left and the first, 700, on the
        // right.
        assertEquals(listOf("5", "700"), listOf(text(d, R.id.tv_left), text(d, R.id.tv_right)))
    }

    @Test
    fun passRewardYuanbaoIsZeroOnLevelOneElseTheEcpm()
    {
        launchMain()
        // The ecpm value is static state, so the finally resets it to 0.0 for later tests even
        // when an assertion fails.
        AdvertHelper.setRewardVideoEcpm(12.0)
        try
        {
            assertEquals("$go.OnPass:600,0", send { AndroidHelper.requestPassReward(go, "OnPass", 1) })
            // Level 1 yields 600,0 despite the ecpm of 12.0. Level 2 yields 700,12, so the score
            // adds up to 1300,12.
            assertEquals("$go.OnPass:700,12", send { AndroidHelper.requestPassReward(go, "OnPass", 2) })
        } finally
        {
            AdvertHelper.setRewardVideoEcpm(0.0)
        }
        assertEquals("$go.OnScore:1300,12", send { AndroidHelper.requestScore(go, "OnScore") })
    }

    @Test
    fun serverDownSendsZeroRewardAndNoScore()
    {
        launchMain()
        // With the server down, the score and pre-request calls send nothing to Unity, while the
        // pass reward still answers 0,0. The sleep and idle give late callbacks time to appear.
        stopServer()
        AndroidHelper.requestScore(go, "OnScore")
        AndroidHelper.preRequestPassRedPacket(go, "OnPre", 3)
        assertEquals("$go.OnPass:0,0", send { AndroidHelper.requestPassReward(go, "OnPass", 2) })
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("$go.OnPass:0,0"), unityMessages())
    }

    /** Empty bank (state 0), full bank (2: extend), bank full for good (1: take), in one server run. */
    @Test
    fun piggyBankWalksThroughItsThreeStates()
    {
        launchMain()
        send { AndroidHelper.requestScore(go, "OnScore") }
        fun piggy(): SaveMoneyDialog
        {
            AndroidUnityHelper.showPiggyBankDialog()
            return shown()
        }

        var d = piggy()
        // With no passes yet, the bank shows 0 and 0, and confirming only closes it.
        assertEquals(listOf("0", "0", "明日可领"), listOf(text(d, R.id.tv_hb), text(d, R.id.tv_yb), text(d, R.id.tv_desc)))
        click(d, R.id.layout_confirm)
        assertFalse(d.isShowing)

        passes(3)
        d = piggy()
        // After three level-2 passes, 2100 has been earned, and the bank shows half of it, 1050.
        assertEquals(listOf("1050", "6", "点击扩容"), listOf(text(d, R.id.tv_hb), text(d, R.id.tv_yb), text(d, R.id.tv_desc)))
        // No video to watch: no extension.
        AdvertHelper::class.java.getDeclaredField("rewardReady").apply { isAccessible = true }.setBoolean(null, false)
        // With rewardReady cleared, the tap changes nothing: the dialog stays open and no toast
        // appears.
        click(d, R.id.layout_confirm)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(d.isShowing && toast() == null)
        // checkNewInsertAd makes a video available again. The next tap plays a reward video, shows
        // the success toast and closes the dialog.
        AndroidUnityHelper.mMyActivity!!.checkNewInsertAd()
        click(d, R.id.layout_confirm)
        waitUntil { toast() == "扩容成功" }
        assertFalse(d.isShowing)
        assertTrue(ShadowLog.getLogsForTag("AdvertHelper").any { it.msg.startsWith("reward video shown") })

        passes(3)
        d = piggy()
        assertEquals(listOf("2100", "12", "今日可领"), listOf(text(d, R.id.tv_hb), text(d, R.id.tv_yb), text(d, R.id.tv_desc)))
        click(d, R.id.layout_confirm)
        // Six passes give 6 × 700 = 4200 plus the bank's 2100, which is 6300. Yuanbao is 6 × 5 =
        // 30 plus 12, which is 42.
        waitUntil { unityMessages().last() == "$go.OnScore:6300,42" }
        assertEquals("领取成功", toast())
        assertFalse(d.isShowing)
    }

    @Test
    fun withdrawBindsWechatFirstThenPaysOut()
    {
        launchMain()
        // One level-25 pass leaves 3000 red packets and 5 yuanbao, which the dialog shows as 3000,
        // 0.3 and 5.
        passes(1, 25)
        send { AndroidHelper.requestScore(go, "OnScore") }
        AndroidHelper.showWithDrawDialog(6)
        val d = shown<WithDrawDialog>()
        assertEquals("3000 ≈ 0.3元 5", text(d, R.id.tv_hb_score) + text(d, R.id.tv_hb_score_desc) + " " + text(d, R.id.tv_yb_score))
        assertEquals(listOf("0.3元", "1元", "5元"), items(d, R.id.rv_hb, R.id.tv_money))
        assertEquals(listOf("今日剩1次", "今日剩2次", "今日剩2次"), items(d, R.id.rv_yb, R.id.tv_label))

        pick(d, R.id.rv_hb, 0)
        // The first tap without a binding shows a toast and binds in the background. The dialog
        // stays open, and a later tap pays out.
        click(d, R.id.layout_with_draw)
        assertEquals("请先绑定微信", toast())
        waitUntil { toast() == "绑定微信成功" }
        assertTrue(d.isShowing)

        click(d, R.id.layout_with_draw)
        val ok = shown<WithDrawSuccessfullyDialog>()
        assertEquals("0.3", text(ok, R.id.tv_money))
        assertFalse(d.isShowing)
        // Paying out the 0.3 option takes the whole 3000, so the score goes from 3000,5 to 0,5.
        waitUntil { unityMessages().last() == "$go.OnScore:0,5" }
    }

    @Test
    fun withdrawPaysOutThePreselectedYuanbaoOption()
    {
        launchMain()
        // At an ecpm of 3000, one level-2 pass gives 700,3000. The option selected on opening then
        // takes all 3000 yuanbao with no pick, which leaves 700,0.
        AdvertHelper.setRewardVideoEcpm(3000.0)
        try { passes(1) } finally { AdvertHelper.setRewardVideoEcpm(0.0) }
        send { AndroidHelper.requestScore(go, "OnScore") }
        AndroidHelper.showWithDrawDialog(6)
        val d = shown<WithDrawDialog>()
        click(d, R.id.layout_with_draw)
        assertEquals("请先绑定微信", toast())
        waitUntil { toast() == "绑定微信成功" }
        click(d, R.id.layout_with_draw)
        shown<WithDrawSuccessfullyDialog>()
        waitUntil { unityMessages().last() == "$go.OnScore:700,0" }
    }

    @Test
    fun withdrawRefusesUncoveredAndLockedOptions()
    {
        launchMain()
        passes(1, 25)
        send { AndroidHelper.requestScore(go, "OnScore") }
        // Opened with 5 instead of 6, the first red-packet option answers only with a toast. The
        // second option needs more than the balance.
        AndroidHelper.showWithDrawDialog(5)
        val d = shown<WithDrawDialog>()
        pick(d, R.id.rv_hb, 0)
        assertEquals("通5关可以领取", toast())
        pick(d, R.id.rv_hb, 1)
        assertEquals("需要1元，当前只有0.3元", text(d, R.id.tv_desc))
        click(d, R.id.layout_with_draw)
        assertEquals("金额不足，快去玩游戏吧", toast())
        pick(d, R.id.rv_yb, 0)
        assertEquals("需要0.3元，当前只有0元", text(d, R.id.tv_desc))
        click(d, R.id.layout_with_draw)
        // Of the three toasts, the last one comes from the final tap. The unchanged score, 3000,5,
        // shows that nothing was paid.
        assertEquals(3, ShadowToast.shownToastCount())
        assertEquals("$go.OnScore:3000,5", send { AndroidHelper.requestScore(go, "OnScore") })
    }
}
