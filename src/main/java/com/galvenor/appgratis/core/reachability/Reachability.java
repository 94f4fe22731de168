/*
 * Registers itself for the system connectivity broadcast when constructed. On each broadcast it
 * reads the current active network rather than the broadcast's extras, then rebroadcasts the
 * result inside the app through AppGratisBroadcastManager. isConnected can also be asked directly
 * at any time.
 */
package com.galvenor.appgratis.core.reachability;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvenor.appgratis.AppGratisBroadcastManager;

/**
 * Tells whether the device is online, and broadcasts "reachability.connection.status.changed"
 * (extra "hasInternet") to the app on every connectivity change.
 */
public class Reachability extends BroadcastReceiver {

    private final Context context;

    public Reachability(Context context) {
        this.context = context;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isConnected() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the lookup gives null, so the device counts as offline.
        return network != null && network.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent status = new Intent("reachability.connection.status.changed").putExtra("hasInternet", isConnected());
        AppGratisBroadcastManager.getInstance(context).sendBroadcast(status);
    }
}
