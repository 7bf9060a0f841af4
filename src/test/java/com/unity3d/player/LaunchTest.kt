/*
 * Robolectric tests of start-up and activity-level flows: the splash hand-off, login against the
 * local server, the back-key exit dialog, the permission request from Unity's start call and the
 * authentication dialogs. Results are read from the log, the shadow activity and the most recent
 * shadow dialog.
 */
package com.unity3d.player

import android.Manifest
import android.app.AlertDialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PermissionInfo
import android.os.Looper
import android.view.KeyEvent
import com.alnedex.ui.dialog.AlnedexAuthConfirmDialog
import com.alnedex.ui.dialog.AlnedexAuthDialog
import com.unity3d.player.activity.MainActivity
import com.unity3d.player.activity.SplashActivity
import com.unity3d.player.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

class LaunchTest : AppTestBase()
{
    /** The start: splash, MainActivity 3 s later, then Unity's first calls (README example). */
    @Test
    fun splashHandsOverToMainActivity()
    {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling 2900 ms and then 200 ms more brackets the delay. Nothing has started by 2.9 s,
        // and the MainActivity intent exists by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val intent: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(splash.isFinishing)
        println("SplashActivity started ${intent.component!!.shortClassName} after 3 s")

        // MainActivity is built from the splash's own intent, and the bridge's mMyActivity must
        // then be this very instance.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue(AndroidUnityHelper.mMyActivity === main)
        assertEquals(1, main.mUnityPlayer.childCount)
        // single() fails unless exactly one line was logged under that tag, so a second SDK init
        // would fail the test.
        assertEquals("initSdk 1321458", ShadowLog.getLogsForTag("JiuYouSdk").single().msg)
        waitUntil { APP.loginSuccess }
        assertTrue(com.alnedex.network.AlnedexUserManager.restoreUser() != null)

        AndroidHelper.findLoginStatus("GameManager", "OnLogin")
        AndroidHelper.requestScore("GameManager", "OnScore")
        AndroidUnityHelper.showRewardAd("GameManager", "OnAd", "reward")
        // The expected order shows both ad messages arriving between the login status and the
        // score answer from the server.
        waitUntil { unityMessages().size >= 4 }
        unityMessages().forEach { println("Unity received $it") }
        assertEquals(listOf("GameManager.OnLogin:1", "GameManager.OnAd:reward-3", "GameManager.OnAd:reward-1", "GameManager.OnScore:0,0"),
            unityMessages())
    }

    @Test
    fun destroyingSplashEarlyStopsCountdown()
    {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // Destroying at 1 s and then idling 5 s more, well past 3 s, shows the pending start is
        // cancelled, not merely delayed.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertNull(shadowOf(controller.get()).peekNextStartedActivity())
    }

    @Test
    fun findLoginStatusFollowsTheServersAnswer()
    {
        AndroidHelper.findLoginStatus("GameManager", "OnLogin")
        launchMain()
        AndroidHelper.findLoginStatus("GameManager", "OnLogin")
        // Before launch and login the status answer is -1; after launchMain it is 1.
        assertEquals(listOf("GameManager.OnLogin:-1", "GameManager.OnLogin:1"), unityMessages())
    }

    @Test
    fun loginRefusedLeavesStatusFalse()
    {
        // With the server stopped before MainActivity starts, login fails. The sleep and idle let
        // any late callback land before the status is asked for.
        stopServer()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { com.alnedex.network.AlnedexUserManager.restoreUser() == null }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        AndroidHelper.findLoginStatus("GameManager", "OnLogin")
        assertEquals(listOf("GameManager.OnLogin:-1"), unityMessages())
    }

    @Test
    fun backKeyShowsExitDialog()
    {
        val main = launchMain()
        // A volume key is not consumed; the back key is, and it opens the dialog.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null))
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, null))
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The negative button leaves the activity running, while the positive button below
        // finishes it.
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
        // Opened again: the bridge's dialogs belong to the new activity.
        val again = launchMain()
        AndroidHelper.showWithDrawDialog(6)
        waitUntil { ShadowDialog.getLatestDialog().isShowing }
        // The dialog's context wraps the activity, so baseContext is compared by identity with the
        // newly launched activity.
        assertTrue((ShadowDialog.getLatestDialog().context as ContextWrapper).baseContext === again)
    }

    @Test
    fun unityOnStartAsksForMissingPermissions()
    {
        val main = launchMain()
        // Robolectric's package manager knows no platform permissions: declare them as a device does.
        for ((name, level) in listOf(Manifest.permission.READ_PHONE_STATE to PermissionInfo.PROTECTION_DANGEROUS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE to PermissionInfo.PROTECTION_DANGEROUS,
                Manifest.permission.INTERNET to PermissionInfo.PROTECTION_NORMAL))
            shadowOf(main.packageManager).addPermissionInfo(PermissionInfo().also { it.name = name; it.protectionLevel = level })
        // READ_PHONE_STATE is the only permission here that is dangerous and ungranted:
        // WRITE_EXTERNAL_STORAGE is granted and INTERNET is normal. So the request must list it
        // alone.
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AndroidUnityHelper.unityOnStart()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(main).lastRequestedPermission.requestedPermissions.toList()
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), asked)
    }

    @Test
    fun authenticationIsAskedUntilAnswered()
    {
        val main = launchMain()
        main.checkAuthentication()
        val auth = ShadowDialog.getLatestDialog()
        assertTrue(auth is AlnedexAuthDialog && auth.isShowing)
        auth.findViewById<android.view.View>(R.id.bt_close).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        // Closing the auth dialog dismisses it and shows a confirm dialog in its place.
        assertTrue(confirm is AlnedexAuthConfirmDialog && !auth.isShowing)
        confirm.findViewById<android.view.View>(R.id.bt_confirm).performClick()
        assertFalse(confirm.isShowing)
        // The read defaults to true, so a key that was never written fails this assertion. Only a
        // stored false passes.
        assertFalse(SPUtils.getInformation("AUTHENTICATION_TAG", true))
        main.checkAuthentication()
        // The second check shows no new dialog: the latest one is still the earlier confirm
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() === confirm)
    }
}
