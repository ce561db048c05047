/*
 * Declares integer codes for network connection states and a callback through which implementers
 * receive one of those codes when connectivity changes.
 */
package com.galvavik.android.common.util;

public interface ConnectionListener {
	// 网络连接状态监听接口定义
	public static final int CONN_NONE = -1; // 没有网络
	public static final int CONN_UNKNOWN = 0; // 未知网络
	public static final int CONN_WIFI = 1; // WIFI网络
	public static final int CONN_GPRS = 2; // GPRS网络
	public static final int CONN_3G = 3; // 3G网络

	/**
     * 网络状态改变
	 */
	public void connectionStateChanged(int status);
}
