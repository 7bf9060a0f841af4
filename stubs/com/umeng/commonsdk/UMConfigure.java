// Stand-in for UMeng's configuration entry: logs the init and answers an OAID derived from
// this device's ANDROID_ID and the app.
package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMeng", "init key=" + appKey + " channel=" + channel + " type=" + deviceType);
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onGetOaid(UUID.nameUUIDFromBytes((context.getPackageName() + id).getBytes()).toString());
    }
}
