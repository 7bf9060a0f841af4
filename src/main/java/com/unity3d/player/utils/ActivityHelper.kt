/*
 * Reports whether a given activity is on top of the first running task, through one lazily created
 * shared instance. isTopActivity reads that task's top activity class name from ActivityManager,
 * logs it, and compares it with the requested name; any exception leaves the name empty.
 */
package com.unity3d.player.utils

import android.app.ActivityManager
import android.content.Context
import kotlin.LazyThreadSafetyMode

class ActivityHelper {

    fun isTopActivity(mContext: Context, activityName: String):Boolean {
        var activityClsName = ""
        try {
            val am = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val list = am.getRunningTasks(1)
            // 应用程序位于堆栈的顶层
            if (list != null && !list.isEmpty()) {
                activityClsName = list[0].topActivity!!.className
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.E("isTopActivity error："+e.message)
            activityClsName = ""
        }
        LogUtils.E("栈顶中的activity："+activityClsName)
        // Matching needs the full class name, package included.
        return activityName == activityClsName
    }

    companion object {
        //单例实例
        val instance: ActivityHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ActivityHelper() }
    }
}
