package com.galvavik.driver.lib;

import android.content.Context;
import android.os.Build;

/**
 * The device the app runs on.
 */
public class DeviceInfo {

    private final String model;

    /**
     * The context is unused, and the model is read once at construction.
     */
    public DeviceInfo(Context context) {
        model = Build.MODEL;
    }

    public String getModel() {
        return model;
    }
}
