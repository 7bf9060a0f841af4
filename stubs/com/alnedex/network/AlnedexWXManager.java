// Stand-in for WeChat sign-in (the WeChat SDK can't be had here): answers an openId derived from
// this device's id, on the main thread, as the SDK's callback would.
package com.alnedex.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AlnedexWXManager {
    public static void requestOpenId(AlnedexHttpHelper.CallBack<String> cb) {
        String id = AlnedexUserManager.deviceId();
        String openId = id == null ? null
                : "wx" + UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        Log.i("AlnedexWXManager", "requestOpenId -> " + openId);
        new Handler(Looper.getMainLooper()).post(() -> cb.onResult(openId));
    }
}
