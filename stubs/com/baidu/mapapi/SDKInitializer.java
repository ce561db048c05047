/* Stand-in for the Baidu Map SDK (a renderer, not served): initialisation has nothing to set up. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }
}
