/*
 * Sets up process-wide services through a lazily built singleton: it fetches the network status
 * object, picks a cache directory and points file logging at it, then records the app version in
 * the config store. It also holds the server base addresses, and environmentUrl is the one the
 * application uses to build the token refresh address. getInstance takes its context from the
 * application instance, so that instance must already exist.
 */
package com.galvavik.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.galvavik.android.common.SPDApplication;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.sharepreference.SPDConfigPreference;
import com.galvavik.android.common.util.NetworkStatus;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.util.Const;

import java.io.File;
import java.util.Arrays;

public class AppInitializer {

	private static final String TAG_LOG = "AppInitializer";
	public final static String environmentUrl =  "https://api.freight.example/driver/";
	//正式上线地址
	public final static String environmentOnlineUrl = "https://api.freight.example/driver/";
	public final static String H5_URL_ONLINE = "https://img.freightcdn.example/";
	// 开发环境
	public final static String environmentDevUrl = "http://22.api.freight.example/driver/";
	// 测试环境
	public final static String environmentTestUrl = "http://test.api.freight.example/driver/";
	public final static String environmentDUrlNew = "http://d.api.freight.example/driver/";
	public final static String H5URL22 = "http://22.img.freightcdn.example/";
	public final static String environmentDevUrlQs = "http://qs.api.freight.example/driver/";

	private static AppInitializer mInstance = null;
	private Context mContext;

	private NetworkStatus mNetworkStatus;

	public final static boolean DEBUG = false;
	/**
	 * DEBUG is false, so this always resolves to H5_URL_ONLINE.
	 */
	public final static String H5_URL = AppInitializer.DEBUG ? AppInitializer.H5URLTEST : H5_URL_ONLINE;
	public final static String H5URLTEST = "http://test.img.freightcdn.example/";

	/**
	 * Absolute path filled by initCacheDir; empty until init has run.
	 */
	public String localCacheDir = "";

	private AppInitializer(Context context) {
		this.mContext = context;
	}

	public static synchronized AppInitializer getInstance() {
		if (mInstance == null) {
			mInstance = new AppInitializer(SPDApplication.getInstance().getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Drops the singleton; the next getInstance builds a fresh one whose init has not yet run.
	 */
	public static synchronized void dispose() {
		mInstance = null;
	}

	public synchronized void init() {
		initObject(mContext);
		// initCacheDir must come before initLog, which copies localCacheDir as the log file path.
		initCacheDir();
		initLog(mContext);
		SPDConfigPreference.getInstance().setAppVersion(Common.getSoftwareVersionName(mContext));
	}

	public NetworkStatus getNetworkStatus() {
		return mNetworkStatus;
	}

	public void initObject(Context context) {
		mNetworkStatus = NetworkStatus.getInstance();
	}

	private void initLog(Context context) {
		// Only ERROR-level entries go to file.
		SPDLog.setFileLevel(Arrays.asList(SPDLog.LEVEL.ERROR));
		SPDLog.file_path = localCacheDir;
	}

	@SuppressLint("NewApi")
	private void initCacheDir() {

		File cacheDir = null;
		try {
			// ECLAIR_MR1 is API 7; newer systems ask the platform for the external cache
			// directory, older ones build the path under the SD card root.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				cacheDir = mContext.getExternalCacheDir();
			} else {
				String mCacheRoot = Const.SDCARD + "/Android/data/" + mContext.getPackageName() + "/cache";
				cacheDir = new File(mCacheRoot);
			}

			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

		} catch (Exception e) {
			// getExternalCacheDir can return null, which makes exists() throw; this branch then
			// builds the same SD card path the old-system branch uses.
			String mCacheRoot = Const.SDCARD + "/Android/data/" + mContext.getPackageName() + "/cache";
			cacheDir = new File(mCacheRoot);

			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

			SPDLog.e(TAG_LOG, "Exception", e);
		}

		localCacheDir = cacheDir.getAbsolutePath();
	}

}
