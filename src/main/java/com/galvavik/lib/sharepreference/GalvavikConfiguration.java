/*
 * Singleton that stores string values in a private SharedPreferences file through one shared
 * editor, so saves and removals are only staged until commit. Its constructor also creates the
 * GalvavikPreference singleton, binds the UserInfoPreference singleton to itself and builds a
 * DeviceInfo, and the getters hand these out.
 */
package com.galvavik.lib.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvavik.driver.lib.DeviceInfo;

public class GalvavikConfiguration extends AbstractSharePreference {

	private static final String TAG_LOG = GalvavikConfiguration.class
			.getSimpleName();

	private static GalvavikConfiguration minstance = null;

	public static final String KEY_PREFERENCES = "supaidesharedPref";

	private SharedPreferences.Editor meditor;

	private Context mcontext;

	private SharedPreferences msettings;
	
	private DeviceInfo mdevInfo;
	
	private GalvavikPreference mGalvavikPreference;
	
	private UserInfoPreference mUserInfoPreference;

	private GalvavikConfiguration(Context context) {
		mcontext = context;
		msettings = context.getSharedPreferences(KEY_PREFERENCES,
				Context.MODE_PRIVATE);

		// Settings and editor are set before UserInfoPreference.getInstance(this), whose
		// constructor reads values through this object.
		meditor = msettings.edit();
		mGalvavikPreference = GalvavikPreference.getInstance(mcontext);
		mUserInfoPreference = UserInfoPreference.getInstance(this);
		mdevInfo = new DeviceInfo(mcontext);
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever they pass.
	 */
	public static GalvavikConfiguration getInstance(Context context) {
		if (minstance == null) {
			minstance = new GalvavikConfiguration(context);
		}
		return minstance;
	}

	/**
	 * Only drops this reference; the GalvavikPreference and UserInfoPreference singletons it holds
	 * stay alive.
	 */
	public static void dispose() {
		minstance = null;
	}
	
	public DeviceInfo getDeviceInfo(){
		return mdevInfo;
	}
	
	public GalvavikPreference getGalvavikPreference() {
		return mGalvavikPreference;
	}
	
	public UserInfoPreference getUserInfoPreference(){
		return mUserInfoPreference;
	}

	@Override
	protected String loadKey(String key) {
		// Returns null when the key is absent.
		return msettings.getString(key, null);
	}

	@Override
	public boolean commit() {
		return meditor.commit();
	}

	@Override
	protected void saveKey(String key, String value) {
		meditor.putString(key, value);
	}

	@Override
	protected void removeKey(String key) {
		meditor.remove(key);
	}

}
