/*
 * Shared base for the Robolectric app tests. Before each test it resets static bridge and login
 * state and starts a GameServer on port 18080; after the test it stops that server. launchMain
 * blocks until login has succeeded, and unityMessages reads what reached Unity from the log.
 */
package com.unity3d.player

import android.os.Looper
import com.alnedex.gameserver.GameServer
import com.unity3d.player.activity.MainActivity
import com.unity3d.player.helper.GrowMoreHelper
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Starts the game server stand-in for each test and clears the app's process-wide state. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase
{
    private var server: GameServer? = null

    @Before
    fun startServer()
    {
        // Static fields outlive a test within one JVM. Without these resets, an activity, login or
        // helper singleton from an earlier test would carry over into the next.
        AndroidUnityHelper.mMyActivity = null
        UnityPlayer.currentActivity = null
        APP.loginSuccess = false
        clearStatic(AndroidHelper::class.java, "instance")
        clearStatic(GrowMoreHelper::class.java, "instance")
        server = GameServer.start(18080)
    }

    @After
    fun stopServer()
    {
        server?.stop()
    }

    fun clearStatic(cls: Class<*>, name: String)
    {
        cls.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }

    fun launchMain(): MainActivity
    {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Login completes asynchronously. This wait fails after five seconds if it never succeeds.
        waitUntil { APP.loginSuccess }
        return activity
    }

    /** Runs the main looper until cond holds; network answers arrive from other threads. */
    fun waitUntil(cond: () -> Boolean)
    {
        val end = System.currentTimeMillis() + 5000
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            // check throws IllegalStateException ("timed out") once five seconds have passed since
            // the first poll.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** What UnitySendMessage delivered, as "gameObject.method:message". */
    fun unityMessages(): List<String> = ShadowLog.getLogsForTag("UnitySendMessage").map { it.msg }
}
