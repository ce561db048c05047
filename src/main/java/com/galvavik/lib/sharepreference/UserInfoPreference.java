/*
 * Maps the fields of the UserInfo singleton to fixed keys in an AbstractSharePreference store.
 * Construction loads those values at once; save() writes each field back and commits the store.
 * The single instance keeps the store it was first built with unless setSharePreference replaces
 * it, and clearPreference drops the UserInfo so that the next load or save fetches it again.
 */
package com.galvavik.lib.sharepreference;

import com.galvavik.driver.lib.entity.UserInfo;

public class UserInfoPreference {

	private AbstractSharePreference mConfiguration;
	private static final String GALVAVIK_PREF_TOKEN = "token";
	private static final String GALVAVIK_PREF_RTOKEN = "rtoken";
	private static final String GALVAVIK_PREF_UID = "uid";
	private static final String GALVAVIK_PREF_TYPE = "type";
	private static final String GALVAVIK_PREF_MOBILE = "mobile";
	private static final String GALVAVIK_CAR_NO = "carNo";
	private static final String GALVAVIK_PREF_GENDER = "gender";
	private static final String GALVAVIK_PREF_NICK = "nick";
	private static final String GALVAVIK_PREF_NAME = "name";
	
	private static UserInfoPreference mInstance;

	private UserInfo userInfo;

	/**
	 * The config argument is used only when the instance is first created.
	 */
	public static UserInfoPreference getInstance(AbstractSharePreference config){
		if(mInstance == null){
			mInstance = new UserInfoPreference(config);
		} 
		return mInstance;
	}
	
	private UserInfoPreference(AbstractSharePreference config){
		this.mConfiguration = config;
		load();
	}
	
	public void setSharePreference(AbstractSharePreference config){
		// Does not reload; the current UserInfo keeps its values until load() is called.
		mConfiguration = config;
	}

	public void load() {
		loadUserInfo();
	}

	public void save() {
		saveUserInfo();
		mConfiguration.commit();
	}
	
	public UserInfo getUserInfo() {
		return userInfo;
	}

	private void loadUserInfo() {
		// Fetched again here after clearPreference has nulled it.
		if (userInfo == null)
			userInfo = UserInfo.getInstances();

		// Missing keys fall back to defaults: null for most strings, an empty refresh token, type
		// 2 and gender 0.
		userInfo.setToken(mConfiguration.loadStringKey(GALVAVIK_PREF_TOKEN, null));
		userInfo.setRtoken(mConfiguration.loadStringKey(GALVAVIK_PREF_RTOKEN, ""));
		userInfo.setUid(mConfiguration.loadStringKey(GALVAVIK_PREF_UID, null));
		userInfo.setType(mConfiguration.loadIntKey(GALVAVIK_PREF_TYPE, 2));
		userInfo.setMobile(mConfiguration.loadStringKey(GALVAVIK_PREF_MOBILE, null));
		userInfo.setCarNo(mConfiguration.loadStringKey(GALVAVIK_CAR_NO, null));
		userInfo.setGender(mConfiguration.loadIntKey(GALVAVIK_PREF_GENDER, 0));
		userInfo.setNick(mConfiguration.loadStringKey(GALVAVIK_PREF_NICK, null));
		userInfo.setName(mConfiguration.loadStringKey(GALVAVIK_PREF_NAME, null));
	}

	private void saveUserInfo() {
		if (userInfo == null)
			userInfo = UserInfo.getInstances();

		// These calls only stage values; they persist when save() commits right after.
		mConfiguration.saveStringKey(GALVAVIK_PREF_TOKEN, userInfo.getToken());
		mConfiguration.saveStringKey(GALVAVIK_PREF_RTOKEN, userInfo.getRtoken());
		mConfiguration.saveStringKey(GALVAVIK_PREF_UID, userInfo.getUid());
		mConfiguration.saveIntKey(GALVAVIK_PREF_TYPE, userInfo.getType());
		mConfiguration.saveStringKey(GALVAVIK_PREF_MOBILE, userInfo.getMobile());
		mConfiguration.saveStringKey(GALVAVIK_CAR_NO, userInfo.getCarNo());
		mConfiguration.saveIntKey(GALVAVIK_PREF_GENDER, userInfo.getGender());
		mConfiguration.saveStringKey(GALVAVIK_PREF_NICK, userInfo.getNick());
		mConfiguration.saveStringKey(GALVAVIK_PREF_NAME, userInfo.getName());

	}
	
	public void clearPreference() {
		// After this, getUserInfo returns null until load() or save() runs again.
		userInfo.dispose();
		userInfo = null;
	}

}
