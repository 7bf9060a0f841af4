/*
 * Turns screen-on, screen-off and user-present broadcasts into calls on the one listener given at
 * construction. Any other action is ignored.
 */
package com.alnedex.notification.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnedex.notification.listener.AlnedexLockScreenListener;

public class AlnedexLockScreenBroadcastReceiver extends BroadcastReceiver {

    private NotificationManager manager;
    /**
     * Set only by the constructor; every matched broadcast goes to this listener.
     */
    AlnedexLockScreenListener alnedexLockScreenListener;
    public static Class activityClass;


    public AlnedexLockScreenBroadcastReceiver(AlnedexLockScreenListener alnedexLockScreenListener) {
        this.alnedexLockScreenListener = alnedexLockScreenListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the screen-on branch passes the Context on; the other two callbacks get nothing
        // from the broadcast.
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            alnedexLockScreenListener.onScreenOn(context);
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            alnedexLockScreenListener.onScreenOff();
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            alnedexLockScreenListener.onUserPresent();
        }
    }
}
