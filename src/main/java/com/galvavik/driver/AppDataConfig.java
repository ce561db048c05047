/*
 * Keeps app-wide settings in the shared config preference store and seeds that store with built-in
 * defaults for keys it lacks, so lookups still get a value when the server sent none.
 */
package com.galvavik.driver;

import com.galvavik.android.common.sharepreference.SPDConfigPreference;

import java.util.HashMap;
import java.util.Map;

public class AppDataConfig {

  public final static String P400 = "_p400";

  public final static String INDEX_S1_ENTRY = "_index_s1_entry";

  /**
   * Built-in defaults; init copies them into the store and get400 falls back to its entry.
   */
  private final static Map<String, String> DATA = new HashMap<>();
  // 初始值，防止服务器没配置
  static {
    DATA.put(P400, "400-123-4567");
    DATA.put(INDEX_S1_ENTRY, "1");
  }

  public final static String get(String key) {
    Map<String, Object> configData = SPDConfigPreference.getInstance().getAll();
    Object value = configData.get(key);
    return value != null ? value.toString() : null;
  }

  public final static void init() {
    Map<String, Object> configData = SPDConfigPreference.getInstance().getAll();
    boolean update = false;
    // Only missing keys are filled, so stored server values are kept, and the store is written
    // only when a key was added.
    for (String key : DATA.keySet()) {
      if (!configData.containsKey(key)) {
        update = true;
        configData.put(key, DATA.get(key));
      }
    }
    if(update){
      SPDConfigPreference.getInstance().set(configData);
    }
  }

  public final static String get400() {
    Object o = AppDataConfig.get(P400);
    return (o == null ? DATA.get(P400) : o).toString();
  }
}
