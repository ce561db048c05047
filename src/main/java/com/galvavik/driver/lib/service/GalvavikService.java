/*
 * Gives a service base class a fixed pool of five worker threads that is created in onCreate and
 * shut down in onDestroy; subclasses hand work to it through executeTask.
 */
package com.galvavik.driver.lib.service;

import android.app.Service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GalvavikService extends Service {

	protected static final String TAG = "GalvavikService";

	private ExecutorService mExecutorService;

	@Override
	public void onCreate() {
		super.onCreate();
		mExecutorService = Executors.newFixedThreadPool(5);
	}

	@Override
	public void onDestroy() {
		mExecutorService.shutdown();
		super.onDestroy();
	}

	/**
	 * Valid only between onCreate and onDestroy; after shutdown the executor rejects new tasks.
	 */
	protected void executeTask(Runnable task) {
		mExecutorService.execute(task);
	}

}
