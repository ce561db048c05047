/*
 * Lazily created, process-wide list of GroupParserItem listeners, which are called in registration
 * order for every element any GroupParser parses.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.GalvavikType;

import java.util.ArrayList;

public class GroupParserMonitor {
	/**
	 * 实例
	 */
	private static GroupParserMonitor mInstance = null;
	/**
	 * GroupParserItem 监听器队列
	 */
	private ArrayList<GroupParserItem> sListtener = new ArrayList<GroupParserItem>();

	/**
	 * <p>获取监听器管理实例
	 * @return GroupParserMonitor 监听器管理器实例
	 */
	public static GroupParserMonitor getInstance() {
		if (mInstance == null) {
			mInstance = new GroupParserMonitor();
		}
		return mInstance;
	}

	/**
	 * <p>
	 * 注册监听器
	 * 
	 * @param listener 监听器实例
	 */
	public void registerConnectionMonitor(
			GroupParserItem listener) {
		// Registering the same listener twice has no effect, so it is called once per item.
		if (!sListtener.contains(listener)) {
			sListtener.add(listener);
		}
	}

	/**
	 * <p>
	 * 注销监听器
	 * 
	 * @param listener 要注销的监听器实例
	 */
	public void unregisterConnectionMonitor(
			GroupParserItem listener) {
		if (sListtener.contains(listener)) {
			sListtener.remove(listener);
		}
	}

	/**
	 * 将解析出的单项通知所有监听器
	 * 
	 * @param item 解析出的单项
	 */
	public void notification(GalvavikType item) {
		// The size is read once, so a listener added during a notification is first called for the
		// next item.
		final int length = sListtener.size();
		for (int i = 0; i < length; i++) {
			sListtener.get(i).ParserItem(item);
		}
	}
}
