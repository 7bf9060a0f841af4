/*
 * Callbacks for screen-on, screen-off and user-present events, dispatched by a broadcast receiver.
 */
package com.alnedex.notification.listener;

import android.content.Context;

public interface AlnedexLockScreenListener {
    String Tag = "LockScreenListener";

    public void onScreenOn(Context context);

    public void onScreenOff();

    public void onUserPresent();
}
