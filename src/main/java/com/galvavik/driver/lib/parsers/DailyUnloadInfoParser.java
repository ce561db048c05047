/*
 * Converts the JSON response for daily unload data into a DailyUnloadInfo, choosing by mType
 * between reading a full response envelope and reading one entry of the snapshot list. In the
 * default mode parseInfo walks the top-level status and msg fields and, when status is 1, the
 * fields of the result object. The unloadSnapshot array inside result is handed to a GroupParser
 * that wraps a second instance of this parser switched to list mode. That GroupParser then calls
 * parseList once per array element, after moving the parser onto each element's START_OBJECT.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.DailyUnloadInfo;
import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * <p>DailyUnloadInfo转换器
 */
public class DailyUnloadInfoParser extends AbstractParser<DailyUnloadInfo> {
	/**
	 * 综合转换
	 */
	public static final int DAILYUNLOADINFO = 0;
	/**
	 * 普通列表转换(Key-Value)
	 */
	public static final int DAILYUNLOADINFO_LIST = 1;

	/**
	 * <p>构造DailyUnloadInfo转换器
	 */
	public DailyUnloadInfoParser(){
		// Full-envelope parsing is the default, so callers that want one list element must call
		// setType with DAILYUNLOADINFO_LIST before parse.
		mType = DAILYUNLOADINFO;
	}
	
	/**
	 * <p>开始转换
	 * @param jParser json转换器
	 * @return 转换后的Object
	 */
	@Override
	protected DailyUnloadInfo parseInner(JsonParser jParser)
			throws IOException, GalvavikErrorException, GalvavikParseException
	{
		DailyUnloadInfo sUnloadInfo = null;

        // Any mType other than the two constants matches no case, and the method returns null.
        switch (mType) {
            case DAILYUNLOADINFO:
                sUnloadInfo = parseInfo(jParser);
                break;
            case DAILYUNLOADINFO_LIST:
                sUnloadInfo = parseList(jParser);
                break;
        }
        
        return sUnloadInfo;
	}

	/**
	 * <p>获取DailyUnloadInfo对象
	 * @param jParser json转换器
	 * @return DailyUnloadInfo对象
	 */
	private DailyUnloadInfo parseInfo(JsonParser jParser)
			throws JsonParseException, IOException, GalvavikParseException,
			GalvavikErrorException {

		DailyUnloadInfo sUnloadInfo = new DailyUnloadInfo();
		// Steps onto the response's opening START_OBJECT, so each pass of the loop below starts on
		// a field name.
		jParser.nextToken();

		while (jParser.nextToken() != JsonToken.END_OBJECT) {

			// A token without a field name ends the scan early, and the fields read so far are
			// returned.
			String skeyname = jParser.getCurrentName();
            if (skeyname == null)
            {
                break;
            }

            // Advances from the key to its value, so that getText below returns the value.
            jParser.nextToken();

            if (skeyname.equals("status"))
            {
            	// Numeric text goes through Integer.parseInt, so a value such as "1.0" throws
            	// NumberFormatException, which parse in AbstractParser does not convert.
            	sUnloadInfo.setState(Integer.parseInt(jParser.getText()));
            }
            else if (skeyname.equals("msg"))
            {
            	sUnloadInfo.setMsg(jParser.getText());
            }
            else if (skeyname.equals("result")
                    && sUnloadInfo.getState() == 1)
            {
            	// Reached only when status was already read as 1, so status must come before
            	// result in the JSON. The current token is result's START_OBJECT, and this loop
            	// walks its fields.
            	while (jParser.nextToken() != JsonToken.END_OBJECT)
                {
                    String skeyData = jParser.getCurrentName();
                    if (skeyData == null)
                    {
                        break;
                    }

                    boolean sIsSkipData = false;
                    // Remembers whether the value opens an array or object, so that an
                    // unrecognised container can be skipped whole instead of its nested fields
                    // being read as result keys.
                    JsonToken stempDataToken = jParser.nextToken();
                    if (JsonToken.START_ARRAY == stempDataToken
                            || JsonToken.START_OBJECT == stempDataToken)
                    {
                        sIsSkipData = true;
                    }

                    if (skeyData.equals("tsid"))
                    {
                    	sUnloadInfo.setTsid(Integer.parseInt(jParser.getText()));
                    }
                    else if (skeyData.equals("settled"))
                    {
                        sUnloadInfo.setSettled(Integer.parseInt(jParser.getText()));
                    }
                    else if (skeyData.equals("unload"))
                    {
                    	sUnloadInfo.setUnload(Integer.parseInt(jParser.getText()));
                    }
                    else if (skeyData.equals("unloadIncome"))
                    {
                    	sUnloadInfo.setUnloadIncome(Integer.parseInt(jParser.getText()));
                    }
                    else if (skeyData.equals("unloadSnapshot"))
                    {
                    	// A separate parser in list mode is built so that this instance keeps its
                    	// own mType. GroupParser starts on unloadSnapshot's START_ARRAY and
                    	// consumes the array through its END_ARRAY.
                    	DailyUnloadInfoParser sUnloadInfoParser = new DailyUnloadInfoParser();
                    	sUnloadInfoParser.setType(DailyUnloadInfoParser.DAILYUNLOADINFO_LIST);
                        GroupParser sGroupParser = new GroupParser(sUnloadInfoParser);
                        sUnloadInfo.setDailyUnloadInfoList((Group) sGroupParser
                                .parse(jParser));
                    }
                    else
                    {
                        if (sIsSkipData)
                        {
                            // skipChildren moves to the matching end token, so the next pass sees
                            // the following key of result.
                            jParser.skipChildren();
                        }
                    }
                }
            }
        }

        return sUnloadInfo;
    }

    /**
     * 转换DailyUnloadInfo的List内部数据
     * @param jParser jackson解析器
     * @return DailyUnloadInfo
     */
    private DailyUnloadInfo parseList(JsonParser jParser)
            throws JsonParseException, IOException
    {
    	DailyUnloadInfo sUnloadInfo = new DailyUnloadInfo();

        // Entered with the current token on an element's START_OBJECT, as GroupParser leaves it.
        // The loop stops on that element's END_OBJECT, so GroupParser can advance to the next
        // element.
        while (jParser.nextToken() != JsonToken.END_OBJECT)
        {
            String skeylist = jParser.getCurrentName();
            if (skeylist == null)
            {
                break;
            }

            jParser.nextToken();
            // Keys other than address, size and price leave the returned object unchanged.
            if (skeylist.equals("address"))
            {
            	sUnloadInfo.setAddress(jParser.getText());
            }
            else if (skeylist.equals("size"))
            {
            	sUnloadInfo.setSize(Integer.parseInt(jParser.getText()));
            }
            else if (skeylist.equals("price"))
            {
            	sUnloadInfo.setPrice(Integer.parseInt(jParser.getText()));
            }
        }

        return sUnloadInfo;
    }

}
