/*
 * Reads and writes int and boolean values in one private preferences file owned by APP's
 * application instance. Every setter writes through apply, which queues the change instead of
 * waiting for it to reach storage.
 */
package com.unity3d.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.APP;

/**
 * The game's own preferences, in the file KeySharePreferences.SP_KEY of the application.
 */
public class SPUtils {

    /**
     * Looks the preferences up again on every call, so nothing is cached between reads and writes.
     */
    private static SharedPreferences sp() {
        return APP.Companion.getSInstance().getSharedPreferences(KeySharePreferences.SP_KEY, Context.MODE_PRIVATE);
    }

    public static void setInformation(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void setInformation(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInformation(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static boolean getInformation(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}
