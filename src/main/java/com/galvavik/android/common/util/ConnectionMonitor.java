/*
 * A broadcast receiver that, on each connectivity broadcast, recomputes the connection kind and
 * stores it in NetworkStatus; connectionState can also be called directly for a fresh reading.
 */
package com.galvavik.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps NetworkStatus in step with the connectivity broadcasts.
 */
public class ConnectionMonitor extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStatus.getInstance().setState(connectionState(context));
    }

    /** The connection now, as a ConnectionListener constant. */
    public static int connectionState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        int state;
        // No connectivity service, no active network, or one not yet connected all count as none.
        if (info == null || !info.isConnected()) {
            state = ConnectionListener.CONN_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            state = ConnectionListener.CONN_WIFI;
        } else {
            // Any connected network other than Wi-Fi, mobile data or otherwise, counts as GPRS.
            state = ConnectionListener.CONN_GPRS;
        }
        return state;
    }
}
