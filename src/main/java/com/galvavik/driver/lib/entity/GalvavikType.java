package com.galvavik.driver.lib.entity;

/**
 * Every response entity exposes the server state so one handler can check success the same way for
 * all of them.
 */
public interface GalvavikType {
	/**
	 * 设置返回值状态
	 *
	 * @param state
	 */
	void setState(int state);

	/**
	 * 返回值状态
	 *
	 * @return
	 */
	int getState();
}
