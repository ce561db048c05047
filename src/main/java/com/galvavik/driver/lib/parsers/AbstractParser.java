package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.GalvavikType;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.json.JSONException;

/**
 * Subclasses pick their layout through mType, which must be set before parse is called.
 */
public abstract class AbstractParser<T extends GalvavikType> implements
		Parser<T> {

	protected int mType;

	/**
	 * Jackson, IO and org.json failures are all rethrown as GalvavikParseException carrying only
	 * the message, so the cause's stack trace is lost; GalvavikErrorException passes through
	 * unchanged.
	 */
	@Override
	public final T parse(JsonParser jParser)
			throws GalvavikParseException, GalvavikErrorException {
		try {
			return parseInner(jParser);
		} catch (JsonParseException e) {
			throw new GalvavikParseException(e.getMessage());
		} catch (IOException e) {
			throw new GalvavikParseException(e.getMessage());
		} catch (JSONException e) {
			throw new GalvavikParseException(e.getMessage());
		} finally {

		}
	}

	/**
	 * Parses the content for the concrete type; implemented by subclasses.
	 * @param jParser json parser positioned at the content
	 * @return the parsed object
	 */
	protected abstract T parseInner(JsonParser jParser)
			throws IOException, GalvavikErrorException, GalvavikParseException,
			JSONException;

	@Override
	public void setType(int type) {
		mType = type;
	}

	@Override
	public int getType() {
		return mType;
	}
	
	/**
	 * A new JsonFactory is built on every call; the returned parser sits before the first token,
	 * so callers must advance it themselves.
	 */
	public final static JsonParser createJsonArray(InputStream exdata) throws JsonParseException, IOException {
	
		try{

			JsonFactory sJsonFactory = new JsonFactory();
			return sJsonFactory.createJsonParser(exdata);
			
		}finally{
			
		}
		
	}
}
