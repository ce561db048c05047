/*
 * Application subclass that holds process-wide state: a static reference to itself, the activity
 * currently in front, and lazily created wake and keyguard locks. onCreate sets the self-reference
 * first, then installs the crash handler, then asks AppInitializer to set up the cache directory.
 * That order matters because AppInitializer builds its instance from SPDApplication.getInstance()
 * when its class loads.
 */
package com.galvavik.android.common;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.galvavik.android.common.activity.ActivityBase;
import com.galvavik.android.common.util.AndroidUtils;
import com.galvavik.android.common.util.CrashExceptionHandler;

import java.io.File;

public class SPDApplication extends Application {

	private static final String TAG = SPDApplication.class.getSimpleName();
 	
	private static String localCacheDir;

	private PowerManager.WakeLock mWakelock;

	private KeyguardManager.KeyguardLock mKeyguardLock;

	/**
	 * ActivityBase sets this in onCreate and onResume, so it holds the activity most recently
	 * created or resumed.
	 */
	private static ActivityBase topActivity;

	public static ActivityBase getTopActivity() {
		return topActivity;
	}

	public static void setTopActivity(ActivityBase topActivity) {
		SPDApplication.topActivity = topActivity;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Must run before AppInitializer.getInstance(). It replaces the instance made by the
		// static initialiser, which the system never attached to a context, with the one Android
		// created.
		mInstance = this;
		CrashExceptionHandler crashHandler = CrashExceptionHandler.getInstance();
		crashHandler.init(getApplicationContext());

        AppInitializer appInit = AppInitializer.getInstance();
        appInit.initCacheDir();
	}

	public static SPDApplication getInstance() {
		return mInstance;
	}

	public PowerManager.WakeLock getWakelock() {
		// Created on the first call and reused after that. The flags brighten the screen and wake
		// it when the lock is acquired. release() clears the field, so the next call builds a new
		// lock.
		if (mWakelock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
		}
		return mWakelock;
	}

	public KeyguardManager.KeyguardLock getKeyguardLock(){
		// Created once with the class name as its tag, then cached for later calls.
		if(mKeyguardLock == null){
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			mKeyguardLock = keyguardManager.newKeyguardLock(TAG);
		}
		
		return mKeyguardLock;
	}
	
	public void release() {
		// Only acts if a lock was created; because the field is then cleared, a second call does
		// nothing.
		if (mWakelock != null) {
			mWakelock.release();
			mWakelock = null;
		}
	}

	public void playSound(String result) {
	}

	private static SPDApplication mInstance = new SPDApplication();

	private void initCacheDir(String packageName) {
		File cacheDir;
		try {
			if (android.os.Build.VERSION.SDK_INT > 7) {
				cacheDir = getApplicationContext().getExternalCacheDir();
			} else {
				cacheDir = new File(AndroidUtils.getSdDirectory()
						+ "/Android/data/" + packageName + "/cache");
			}
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

		} catch (Exception e) {

			cacheDir = new File(AndroidUtils.getSdDirectory()
					+ "/Android/data/" + packageName + "/cache");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

		}
		localCacheDir = cacheDir.getAbsolutePath();
	}

}
