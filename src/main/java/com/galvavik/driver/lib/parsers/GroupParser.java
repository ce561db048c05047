/*
 * Builds a Group from a JSON array by passing each element to a child parser. Each parsed item is
 * also broadcast through GroupParserMonitor as soon as it is produced, and parsing stops early
 * once the parser is cancelled.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.controller.GalvavikControllerListener;
import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.entity.GalvavikType;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GroupParser extends AbstractParser<Group> implements
		GalvavikControllerListener {

	private Parser<? extends GalvavikType> mChildNodeParser;
	private boolean mcancel;

	public GroupParser(Parser<? extends GalvavikType> childNodeParser) {
		mChildNodeParser = childNodeParser;
	}

	@Override
	protected Group<GalvavikType> parseInner(JsonParser jParser)
			throws IOException, JsonParseException, GalvavikErrorException,
			GalvavikParseException {
		Group<GalvavikType> group = new Group<GalvavikType>();
		// Expects the current token to be the array's START_ARRAY. Each nextToken lands on an
		// element, which the child parser consumes through its end, and a cancel stops before the
		// next element.
		while (jParser.nextToken() != JsonToken.END_ARRAY && !mcancel)
        {
            GalvavikType sGalvavikType = mChildNodeParser.parse(jParser);
            group.add(sGalvavikType);
            GroupParserMonitor.getInstance().notification(sGalvavikType);
        }
		return group;
	}

	@Override
	public void cancel(boolean cancel) {
		// The flag is never cleared here, so any later parse on this instance returns an empty
		// group.
		mcancel = true;
	}
}
