/*
 * Holds one lazily created, process-wide instance that stores a reference to the running service;
 * the reference stays null until a caller sets it.
 */
package com.galvavik.driver.lib.service;

public class GalvavikServiceManager {

	private static GalvavikServiceManager mInstance;

	/**
	 * Not synchronized; it creates the instance on first call.
	 */
	public static GalvavikServiceManager getInstance() {
		if (mInstance == null) {
			mInstance = new GalvavikServiceManager();
		}
		return mInstance;
	}

	private GalvavikServiceManager() {
	}

	private GalvavikService mService;

	public GalvavikService getGalvavikService() {
		return mService;
	}

	public void setGalvavikService(GalvavikService service) {
		mService = service;
	}

}
