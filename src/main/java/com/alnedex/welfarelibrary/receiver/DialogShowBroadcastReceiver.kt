package com.alnedex.welfarelibrary.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.alnedex.welfarelibrary.dialog.DiaryTaskDialog
import com.alnedex.welfarelibrary.dialog.TaskDialog
import com.unity3d.player.UnityPlayer
import com.unity3d.player.utils.KeySharePreferences
import com.unity3d.player.utils.SPUtils

/**
 * Shows a welfare dialog over the running game activity with the numbers the bridge stored.
 * showType 0: task dialog; 1: diary task dialog; anything else is ignored.
 */
class DialogShowBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val activity = UnityPlayer.currentActivity
        if (activity == null || activity.isFinishing) {
            Log.w("DialogShowReceiver", "no running game activity, dialog not shown")
            return
        }
        val level = SPUtils.getInformation("breakthroughNumber", 0)
        when (intent.getIntExtra("showType", -1)) {
            0 -> TaskDialog(activity, level, SPUtils.getInformation("bulletNumber", 0)).show()
            1 -> DiaryTaskDialog(
                activity, level, SPUtils.getInformation("unlockMechaNumber", 0),
                SPUtils.getInformation(KeySharePreferences.DIARY_AD_NUM, 0)
            ).show()
        }
    }
}
