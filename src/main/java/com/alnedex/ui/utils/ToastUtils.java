/*
 * Shows short or long toasts through one private method that does nothing when the context is
 * null.
 */
package com.alnedex.ui.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        // A null context is skipped silently, so callers get no error when there is no screen to
        // show on.
        if (context != null) Toast.makeText(context, text, duration).show();
    }
}
