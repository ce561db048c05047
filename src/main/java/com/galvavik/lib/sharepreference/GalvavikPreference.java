/*
 * Singleton that caches settings, last location, task counts, email addresses and a userId-to-name
 * map from a private SharedPreferences file. The constructor loads every value once; getters and
 * setters then work on the memory copy, and save() writes all of it and commits. Lists are stored
 * under numbered keys starting at 1, and loading stops at the first missing number.
 * addEmailAddress and removeEmailAddress write through at once, while addLoginUser and the setters
 * need a later save().
 */
package com.galvavik.lib.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GalvavikPreference extends AbstractSharePreference {

	private boolean mIsOpenVoiceSetting;

	public static final String KEY_SYSTEM_PRE = "supaidepref";

	private double lastLat;
	private double lastLng;
	private String clientId;

	private long lastAlarmTime;
	private long lastNotifyCation;

	private int todoCount;
	private int doingCount;
	private int doneCount;

	private ArrayList<String> mEmailAddres = new ArrayList<String>();
	private HashMap<String, String> mLoginUser = new HashMap<String, String>();
	private SharedPreferences.Editor meditor;

	private Context mcontext;

	private static GalvavikPreference mInstance;

	private SharedPreferences msettings;

	public static GalvavikPreference getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GalvavikPreference(context);
		}
		return mInstance;
	}

	private GalvavikPreference(Context context) {

		// These values are replaced by load() below and only hold until it runs.
		mIsOpenVoiceSetting = true;

		lastNotifyCation = 0;
		lastAlarmTime = 0;

		mcontext = context;

		msettings = mcontext.getSharedPreferences(KEY_SYSTEM_PRE,
				Context.MODE_PRIVATE);

		meditor = msettings.edit();
		load();
	}

	public void load() {
		mIsOpenVoiceSetting = loadBooleanKey("isOpenVoiceSetting", true);
		clientId = loadStringKey("clientid", null);
		lastLat = loadDoubleKey("lastLat", 0.0);
		// The key spellings, including lastLat and lastlng, must match save() exactly.
		lastLng = loadDoubleKey("lastlng", 0.0);
		loadAmount();
		lastNotifyCation = loadLongKey("lastNotifyCation", 0);
		lastAlarmTime = loadLongKey("lastAlarmTime", 0);
		loadEmailAddressList();
		loadLoginUserList();
	}

	public void save() {
		saveBooleanKey("isOpenVoiceSetting", mIsOpenVoiceSetting);
		saveStringKey("clientid", clientId);
		saveDoubleKey("lastLat", lastLat);
		saveDoubleKey("lastlng", lastLng);
		saveAmount();
		saveLongKey("lastNotifyCation", lastNotifyCation);
		saveLongKey("lastAlarmTime", lastAlarmTime);
		saveEmailAddress();
		saveLoginUser();
		// Nothing above reaches storage until this commit.
		commit();
	}

	// entries are stored as "login1", "login2", ... with the value "userId,loginName"
	private void loadLoginUserList() {

		int i = 1;

		while (true) {

			String loginName = loadStringKey("login" + i, null);
			if (loginName == null)
				break;

			String[] tempName = loginName.split(",");
			// A value that does not split into exactly two parts, such as a name containing a
			// comma, is skipped, but the numbering continues.
			if (tempName != null && tempName.length == 2)
				mLoginUser.put(tempName[0], tempName[1]);

			i++;
		}
	}

	private void saveLoginUser() {
		int i = 1;
		// HashMap order is not fixed, so a user's key number can change between saves.
		Set<String> sSet = mLoginUser.keySet();
		for (String userid : sSet) {

			saveStringKey("login" + i++, userid + ","
					+ mLoginUser.get(userid));

		}

	}

	/**
	 * With u1 and u2 present and u3 absent, the list gets two items; if u2 were absent, u3 would
	 * never be read.
	 */
	private void loadEmailAddressList() {

		int i = 1;

		while (true) {

			String name = loadStringKey("u" + i, null);
			if (name == null)
				break;

			mEmailAddres.add(name);

			i++;
		}
	}

	/**
	 * Keeps the first name stored for a userId; a later call with the same id is ignored.
	 */
	public void addLoginUser(String userId, String loginName) {

		if (!mLoginUser.containsKey(userId)) {

			mLoginUser.put(userId, loginName);

		}

	}

	private void loadAmount() {
		todoCount = loadIntKey("todocount", 0);
		doingCount = loadIntKey("doingcount", 0);
		doneCount = loadIntKey("donecount", 0);
	}

	private void saveAmount() {
		saveIntKey("todocount", todoCount);
		saveIntKey("doingcount", doingCount);
		saveIntKey("donecount", doneCount);
	}

	public String getLoginUser(String userId) {

		// Returns null for an unknown userId.
		return mLoginUser.containsKey(userId) ? mLoginUser.get(userId) : null;
	}

	private void saveEmailAddress() {

		int length = mEmailAddres.size();

		// Writes u1 to un in list order, overwriting older keys; keys above n are left as they
		// are.
		for (int i = 0; i < length; i++) {

			saveStringKey("u" + (i + 1), mEmailAddres.get(i));

		}
	}

	public Map<String, String> getLoginUserHashMap() {
		// Returns the live map, so changes made by the caller are what save() writes.
		return mLoginUser;
	}

	public ArrayList<String> getEmailAddressList() {
		// Returns the live list, which saveEmailAddress writes as it stands.
		return mEmailAddres;
	}

	public void addEmailAddress(String addres) {
		// Duplicates are ignored; a new address is persisted at once by a full save().
		if (!mEmailAddres.contains(addres)) {
			mEmailAddres.add(addres);
			save();
		}
	}

	public boolean containsEmailAddress(String addres) {
		return mEmailAddres.contains(addres);
	}

	/**
	 * Looks up the stored index rather than the list position; the later addresses then move up
	 * one key, so no gap stops later loads.
	 */
	public void removeEmailAddress(String addres) {

		int i = 1;
		boolean isSaved = false;
		while (true) {

			// The search runs over stored keys, so an address held only in memory and never saved
			// is not found and nothing is removed.
			String name = loadStringKey("u" + i, null);
			if (name == null)
				break;
			if (addres.equals(name)) {
				isSaved = true;
				break;
			}
			i++;
		}

		if (isSaved) {

			removeKey("u" + i);
			commit();

			if (mEmailAddres.contains(addres)) {
				mEmailAddres.remove(addres);
			}
			// Example: u1=a, u2=b, u3=c, removing b: u2 is removed, the list becomes [a, c], u3 is
			// removed, then u1=a and u2=c are rewritten.
			removeKey("u" + (mEmailAddres.size() + 1));
			saveEmailAddress();
			commit();

		}
	}

	public boolean isOpenVoiceSetting() {
		return mIsOpenVoiceSetting;
	}

	public void setIsOpenVoiceSetting(boolean isOpenVoiceSetting) {
		this.mIsOpenVoiceSetting = isOpenVoiceSetting;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public double getLastLat() {
		return lastLat;
	}

	public void setLastLat(double lastLat) {
		this.lastLat = lastLat;
	}

	public double getLastLng() {
		return lastLng;
	}

	public void setLastLng(double lastLng) {
		this.lastLng = lastLng;
	}

	public int getTodoCount() {
		return todoCount;
	}

	public void setTodoCount(int todoCount) {
		this.todoCount = todoCount;
	}

	public int getDoingCount() {
		return doingCount;
	}

	public void setDoingCount(int doingCount) {
		this.doingCount = doingCount;
	}

	public int getDoneCount() {
		return doneCount;
	}

	public void setDoneCount(int doneCount) {
		this.doneCount = doneCount;
	}

	public long getLastAlarmTime() {
		return lastAlarmTime;
	}

	public void setLastAlarmTime(long lastAlarmTime) {
		this.lastAlarmTime = lastAlarmTime;
	}

	@Override
	protected String loadKey(String key) {
		return msettings.getString(key, null);
	}

	@Override
	protected void saveKey(String key, String value) {
		meditor.putString(key, value);
	}

	@Override
	protected void removeKey(String key) {
		meditor.remove(key);
	}

	@Override
	public boolean commit() {
		return meditor.commit();
	}

}
