/*
 * Keeps a static list of listeners and one shared receiver. The first registration creates the
 * receiver and registers it with the application for connectivity broadcasts; the last
 * unregistration removes it. Each broadcast reads the current connection state once and hands that
 * value to every listener.
 */
package com.galvavik.driver.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galvavik.driver.Galvavik;
import com.galvavik.driver.lib.conn.ConnectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners when the connection changes; it listens to the connectivity
 * broadcasts while anyone is registered.
 */
public class ConnectionMonitor extends BroadcastReceiver {

    private static final List<ConnectionListener> LISTENERS = new ArrayList<ConnectionListener>();
    private static ConnectionMonitor sReceiver;

    public static synchronized void registerConnectionMonitor(ConnectionListener listener) {
        // Duplicate registrations are ignored, so a single unregister call removes a listener
        // completely.
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
        if (sReceiver == null) {
            sReceiver = new ConnectionMonitor();
            Galvavik.getInstance().registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregisterConnectionMonitor(ConnectionListener listener) {
        LISTENERS.remove(listener);
        if (LISTENERS.isEmpty() && sReceiver != null) {
            Galvavik.getInstance().unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = com.galvavik.android.common.util.ConnectionMonitor.connectionState(context);
        // Walks a copy, so a listener that unregisters itself during the callback does not change
        // the list being iterated.
        for (ConnectionListener l : new ArrayList<ConnectionListener>(LISTENERS)) {
            l.connectionStateChanged(state);
        }
    }
}
