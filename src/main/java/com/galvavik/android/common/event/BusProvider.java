/*
 * Hands every caller the same Otto bus; the default Bus accepts calls only on the main thread.
 */
package com.galvavik.android.common.event;

import com.squareup.otto.Bus;

/**
 * The app's one event bus.
 */
public class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
