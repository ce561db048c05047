package com.galvavik.driver.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvavik.driver.Galvavik;
import com.galvavik.driver.lib.log.Log;
import com.galvavik.driver.lib.service.GalvavikServiceManager;

/**
 * Holds the single bound GalvavikService connection and mirrors its current state into
 * GalvavikServiceManager.
 */
public class GalvavikBindService {
    private GalvavikService mBoundService;
    public static GalvavikBindService mInstance;

    /**
     * Creates the instance on the first call. There is no synchronization, so it is meant to be
     * called from one thread.
     */
    public static GalvavikBindService getInstance() {
        if (null == mInstance) {
            mInstance = new GalvavikBindService();
        }
        return mInstance;
    }

    private GalvavikBindService() {
    }

    /**
     * Binding is asynchronous. mBoundService stays null until onServiceConnected runs, so
     * getGalvavikService may return null right after this call.
     */
    public void bindService() {
        if (mBoundService == null) {
            Intent intent = new Intent(Galvavik.getInstance().getApplicationContext(), com.galvavik.driver.service.GalvavikService.class);
            Galvavik.getInstance().getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public GalvavikService getGalvavikService() {
        return mBoundService;
    }

    /**
     * Clears the local reference and also publishes null to GalvavikServiceManager, so both stop
     * handing out the unbound service.
     */
    public void unBindService() {
        if (mBoundService != null) {
            Galvavik.getInstance().getApplicationContext().unbindService(mConnection);
            mBoundService = null;
            GalvavikServiceManager.getInstance().setGalvavikService(mBoundService);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Only the in-process LocalBinder is accepted. Any other binder leaves the reference
            // null.
            if ((service instanceof com.galvavik.driver.service.GalvavikService.LocalBinder)) {
                mBoundService = ((com.galvavik.driver.service.GalvavikService.LocalBinder) service).getService();
                GalvavikServiceManager.getInstance().setGalvavikService(mBoundService);
            }
        }

        // Called when the service process is lost. The reference is cleared in both places so
        // callers do not use a dead service.
        public void onServiceDisconnected(ComponentName className) {
            Log.info("========", "className=" + className);
            mBoundService = null;
            GalvavikServiceManager.getInstance().setGalvavikService(mBoundService);
        }
    };


}
