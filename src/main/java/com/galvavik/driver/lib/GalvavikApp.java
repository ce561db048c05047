package com.galvavik.driver.lib;

import com.galvavik.driver.Galvavik;

/**
 * The application as the older classes reach it: the running Galvavik application.
 */
public class GalvavikApp {

    private GalvavikApp() {
    }

    /**
     * This only forwards, so both getters give the same application object.
     */
    public static Galvavik getInstance() {
        return Galvavik.getInstance();
    }
}
