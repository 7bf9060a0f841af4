// Stand-in for ByteDance's AppLog: init logs the app id and channel and gives this install a
// device id; nothing is reported anywhere.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class AppLog {
    private static String did;

    public static void init(Context context, InitConfig config) {
        did = UUID.randomUUID().toString();
        String msg = "init aid=" + config.aid + " channel=" + config.channel + " autoStart=" + config.autoStart;
        Log.i("AppLog", msg);
        if (config.logger != null) config.logger.log(msg, null);
    }

    public static String getDid() {
        return did;
    }
}
