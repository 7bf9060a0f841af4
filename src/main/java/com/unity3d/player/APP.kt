package com.unity3d.player

import android.app.Application
import com.alnedex.android.EventStrategyManager
import com.alnedex.android.GameHelper
import com.alnedex.network.http.AlnedexHttp
import com.alnedex.spread.TouTiaoManager
import com.alnedex.umeng.UMengManager
import com.unity3d.player.utils.MetaDataUtil

class APP : Application()
{
    override fun onCreate()
    {
        super.onCreate()
        sInstance = this
        // The game server's address is the GAME_SERVER_URL meta-data of the manifest.
        AlnedexHttp.setBaseUrl(MetaDataUtil.getMetaData("GAME_SERVER_URL"))
        val channel = MetaDataUtil.getCurrentChannel()
        UMengManager.init(this, MetaDataUtil.getMetaData("UMENG_APPKEY"), channel)
        TouTiaoManager.init(this, MetaDataUtil.getMetaData("TOUTIAO_APPID"), channel, false)
        EventStrategyManager.instance.init(this, false)
        GameHelper.init(this)
    }

    companion object
    {
        var sInstance: APP? = null
        /** Set by LoginHelper once the game server has logged this device in. */
        var loginSuccess = false
    }
}
