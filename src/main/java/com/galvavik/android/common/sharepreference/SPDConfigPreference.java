/*
 * Singleton configuration store over the SPDPreference store named spdconfig, with an in-memory
 * copy of all entries that is loaded once in the constructor. set compares each new value with the
 * copy according to its type, writes only the changed ones through the typed put methods, saves
 * once, and updates the copy only after the save succeeds. Typed helpers wrap fixed keys for the
 * H5 version, the current and old app versions, and two string entries.
 */
package com.galvavik.android.common.sharepreference;

import java.util.HashMap;
import java.util.Map;

public class SPDConfigPreference extends SPDPreference {

	// 单例对象
	private static SPDConfigPreference ins = new SPDConfigPreference();
	public static final String INDEX_S1_ENTRY = "_index_s1_entry";
	public static final String P400 = "_p400";

	//h5 版本字段
	private static final String H5_VERSION_KEY = "h5version";
	//app 当前版本字段
	private static final String APP_VERSION_KEY = "appVersion";
	//app 旧版本字段
	private static final String APP_VERSION_KEY_OLD = "appVersionOld";
	/**
	 * In-memory mirror of the stored entries; every read is served from here rather than from
	 * storage.
	 */
	private Map<String, Object> data;

	public static SPDConfigPreference getInstance() {
		return ins;
	}

	@SuppressWarnings("unchecked")
	protected SPDConfigPreference() {
		super("spdconfig");
		// 获取存储在sp文件里的配置信息
		Map<String, Object> tdata = (Map<String, Object>) super.getAll();
		if (tdata != null) {
			this.data = tdata;
		} else {
			this.data = new HashMap<String, Object>();
		}
	}

	//根据key返回对应的value值
	public Object get(String key) {
		if (!this.data.isEmpty() && this.data.containsKey(key)) {
			return this.data.get(key);
		} else {
			return null;
		}
	}

	public Map<String, Object> getAll() {
		return data;
	}

	/**
	 * Returns true only when at least one value changed and save succeeded, so a null map, a
	 * failed save or a map whose values all match the stored ones returns false.
	 */
	public boolean set(Map<String, Object> kv) {
		boolean hasChange = false;
		boolean success = false;
		if (kv != null) {
			//遍历map中的key
			for (String k : kv.keySet()) {
				//获得每个key对应的值
				Object nvalue = kv.get(k);
				//如果值为null
				if (nvalue == null) {
					//表示数据改动
					hasChange = true;
					//删除key对应的值
					remove(k);
					// A null value means delete: the key is removed from storage here and from the
					// copy once the save succeeds.
					continue;
				}
				//获得当前值的类型
				String clsName = nvalue.getClass().getSimpleName();
				//如果当前值的类型为Integer类型
				if (clsName.equalsIgnoreCase("Integer")) {
					//判断value值是否为null，如果为null或者数据有改动
					if (this.data.get(k) == null || Integer.parseInt(this.data.get(k).toString().trim()) != Integer
							.parseInt(nvalue.toString().trim())) {
						// Both sides are parsed before comparing, so a stored "5" and a new
						// Integer 5 count as equal and nothing is written.
						putInt(k, nvalue);
						hasChange = true;
					}
				} else if (clsName.equalsIgnoreCase("Long")) {//如果当前值的类型为Long类型
					//判断nvalue与原value是否值发生改变
					if (this.data.get(k) == null
							|| Long.parseLong(this.data.get(k).toString()) != Long.parseLong(
									nvalue.toString().trim())) {
						//重新替换put
						putLong(k, nvalue);
						hasChange = true;
					}
				} else if (clsName.equalsIgnoreCase("Float")) {
					if (this.data.get(k) == null
							|| Float.parseFloat(this.data.get(k).toString()) != Float.parseFloat(
									nvalue.toString().trim())) {
						putFloat(k, nvalue);
						hasChange = true;
					}
				} else if (clsName.equalsIgnoreCase("Boolean")) {
					if (this.data.get(k) == null
							|| Boolean.parseBoolean(this.data.get(k).toString()) != Boolean.parseBoolean(
									nvalue.toString().trim())) {
						putBoolean(k, nvalue);
						hasChange = true;
					}
				} else {
					Object ov = (Object) this.data.get(k);
					// Any other type is compared by toString ignoring case, so changing "abc" to
					// "ABC" counts as no change and is not written.
					if (ov == null || !nvalue.toString().equalsIgnoreCase(ov.toString())) {
						putString(k, nvalue);
						hasChange = true;
					}
				}
			}
			//如果数据有改动，保存数据
			if (hasChange) {
				// One save covers the whole batch of puts and removals.
				success = save();
			}
			if (success) {//如果数据保存成功
				for (String k : kv.keySet()) {
					// The copy keeps the caller's objects as given, so get afterwards returns the
					// new value's own type.
					Object nvalue = kv.get(k);
					if (nvalue == null) {//表示值为null
						//删除该值
						data.remove(k);
					} else {
						//重新替换value
						data.put(k, nvalue); 
					}
				}
				return true;
			}
		}
		return false;
	}

	public boolean set(String key, Object value) {
		Map<String, Object> kv = new HashMap<String, Object>();
		kv.put(key, value);
		return set(kv);
	}

	public String getH5Version() {
		Object o = get(H5_VERSION_KEY);
		if (o == null) {
			// With no stored version this returns the current time in milliseconds, which differs
			// on each call and is never saved.
			o = Long.valueOf(System.currentTimeMillis());
		}
		return o.toString();
	}

	public void setH5Version(String version) {
		set(H5_VERSION_KEY, version);
	}

	public String get_p400() {
		Object o = get(P400);
		if (o == null) {
			data.remove(P400);
		}
		// When the key is absent there is no number.
		return o == null ? null : o.toString();
	}

	public void set_p400(String js) {
		set(P400, js);
	}

	public String get_index_s1_entry() {
		Object o = get(INDEX_S1_ENTRY);
		if (o == null) {
			data.remove(INDEX_S1_ENTRY);
		}
		return o == null ? null : o.toString();
	}

	public void set_index_s1_entry(String js) {
		set(INDEX_S1_ENTRY, js);
	}

	public String getAppVersion() {
		Object o = get(APP_VERSION_KEY);
		if (o == null) {
			// A missing app version reads as an empty string rather than null.
			return "";
		}
		return o.toString();
	}

	public void setAppVersion(String version) {
		set(APP_VERSION_KEY, version);
	}

	public String getAppVersionOld(){
		Object o = get(APP_VERSION_KEY_OLD);
		if (o == null) {
			return "";
		}
		return o.toString();
	}
	
	public void setAppVersionOld(String version) {
		set(APP_VERSION_KEY_OLD, version);
	}
}
