/*
 * Keeps the app's process in the foreground. On each start command for API 26 and above, it
 * registers a high-importance channel and shows a fixed "正在运行" notice that opens WelcomeActivity.
 * Below API 26, onStartCommand only defers to the superclass, so the service runs as an ordinary
 * background service.
 */
package com.nl.bmmc.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.nl.bmmc.activity.WelcomeActivity;
import com.xdl.bmmc.hn.activity.R;

/**
 * 以前台方式运行的常驻服务
 */
public class OftenService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command. Creating a channel whose id already exists does not create
        // a second channel.
        startForegroundWithChannel(intent);
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    public void startForegroundWithChannel(Intent intent) {
        // The intent can be null when the system restarts the service, so the extras are read only
        // behind this guard.
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            intent.getBooleanExtra("isBackground", false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //获取Android系统提供的NotificationManager对象。
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            //创建NotificationChannel对象，有三个参数：参数1：传入通道的id（唯一性），参数2：传入通道的名称，参数3：传入重要性的级别
            NotificationChannel channel = new NotificationChannel("service_notify",
                    "海南经分",
                    NotificationManager.IMPORTANCE_HIGH);
            //如果为true,手机收到消息会闪光
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
            Intent intentForeground = new Intent(this, WelcomeActivity.class);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this
            // intent and replaces it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentForeground, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = new NotificationCompat.Builder(this, "service_notify")
                    .setContentTitle("海南经分")
                    .setContentText("正在运行")
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.app_ioc)
                    .setContentIntent(pendingIntent).build();
            // A foreground notification id must be non-zero; here it is 1.
            startForeground(1, notification);
        }
    }

}
