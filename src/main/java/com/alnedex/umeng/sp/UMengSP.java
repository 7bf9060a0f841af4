/*
 * Stores and reads the one OAID string in the private "UMENG_SP" preferences file.
 */
package com.alnedex.umeng.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the OAID that UMeng answered, so it outlives the callback.
 */
public class UMengSP {
    private static final String SP_NAME = "UMENG_SP";
    private static final String OAID = "OAID";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setOAID(Context context, String oaid) {
        // The context must not be null; unlike AlnedexSPUtils there is no guard.
        sp(context).edit().putString(OAID, oaid).apply();
    }

    public static String getOAID(Context context) {
        // Gives an empty string until setOAID has been called.
        return sp(context).getString(OAID, "");
    }
}
