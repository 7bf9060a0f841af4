/*
 * Wraps the analytics SDK behind static calls. init stores the context, starts the SDK for a phone
 * device, requests the OAID and caches it through UMengSP when the listener fires, and turns on
 * automatic page collection. getOAID reads that cache back, and returns an empty string until init
 * has stored a context.
 */
package com.alnedex.umeng;

import android.content.Context;

import com.alnedex.umeng.sp.UMengSP;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.Map;

public class UMengManager {
    private static Context applicationContext;

    public static void init(Context context, String appKey, String channel) {
        applicationContext = context;

        UMConfigure.init(applicationContext, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.getOaid(applicationContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                if (applicationContext != null) {
                    UMengSP.setOAID(applicationContext, s);
                }
            }

        });
        // 启动Activity的自动埋点统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Forwards a custom event and its property map straight to the SDK, using the passed context
     * rather than the stored one.
     */
    public static void onEvent(Context context, String eventId, Map<String, Object> properties) {
        MobclickAgent.onEventObject(context, eventId, properties);
    }

    public static String getOAID() {
        if (applicationContext == null) {
            return "";
        }

        return UMengSP.getOAID(applicationContext);
    }
}
