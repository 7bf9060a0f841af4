package com.alnedex.spread;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;

public class TouTiaoManager {


    private static final String TAG = TouTiaoManager.class.getSimpleName();

    /**
     * Sets up AppLog with the given id and channel name; its log output reaches logcat only when
     * isDebug is true.
     */
    public static void init(Context applicationContext, String toutiaoId, String channelName, boolean isDebug) {
        InitConfig config = new InitConfig(toutiaoId, channelName);
        config.setUriConfig(0);
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                if (isDebug) {
                    Log.d(TAG, s, throwable);
                }
            }
        });
        config.setEnablePlay(true);
        config.setAutoStart(true);
        AppLog.init(applicationContext, config);
    }
}
