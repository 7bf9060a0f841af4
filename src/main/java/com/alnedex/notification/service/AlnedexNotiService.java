/*
 * Runs as a started service that reposts a single ongoing notification each time the screen turns
 * on or off. Callers fill a Builder, pass it to setBuilder, then call launch. On its first start,
 * onStartCommand registers the broadcast receiver with the service as its listener. The receiver
 * then calls onScreenOn or onScreenOff, which read the shared static builder to post the
 * notification. onDestroy removes the receiver again.
 */
package com.alnedex.notification.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.alnedex.notification.listener.AlnedexLockScreenListener;
import com.alnedex.notification.receiver.AlnedexLockScreenBroadcastReceiver;
import com.alnedex.notification.utils.AlnedexNotificationUtils;

public class AlnedexNotiService extends Service implements AlnedexLockScreenListener {


    /**
     * Shared by all instances and never replaced; setBuilder writes into it, so a notification
     * posted before setBuilder uses the field defaults, such as layout 0, which selects the
     * default layout.
     */
    protected static final Builder builder = new Builder();
    private AlnedexLockScreenBroadcastReceiver alnedexLockScreenBroadcastReceiver;

    public static class Builder {
        public int notiLayoutRes = 0;
        public Class actClass;
        public int notiIconRes;
        public int smallIconRes;
        public String notiContent;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AlnedexNotiService.class);
        context.startService(intent);
    }

    /**
     * Copies each field rather than keeping the caller's object, so later edits to that object do
     * not reach the service until setBuilder is called again.
     */
    public static void setBuilder(Builder builder) {
        AlnedexNotiService.builder.actClass = builder.actClass;
        AlnedexNotiService.builder.notiIconRes = builder.notiIconRes;
        AlnedexNotiService.builder.notiLayoutRes = builder.notiLayoutRes;
        AlnedexNotiService.builder.smallIconRes = builder.smallIconRes;
        AlnedexNotiService.builder.notiContent = builder.notiContent;
    }


    @Override
    public void onScreenOn(Context context) {
        AlnedexNotificationUtils.showNotification(this, builder.notiContent, builder.actClass, builder.smallIconRes, builder.notiLayoutRes, builder.notiIconRes);
    }

    @Override
    public void onScreenOff() {
        // Screen-off posts the same notification as screen-on, replacing it under the shared id
        // rather than adding a second one.
        AlnedexNotificationUtils.showNotification(this, builder.notiContent, builder.actClass, builder.smallIconRes, builder.notiLayoutRes, builder.notiIconRes);
    }

    @Override
    public void onUserPresent() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Screen on/off broadcasts are only delivered to receivers registered at runtime, so the
        // service registers one, on its first start, with itself as listener.
        if (alnedexLockScreenBroadcastReceiver == null) {
            alnedexLockScreenBroadcastReceiver = new AlnedexLockScreenBroadcastReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(alnedexLockScreenBroadcastReceiver, intentFilter);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Skips unregistering when no receiver was ever registered, since Android throws on
        // unregistering an unknown receiver.
        if (alnedexLockScreenBroadcastReceiver != null) {
            unregisterReceiver(alnedexLockScreenBroadcastReceiver);
        }
        super.onDestroy();
    }
}
