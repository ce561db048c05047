/*
 * Lazily created, process-wide holder for a single GalvavikService reference that other code sets
 * and later reads back.
 */
package com.galvavik.android.common.service;

/**
 * Service管理类
 *
 */
public class GalvavikServiceManager {
    private static GalvavikServiceManager mInstance;
    private GalvavikService mService;

    public static GalvavikServiceManager getInstance() {
        if (mInstance == null) {
            mInstance = new GalvavikServiceManager();
        }
        return mInstance;
    }

    private GalvavikServiceManager() {
    }

    public GalvavikService getGalvavikService() {
        // Returns null until setGalvavikService has been called; a later call replaces the stored
        // service.
        return mService;
    }

    public void setGalvavikService(GalvavikService s) {
        mService = s;
    }

}
