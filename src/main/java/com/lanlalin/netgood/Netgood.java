/*
 * Application subclass that sets up process-wide state when the app starts. onCreate creates the
 * shared AppManager if there is none, stores the application context in a static field, and on
 * Android 8.0 and later registers two notification channels. getBillingLifecycle gives activities
 * one BillingClientLifecycle, kept in that class's static INSTANCE field and built with this
 * Application on the first request. Both singletons use a check, lock, check pattern on the class
 * object, so two threads racing on the first call end up with a single instance.
 */
package com.lanlalin.netgood;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.client.main.core.account.AppManager;

import com.lanlalin.netgood.core.billing.BillingClientLifecycle;

public class Netgood extends Application {
    /**
     * Static so code without a Context can reach it, and volatile so a write from one thread is
     * seen by others. It stays null until onCreate runs.
     */
    public volatile static Context appContext = null;
    public volatile static int openActivities = 0;

    /**
     * Returns the shared {@link BillingClientLifecycle} instance, creating it on first use.
     */
    public BillingClientLifecycle getBillingLifecycle() {
        // The outer check skips the lock once the instance exists. The second check inside the
        // lock stops a thread that waited on the lock from replacing an instance another thread
        // has just made.
        if (BillingClientLifecycle.INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (BillingClientLifecycle.INSTANCE == null) {
                    BillingClientLifecycle.INSTANCE = new BillingClientLifecycle(this);
                }
            }
        }
        return BillingClientLifecycle.INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Context applicationContext = getApplicationContext();
        // Same check, lock, check pattern as getBillingLifecycle; an AppManager that already
        // exists in the process is kept.
        if (AppManager.instance == null) {
            synchronized (AppManager.class) {
                if (AppManager.instance == null) {
                    AppManager.instance = new AppManager(applicationContext);
                }
            }
        }

        // Keep the application context for static access.
        if (appContext == null) {
            appContext = getApplicationContext();
        }

        // NotificationChannel exists only from API 26, and older versions need no channel, so this
        // block is skipped there. Creating a channel again with an existing id on a later launch
        // keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannels.
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // Channel 1.
            // The id of the channel.
            String id = "com.lanlalin.netgood.notify.vpn";
            // The user-visible name of the channel.
            String name = "Netgood VPN Status";
            //The user-visible description of the channel.
            String description = "Status of VPN connection.";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.enableLights(false);
            mChannel.setVibrationPattern(new long[]{0});
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);

            // Channel 2.
            id = "com.lanlalin.netgood.notify.normally";
            name = "Netgood status";
            //The user-visible description of the channel.
            description = "Status of Netgood app";
            importance = NotificationManager.IMPORTANCE_DEFAULT;

            mChannel = new NotificationChannel(id, name, importance);
            // Configure the notification channel.
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setDescription(description);

            // Set lock screen visibility
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Unlike the VPN channel, this one has vibration turned off and shows its full content
            // on the lock screen.
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
