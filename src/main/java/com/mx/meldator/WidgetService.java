/*
 * Service started by the widget that listens for battery-change broadcasts through a
 * BatteryReceiver and, on API 26 and later, shows a foreground notification. onCreate registers
 * the receiver once per service instance, and each start command posts the notification again.
 * onDestroy unregisters the receiver and leaves foreground state. Binding throws, so callers must
 * start the service rather than bind to it.
 */
package com.mx.meldator;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

public class WidgetService extends Service {
    private BatteryReceiver batteryReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        batteryReceiver = new BatteryReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast that can only be received by a receiver
        // registered at runtime like this one.
        this.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start, not only in onCreate, so each startForegroundService call is
        // matched by a startForeground call.
        this.initNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Only the instance registered in onCreate can be unregistered
        if (batteryReceiver != null) {
            this.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    private void initNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "WidgetService";
            String CHANNEL_ONE_NAME = "守护进程";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(this)
                    .setChannelId(CHANNEL_ONE_ID)
                    .setContentTitle("超污插件（小明QQ10001）")
                    .setContentText("超污插件守护进程中...")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.image_5);
            Notification notification = builder.build();
            // Notification ID 1 is fixed, so repeated starts replace the same notification instead
            // of adding more.
            startForeground(1, notification);
        }
    }
}
