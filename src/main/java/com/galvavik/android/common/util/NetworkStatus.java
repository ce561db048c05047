package com.galvavik.android.common.util;

/**
 * The connection state last reported by ConnectionMonitor (a ConnectionListener constant).
 */
public class NetworkStatus {

    private static final NetworkStatus INSTANCE = new NetworkStatus();

    /**
     * The state stays CONN_UNKNOWN until the first connectivity broadcast arrives.
     */
    private int state = ConnectionListener.CONN_UNKNOWN;

    public static NetworkStatus getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return state;
    }

    /**
     * This setter is package-private, so only classes in this package, such as ConnectionMonitor,
     * change the state.
     */
    void setState(int state) {
        this.state = state;
    }
}
