/*
 * Wraps the application context so that broadcasts sent through it carry this package name.
 * Receivers registered through it only accept broadcasts from this app. One instance is shared,
 * and it is rebuilt when asked with a context whose application context differs.
 */
package com.galvenor.appgratis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Sends and receives broadcasts that never leave this app.
 */
public class AppGratisBroadcastManager {

    private static AppGratisBroadcastManager instance;

    private final Context context;

    private AppGratisBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized AppGratisBroadcastManager getInstance(Context context) {
        // A new application (process) gets a new manager.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppGratisBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        // Only this package receives it.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * The receiver is registered on the application context, so unregisterReceiver must also go
     * through a manager; every instance from getInstance holds that same context.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
