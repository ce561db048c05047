/*
 * Callback for each element parsed by GroupParser, delivered by GroupParserMonitor.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.GalvavikType;

public interface GroupParserItem {
	/**
	 * 单项处理
	 */
	public void ParserItem(GalvavikType data);
}
