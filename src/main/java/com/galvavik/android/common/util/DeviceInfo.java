/*
 * Builds the os, osVersion and brand fields from Build on each call.
 */
package com.galvavik.android.common.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Device fields sent with every POST.
 */
public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getDeviceInfo() {
        // A fresh map each time, so a caller may add request fields to it without touching other
        // requests.
        Map<String, String> info = new HashMap<String, String>();
        info.put("os", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("brand", Build.BRAND);
        return info;
    }
}
