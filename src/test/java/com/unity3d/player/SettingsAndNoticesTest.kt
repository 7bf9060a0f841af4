/*
 * Robolectric tests of the settings dialog, vibration, toasts, lock-screen notices, task dialogs,
 * analytics start-up, library dialogs, and the notification, top-activity and meta-data utilities.
 * Most tests launch MainActivity and call the static bridge. Results are read from preferences,
 * the shadow NotificationManager, Vibrator and ActivityManager, the latest dialog or toast, and
 * log tags. shownText inflates a notification's custom view to read its text.
 */
package com.unity3d.player

import android.app.ActivityManager
import android.app.Dialog
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.alnedex.android.GameHelper
import com.alnedex.android.dialog.PassDialog
import com.alnedex.android.dialog.QuitDialog
import com.alnedex.android.dialog.SettingDialog
import com.alnedex.android.dialog.WithDrawSuccessfullyDialog
import com.alnedex.android.view.SwitchLayout
import com.alnedex.notification.receiver.AlnedexLockScreenBroadcastReceiver
import com.alnedex.notification.service.AlnedexNotiService
import com.alnedex.notification.utils.AlnedexNotificationUtils
import com.alnedex.spread.TouTiaoManager
import com.alnedex.ui.utils.AlnedexSPUtils
import com.alnedex.umeng.UMengManager
import com.alnedex.welfarelibrary.dialog.DiaryTaskDialog
import com.alnedex.welfarelibrary.dialog.TaskDialog
import com.unity3d.player.activity.MainActivity
import com.unity3d.player.helper.AdHelper
import com.unity3d.player.utils.ActivityHelper
import com.unity3d.player.utils.MetaDataUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class SettingsAndNoticesTest : AppTestBase()
{
    /**
     * The application Robolectric created is the app's own APP class, so the cast holds.
     */
    private val app: APP get() = RuntimeEnvironment.getApplication() as APP
    private val nm get() = app.getSystemService(NotificationManager::class.java)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }
    /** Text of tv_content in a posted notification's custom view. */
    private fun shownText(n: android.app.Notification) =
        n.contentView.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.tv_content).text.toString()

    @Test
    fun settingDialogShowsAndStoresSwitches()
    {
        launchMain()
        // Turning vibration off before opening makes the vibrate switch start off while the voice
        // switch starts on.
        GameHelper.instance.vibrateEnable = false
        AndroidUnityHelper.showSettingDialog()
        idle()
        val d = ShadowDialog.getLatestDialog() as SettingDialog
        val voice = d.findViewById<SwitchLayout>(R.id.sw_voice)
        val vibrate = d.findViewById<SwitchLayout>(R.id.sw_vibrate)
        assertTrue(voice.isOn)
        assertFalse(vibrate.isOn)
        // Tapping each switch's root flips it and writes the value straight to preferences, before
        // the dialog closes.
        voice.findViewById<View>(R.id.root).performClick()
        vibrate.findViewById<View>(R.id.root).performClick()
        // Each read defaults to the opposite of the expected value, so a key that was never
        // written fails.
        assertFalse(AlnedexSPUtils.getBoolean(app, GameHelper.AUDIO_ENABLE, true))
        assertTrue(AlnedexSPUtils.getBoolean(app, GameHelper.VIBRATE_ENABLE, false))
        d.click(R.id.layout_close)
        assertFalse(d.isShowing)
    }

    @Test
    fun openVibratePlaysPatternOnlyWhenOn()
    {
        launchMain()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        GameHelper.instance.vibrateEnable = false
        AndroidUnityHelper.openVibrate()
        idle()
        // With vibration off, the call leaves the vibrator idle.
        assertFalse(vibrator.isVibrating)
        GameHelper.instance.vibrateEnable = true
        AndroidUnityHelper.openVibrate()
        idle()
        // The pattern starts after zero delay and plays three 400 ms pulses separated by 50 ms
        // pauses.
        assertEquals(listOf(0L, 400, 50, 400, 50, 400), vibrator.pattern.toList())
    }

    @Test
    fun toastsShowText()
    {
        launchMain()
        AndroidUnityHelper.showTosat("long toast")
        idle()
        assertEquals("long toast", ShadowToast.getTextOfLatestToast())
        // unityToast is an instance method, so a fresh AndroidUnityHelper is built just for this
        // call.
        AndroidUnityHelper().unityToast("short toast")
        idle()
        assertEquals("short toast", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noticeIsPostedOnScreenOnAndOff()
    {
        launchMain()
        AndroidUnityHelper.showNotice("come back")
        idle()
        val intent = shadowOf(app).nextStartedService
        assertEquals(AlnedexNotiService::class.java.name, intent.component!!.className)
        // Two start commands still leave one screen receiver registered, as the next check shows.
        val service = Robolectric.buildService(AlnedexNotiService::class.java, intent).create().startCommand(0, 1).startCommand(0, 2)
        val screenReceivers = { shadowOf(app).registeredReceivers.count { it.broadcastReceiver is AlnedexLockScreenBroadcastReceiver } }
        assertEquals(1, screenReceivers())
        // cancelAll before each broadcast makes the count reflect that action alone: none for
        // USER_PRESENT, one each for SCREEN_OFF and SCREEN_ON.
        for ((action, count) in listOf(Intent.ACTION_USER_PRESENT to 0, Intent.ACTION_SCREEN_OFF to 1, Intent.ACTION_SCREEN_ON to 1))
        {
            nm.cancelAll()
            app.sendBroadcast(Intent(action))
            idle()
            assertEquals(action, count, shadowOf(nm).allNotifications.size)
        }
        // The notification left from SCREEN_ON, the last action, is the one checked below.
        val n = shadowOf(nm).allNotifications[0]
        assertEquals("come back", shownText(n))
        assertTrue(n.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        // A device refuses a notification without a small icon (NotificationManager.fixNotification).
        assertTrue(n.smallIcon != null)
        // Tapping the notice opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        service.destroy()
        // Destroying the service unregisters its screen receiver.
        assertEquals(0, screenReceivers())
    }

    @Test
    fun taskDialogsShowStoredValues()
    {
        // Called before any game activity exists; the test fails if either call throws.
        AndroidUnityHelper.showTaskDialog(12, 30)
        AndroidUnityHelper.showDiaryTaskDialog(13, 4)
        launchMain()
        // Two recorded ads make the diary dialog report a count of 2.
        AdHelper.getInstance().recordDiaryAdNumber()
        AdHelper.getInstance().recordDiaryAdNumber()
        AndroidUnityHelper.showTaskDialog(12, 30)
        idle()
        val task = ShadowDialog.getLatestDialog() as TaskDialog
        assertEquals(listOf("当前关卡：12", "子弹数量：30"), listOf(task.text(R.id.tv_breakthrough), task.text(R.id.tv_bullet)))
        AndroidUnityHelper.showDiaryTaskDialog(13, 4)
        idle()
        val diary = ShadowDialog.getLatestDialog() as DiaryTaskDialog
        assertEquals(listOf("当前关卡：13", "解锁机甲：4", "已看广告：2次"),
            listOf(R.id.tv_breakthrough, R.id.tv_unlock_mecha, R.id.tv_diary_ad).map { diary.text(it) })
        diary.click(R.id.bt_close)
        assertFalse(diary.isShowing)
        // Without a running game activity the receiver shows nothing.
        UnityPlayer.currentActivity = null
        AndroidUnityHelper.showTaskDialog(1, 1)
        idle()
        // The latest dialog is still the diary dialog, so nothing new was shown.
        assertTrue(ShadowDialog.getLatestDialog() === diary)
    }

    @Test
    fun uploadDataEventNeedsUnityActivity()
    {
        launchMain()
        AndroidUnityHelper.uploadDataEvent("level_up")
        idle()
        // With currentActivity cleared, the second event is dropped, and only level_up is logged.
        UnityPlayer.currentActivity = null
        AndroidUnityHelper.uploadDataEvent("lost")
        idle()
        assertEquals(listOf("event level_up {level_up=level_up}"), logs("UMeng").filter { it.startsWith("event") })
    }

    @Test
    fun analyticsStartWithManifestKeys()
    {
        // APP.onCreate ran both inits with the manifest's keys; the TouTiao logger stays quiet.
        assertTrue(logs("UMeng").contains("init key=umeng-app-key channel=jiuyou type=1"))
        assertTrue(logs("AppLog").contains("init aid=toutiao-app-id channel=jiuyou autoStart=true"))
        // Nothing is logged under TouTiaoManager's tag until TouTiaoManager.init is called
        // directly.
        assertTrue(logs("TouTiaoManager").isEmpty())
        TouTiaoManager.init(app, "t2", "c2", true)
        assertEquals(listOf("init aid=t2 channel=c2 autoStart=true"), logs("TouTiaoManager"))

        clearStatic(UMengManager::class.java, "applicationContext")
        app.getSharedPreferences("UMENG_SP", Context.MODE_PRIVATE).edit().clear().commit()
        // With the stored context and the UMENG_SP file cleared, getOAID returns an empty string.
        // After init it is non-empty.
        assertEquals("", UMengManager.getOAID())
        UMengManager.init(app, "k2", "c2")
        assertTrue(logs("UMeng").contains("init key=k2 channel=c2 type=1"))
        assertTrue(UMengManager.getOAID().isNotEmpty())
        UMengManager.onEvent(app, "e", mapOf("a" to 1))
        assertTrue(logs("UMeng").contains("event e {a=1}"))
    }

    @Test
    fun libraryDialogsShowAndHandOverClicks()
    {
        val main = launchMain()
        val clicks = mutableListOf<String>()
        val pass = object : PassDialog(main) {
            override fun onOpenClick() { clicks += "open" }
            override fun onLeftClick() { clicks += "left" }
            override fun onRightClick() { clicks += "right" }
        }.apply { level = 7; leftDesc = "L"; rightDesc = "R"; show() }
        // Level 7 fills the three level labels with 6, 7 and 8.
        assertEquals(listOf("6", "7", "8", "L", "R"),
            listOf(R.id.tv_level_left, R.id.tv_level_mid, R.id.tv_level_right, R.id.tv_left, R.id.tv_right).map { pass.text(it) })
        listOf(R.id.iv_open, R.id.layout_but_left, R.id.layout_but_right).forEach { pass.click(it) }
        assertEquals(listOf("open", "left", "right"), clicks)

        val quit = QuitDialog(main, object : QuitDialog.Clickinterface { override fun close() { clicks += "quit" } })
        quit.show()
        quit.click(R.id.bt_quit)
        // bt_quit calls close on the callback but leaves the dialog open; bt_go dismisses it.
        assertTrue(quit.isShowing && clicks.last() == "quit")
        quit.click(R.id.bt_go)
        assertFalse(quit.isShowing)

        val done = object : WithDrawSuccessfullyDialog(main) { override fun onCloseClick() = dismiss() }
        done.money = 12.5
        done.show()
        assertEquals("12.5", done.text(R.id.tv_money))
        done.click(R.id.iv_close)
        done.show()
        // The amount is cleared once the dialog stops.
        assertEquals("0", done.text(R.id.tv_money))
    }

    @Test
    fun notificationUtilsActivityHelperAndMetaData()
    {
        val main = launchMain()
        AlnedexNotificationUtils.showNotification(app, null, MainActivity::class.java, android.R.drawable.stat_notify_chat)
        // A null text posts no notification.
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
        AlnedexNotificationUtils.showNotification(app, "short", MainActivity::class.java, android.R.drawable.stat_notify_chat)
        assertEquals("short", shownText(shadowOf(nm).allNotifications[0]))
        AlnedexNotificationUtils.showNotification(app, "own", MainActivity::class.java, android.R.drawable.stat_notify_chat,
            R.layout.alnedex_noti_default, android.R.drawable.star_on)
        // The third call leaves a single notification, so it replaced the second instead of adding
        // one.
        assertEquals(listOf("own"), shadowOf(nm).allNotifications.map { shownText(it) })

        val am = shadowOf(app.getSystemService(ActivityManager::class.java))
        val top = ActivityManager.RunningTaskInfo()
        am.setTasks(listOf(top))
        // A running task with no top activity answers false. It answers true once the task names
        // MainActivity, and false for any other name.
        assertFalse(ActivityHelper.instance.isTopActivity(main, MainActivity::class.java.name))
        top.topActivity = ComponentName(main, MainActivity::class.java)
        assertTrue(ActivityHelper.instance.isTopActivity(main, MainActivity::class.java.name))
        assertFalse(ActivityHelper.instance.isTopActivity(main, "other.Activity"))

        assertEquals("http://127.0.0.1:18080/", MetaDataUtil.getMetaData("GAME_SERVER_URL"))
        assertEquals("jiuyou", MetaDataUtil.getCurrentChannel())
        // A null key returns null rather than throwing.
        assertNull(MetaDataUtil.getMetaData(null))
    }
}
