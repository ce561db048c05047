/*
 * Wraps a preference store named spdtimeupdate with an in-memory map loaded once at construction,
 * so reads come from memory. Writes go through set, which pushes changed entries into the store
 * and mirrors them into the map only after the store saves.
 */
package com.galvavik.driver;

import com.galvavik.android.common.sharepreference.SPDPreference;

import java.util.HashMap;
import java.util.Map;

public class SPDUpdateTime extends SPDPreference {

  private static SPDUpdateTime ins = new SPDUpdateTime();
  private Map<String, Object> data;

  public static SPDUpdateTime getInstance() {
    return ins;
  }

  protected SPDUpdateTime() {
    super("spdtimeupdate");
    // A null result from the store starts an empty cache instead.
    Map<String, Object> dt = (Map<String, Object>) super.getAll();
    if (dt != null) {
      data = dt;
    } else {
      data = new HashMap<String, Object>();
    }
  }

  public Object get(String key) {
    if (!(data.isEmpty()) && data.containsKey(key)) {
      return data.get(key);
    }
    return null;
  }

  @Override
  public Map<String, Object> getAll() {
    return this.data;
  }

  public boolean set(Map<String, Object> kv) {

    if (kv == null) {
      return false;
    }

    boolean flagToSave = false;

    for (String key : kv.keySet()) {

      Object obj = kv.get(key);
      // A null value means the key is deleted.
      if (obj == null) {
        flagToSave = true;
        this.remove(key);
      } else {
        // The simple class name picks the typed put; other types, such as String, are compared and
        // stored as text ignoring case, so a string that differs only in case counts as unchanged
        // and is not written.
        String cls = obj.getClass().getSimpleName();
        if (cls.equalsIgnoreCase("Integer")) {
          if ((Integer) data.get(key) != (Integer) obj) {
            flagToSave = true;
            this.putInt(key, obj);
          }
        } else if (cls.equalsIgnoreCase("Long")) {
          if ((Long) data.get(key) != (Long) obj) {
            flagToSave = true;
            this.putLong(key, obj);
          }
        } else if (cls.equalsIgnoreCase("Float")) {
          if ((Float) data.get(key) != (Float) obj) {
            flagToSave = true;
            this.putFloat(key, obj);
          }
        } else if (cls.equalsIgnoreCase("Boolean")) {
          if ((Boolean) data.get(key) != (Boolean) obj) {
            flagToSave = true;
            this.putBoolean(key, obj);
          }
        } else {
          if ((data.get(key) == null) || !obj.toString().equalsIgnoreCase(data.get(key).toString())) {
            flagToSave = true;
            this.putString(key, obj);
          }
        }
      }
    }

    // If nothing changed or the save fails, the cache is left as it was and false is returned.
    if (flagToSave) {
      if (this.save()) {
        for (String key : kv.keySet()) {
          Object obj = kv.get(key);
          if (obj == null) {
            this.data.remove(key);
          } else {
            this.data.put(key, obj);
          }
        }

        return true;
      }
    }

    return false;

  }

  /**
   * Single-entry form of set; a null value removes the key.
   */
  public boolean set(String key, Object value) {
    Map<String, Object> kv = new HashMap<String, Object>();
    kv.put(key, value);
    return this.set(kv);
  }

};
