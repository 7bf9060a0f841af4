// Stand-in for the channel sign-in SDK wrapper: initSdk only logs, endSdk shows a plain exit
// dialog whose buttons deliver exit (15) or cancel (16) to the registered receivers.
package com.alnedex.jiuyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class JiuYouSdkUtils {
    private static final String TAG = "JiuYouSdk";
    public static final int EXIT_SUCCESS = 15;
    public static final int EXIT_CANCELED = 16;
    private final Activity activity;
    private final List<SDKEventReceiver> receivers = new ArrayList<>();

    public JiuYouSdkUtils(Activity activity) {
        this.activity = activity;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void initSdk(int gameId) {
        Log.i(TAG, "initSdk " + gameId);
    }

    public void endSdk() {
        Log.i(TAG, "endSdk: exit dialog");
        new AlertDialog.Builder(activity).setMessage("退出游戏?")
                .setPositiveButton("退出", (d, w) -> deliver(EXIT_SUCCESS))
                .setNegativeButton("取消", (d, w) -> deliver(EXIT_CANCELED))
                .show();
    }

    private void deliver(int event) {
        Log.i(TAG, "event " + event);
        for (SDKEventReceiver receiver : receivers) {
            for (Method m : receiver.getClass().getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s == null) continue;
                for (int e : s.event()) {
                    if (e != event) continue;
                    try {
                        m.setAccessible(true);
                        m.invoke(receiver);
                    } catch (ReflectiveOperationException ex) {
                        Log.e(TAG, "deliver " + event, ex);
                    }
                }
            }
        }
    }
}
