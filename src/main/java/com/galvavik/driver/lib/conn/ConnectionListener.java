/*
 * Listener for connection changes; connectionStateChanged receives one of the CONN_ constants
 * declared here.
 */
package com.galvavik.driver.lib.conn;

public interface ConnectionListener {
	
	static final int CONN_NONE = -1;
	
	static final int CONN_UNKNOWN = 0;
	
	static final int CONN_WIFI = 1;
	
	static final int CONN_GPRS = 2;
	
	static final int CONN_3G = 3;
	
	void connectionStateChanged(int connState);

}
