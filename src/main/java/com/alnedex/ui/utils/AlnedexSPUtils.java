/*
 * Typed reads and writes over the private "ALNEDEX_SP" preferences file. Each call looks the file
 * up from the given context, and every write uses apply, so it returns before the value reaches
 * disk.
 */
package com.alnedex.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the library's settings and counters. A null context reads the default
 * and writes nothing.
 */
public class AlnedexSPUtils {

    private static SharedPreferences sp(Context context) {
        // Android caches preferences by file name, so calling this per read or write reuses one
        // instance.
        return context.getSharedPreferences("ALNEDEX_SP", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        // With a null context the caller's default comes back unchanged.
        return context == null ? defValue : sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        if (context != null) sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context == null ? defValue : sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) sp(context).edit().putBoolean(key, value).apply();
    }
}
