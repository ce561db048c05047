/*
 * Singleton store over the SPDPreference store named spdtimeflag, with an in-memory copy of its
 * entries loaded in the constructor. set applies the changed values through typed puts, saves
 * once, and updates the copy only after the save succeeds. clearThis wipes both the stored entries
 * and the copy.
 */
package com.galvavik.android.common.sharepreference;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class SPDTimeFlag extends SPDPreference {

	// 单例对象
	private static SPDTimeFlag ins = new SPDTimeFlag();

	/**
	 * Mirror of the stored entries; get and getAll read only from this map.
	 */
	private Map<String, Object> data;

	public static SPDTimeFlag getInstance() {
		return ins;
	}

	@SuppressWarnings("unchecked")
	protected SPDTimeFlag() {
		super("spdtimeflag");
		Map<String, Object> tdata = (Map<String, Object>) super.getAll();
		if (tdata != null) {
			this.data = tdata;
		} else {
			this.data = new HashMap<String, Object>();
		}
	}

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

	public boolean set(Map<String, Object> kv) {
		// A null map changes nothing and reports failure.
		if (kv == null) {
			return false;
		}

		boolean needSave = false;
		boolean success = false;
		for (Entry<String, Object> m : kv.entrySet()) {
			Object nvalue = m.getValue();
			if (nvalue == null) {
				needSave = true;
				// A null value deletes the key, and that always triggers a save.
				remove(m.getKey());
				continue;
			}

			String clsName = nvalue.getClass().getSimpleName();
			if (clsName.equalsIgnoreCase("Integer")) {
				Integer ovalue = (Integer) this.data.get(m.getKey());
				Integer nvalueInt = (Integer) nvalue;
				if (ovalue != nvalueInt) {
					putInt(m.getKey(), nvalue);
					needSave = true;
				}
			} else if (clsName.equalsIgnoreCase("Long")) {
				Long ovalue = (Long) this.data.get(m.getKey());
				Long nvalueLong = (Long) nvalue;
				if (ovalue != nvalueLong) {
					putLong(m.getKey(), nvalue);
					needSave = true;
				}
			} else if (clsName.equalsIgnoreCase("Float")) {
				Float ovalue = (Float) this.data.get(m.getKey());
				Float nvalueFloat = (Float) nvalue;
				if (ovalue != nvalueFloat) {
					putFloat(m.getKey(), nvalue);
					needSave = true;
				}
			} else if (clsName.equalsIgnoreCase("Boolean")) {
				Boolean ovalue = (Boolean) this.data.get(m.getKey());
				Boolean nvalueBoolean = (Boolean) nvalue;
				if (ovalue != nvalueBoolean) {
					putBoolean(m.getKey(), nvalue);
					needSave = true;
				}
			} else {
				// Values of other types are compared by toString ignoring case, so changing "on"
				// to "ON" is not written.
				Object ovalue = this.data.get(m.getKey());
				if (ovalue == null
						|| !nvalue.toString().equalsIgnoreCase(
								ovalue.toString())) {
					putString(m.getKey(), nvalue);
					needSave = true;
				}
			}
		}

		if (needSave) {
			// The save runs once per call, after every put and removal is staged.
			success = save();
		}

		// The copy is updated only when the save succeeded, so after a failed save memory still
		// matches what is stored.
		if (success) {
			for (Entry<String, Object> m : kv.entrySet()) {
				Object nvalue = m.getValue();
				if (nvalue == null) {
					this.data.remove(m.getKey());
				} else {
					this.data.put(m.getKey(), nvalue);
				}
			}
			return true;
		}

		return false;
	}

	public boolean set(String key, Object value) {
		Map<String, Object> kv = new HashMap<String, Object>();
		kv.put(key, value);
		return this.set(kv);
	}

	public void clearThis() {
		// Clears the stored file and the in-memory map.
		getEditor().clear().commit();
		// The copy is cleared whatever commit returns.
		data.clear();
	}
}
