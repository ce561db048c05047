/*
 * A singleton that resolves GalvavikConfiguration from the application context on every call, and
 * gets the stored user preference from that configuration.
 */
package com.galvavik.driver.lib;

import com.galvavik.driver.Galvavik;
import com.galvavik.lib.sharepreference.GalvavikConfiguration;
import com.galvavik.lib.sharepreference.UserInfoPreference;

/**
 * Gives the older classes their stores: the configuration and, through it, the stored user.
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public GalvavikConfiguration getConfiguration() {
        // Nothing is cached here; repeated calls rely on GalvavikConfiguration.getInstance for any
        // reuse.
        return GalvavikConfiguration.getInstance(Galvavik.getInstance().getApplicationContext());
    }

    public UserInfoPreference getUserInfoPreference() {
        return getConfiguration().getUserInfoPreference();
    }
}
