/*
 * A singleton Runnable that, each time it runs, logs the value returned by AppLog.getDid().
 */
package com.unity3d.player.activity

import com.bytedance.applog.AppLog
import com.unity3d.player.utils.LogUtils

object UnityOnStartRunnable : Runnable
{
    override fun run()
    {
        LogUtils.E("TouTiaoManager AppLog.getDid(): ${AppLog.getDid()}")
    }

}
