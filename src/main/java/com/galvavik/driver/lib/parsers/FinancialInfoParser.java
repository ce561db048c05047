/*
 * Turns a financial summary response into a FinancialInfo, with mType selecting either the full
 * envelope or one entry of the revenue list. The envelope path reads status and msg, then reads
 * result only if status was 1. Inside result, the fund object's fields are copied straight onto
 * the same top-level FinancialInfo. The revenue array becomes a Group built by a GroupParser
 * around a second instance of this parser in list mode, which calls parseList for each element of
 * the array. Unknown keys whose values are arrays or objects are skipped as a whole.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.FinancialInfo;
import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * <p>FinancialInfo转换器
 */
public class FinancialInfoParser extends AbstractParser<FinancialInfo> {
	/**
	 * 综合转换
	 */
	public static final int FINANCIALINFO = 0;
	/**
	 * 普通列表转换(Key-Value)
	 */
	public static final int FINANCIALINFO_LIST = 1;

	/**
	 * <p>构造FinancialInfo转换器
	 */
	public FinancialInfoParser(){
		// Envelope parsing is the default mode; a list-element parser needs
		// setType(FINANCIALINFO_LIST) before parse.
		mType = FINANCIALINFO;
	}
	
	/**
	 * <p>开始转换
	 * @param jParser json转换器
	 * @return 转换后的Object
	 */
	@Override
	protected FinancialInfo parseInner(JsonParser jParser)
			throws IOException, GalvavikErrorException, GalvavikParseException
	{
        FinancialInfo sFinancialInfo = null;

        // With an mType that is neither constant, no case runs and null is returned.
        switch (mType) {
            case FINANCIALINFO:
                sFinancialInfo = parseInfo(jParser);
                break;
            case FINANCIALINFO_LIST:
                sFinancialInfo = parseList(jParser);
                break;
        }
        
        return sFinancialInfo;
	}

	/**
	 * <p>获取FinancialInfo对象
	 * @param jParser json转换器
	 * @return FinancialInfo对象
	 */
	private FinancialInfo parseInfo(JsonParser jParser)
			throws JsonParseException, IOException, GalvavikParseException,
			GalvavikErrorException {

        FinancialInfo sFinancialInfo = new FinancialInfo();

		// Moves onto the root START_OBJECT so the loop below starts on the first key.
		jParser.nextToken();

		while (jParser.nextToken() != JsonToken.END_OBJECT) {

			String skeyname = jParser.getCurrentName();
            // A token that carries no field name stops the scan, returning whatever was filled in
            // so far.
            if (skeyname == null)
            {
                break;
            }

            // Moves from the key onto its value so getText reads the value text.
            jParser.nextToken();

            if (skeyname.equals("status"))
            {
                sFinancialInfo.setState(Integer.parseInt(jParser.getText()));
            }
            else if (skeyname.equals("msg"))
            {
                sFinancialInfo.setMsg(jParser.getText());
            }
            else if (skeyname.equals("result")
                    && sFinancialInfo.getState() == 1)
            {
                // Entered only if status, parsed earlier in the same object, equals 1, so status
                // must come before result in the JSON. This loop walks result's fields until its
                // END_OBJECT.
                while (jParser.nextToken() != JsonToken.END_OBJECT)
                {
                    String skeyData = jParser.getCurrentName();
                    if (skeyData == null)
                    {
                        break;
                    }

                    boolean sIsSkipData = false;
                    // Notes whether the value opens an array or object, so that unknown containers
                    // can be skipped with skipChildren rather than having their inner fields read
                    // as result keys.
                    JsonToken stempDataToken = jParser.nextToken();
                    if (JsonToken.START_ARRAY == stempDataToken
                            || JsonToken.START_OBJECT == stempDataToken)
                    {
                        sIsSkipData = true;
                    }

                    if (skeyData.equals("fund"))
                    {
                        // fund's value is expected to be an object, and its fields are copied onto
                        // this same FinancialInfo rather than into a nested one. The loop ends on
                        // fund's END_OBJECT.
                        while (jParser.nextToken() != JsonToken.END_OBJECT)
                        {
                            String skeyName = jParser.getCurrentName();
                            if (skeyName == null)
                            {
                                break;
                            }

                            jParser.nextToken();
                            if (skeyName.equals("uid"))
                            {
                            	sFinancialInfo.setUid(jParser.getText());
                            }
                            else if (skeyName.equals("incomes"))
                            {
                            	// Income amounts use Float.parseFloat, so "12.5" is accepted here.
                            	// The day counts below use Integer.parseInt and would throw
                            	// NumberFormatException on that same text, which
                            	// AbstractParser.parse lets through unconverted.
                            	sFinancialInfo.setIncomes(Float.parseFloat(jParser.getText()));
                            }
                            else if (skeyName.equals("willIncomes"))
                            {
                            	sFinancialInfo.setWillIncomes(Float.parseFloat(jParser.getText()));
                            }
                            else if (skeyName.equals("incomeDays"))
                            {
                            	sFinancialInfo.setIncomeDays(Integer.parseInt(jParser.getText()));
                            }
                            else if (skeyName.equals("willIncomeDays"))
                            {
                            	sFinancialInfo.setWillIncomeDays(Integer.parseInt(jParser.getText()));
                            }
                        }
                    }
                    else if (skeyData.equals("revenue"))
                    {
                        // A fresh parser in list mode keeps this instance in envelope mode. The
                        // GroupParser expects the current token to be revenue's START_ARRAY and
                        // returns after its END_ARRAY.
                        FinancialInfoParser sFinanicalInfoParser = new FinancialInfoParser();
                        sFinanicalInfoParser.setType(FinancialInfoParser.FINANCIALINFO_LIST);
                        GroupParser sGroupParser = new GroupParser(sFinanicalInfoParser);
                        sFinancialInfo.setFinancialInfoList((Group) sGroupParser
                                .parse(jParser));
                    }
                    else
                    {
                        if (sIsSkipData)
                        {
                            // Jumps to the container's matching end token, so the next pass reads
                            // the next key of result.
                            jParser.skipChildren();
                        }
                    }
                }
            }
        }

        return sFinancialInfo;
    }

    /**
     * 转换FinancialInfo的List内部数据
     * @param jParser jackson解析器
     * @return FinancialInfo
     */
    private FinancialInfo parseList(JsonParser jParser)
            throws JsonParseException, IOException
    {
    	FinancialInfo sFinancialInfo = new FinancialInfo();

        // Called with the current token on one revenue element's START_OBJECT. The loop ends on
        // that element's END_OBJECT, leaving GroupParser to step to the next element.
        while (jParser.nextToken() != JsonToken.END_OBJECT)
        {
            String skeylist = jParser.getCurrentName();
            if (skeylist == null)
            {
                break;
            }

            jParser.nextToken();
            // Only id, settled, day and income are stored; any other key leaves the object
            // unchanged.
            if (skeylist.equals("id"))
            {
            	sFinancialInfo.setId(Integer.parseInt(jParser.getText()));
            }
            else if (skeylist.equals("settled"))
            {
            	sFinancialInfo.setSettled(Integer.parseInt(jParser.getText()));
            }
            else if (skeylist.equals("day"))
            {
            	sFinancialInfo.setDay(jParser.getText());
            }
            else if (skeylist.equals("income"))
            {
            	sFinancialInfo.setIncome(Float.parseFloat(jParser.getText()));
            }
        }

        return sFinancialInfo;
    }

}
