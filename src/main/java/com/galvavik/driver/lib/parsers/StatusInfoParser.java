/*
 * Reads a {status, msg, result} reply into a StatusInfo, where result carries a list of integer
 * codes only when status is not 1. parseInner dispatches on mType, set to STATUSINFO by the
 * constructor, to getStatusInfo.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.StatusInfo;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class StatusInfoParser extends AbstractParser<StatusInfo> {
    private static final String TAG = StatusInfoParser.class.getName();

    public static final int STATUSINFO = 1 ;

    public StatusInfoParser() {
       mType = STATUSINFO;
    }


    /**
     * 子类解析此方法
     * @param parser the JSON parser
     * @return GalvavikType
     * @throws IOException
     * @throws GalvavikErrorException
     * @throws GalvavikParseException
     */
    @Override
    protected StatusInfo parseInner(JsonParser parser) throws IOException,
            GalvavikErrorException, GalvavikParseException {

        StatusInfo resultData  = null ;
        switch (mType) {
            case STATUSINFO:
            	resultData = getStatusInfo(parser);
                break;
            default:
                break;
        }
        return resultData;
    }

    private StatusInfo getStatusInfo(JsonParser parser)
				throws IOException,
				GalvavikParseException, GalvavikErrorException {
		StatusInfo statusData;
		statusData = new StatusInfo();
		// Starts at -1, so a result met before any status is read as an error list.
		statusData.setState(-1);
		parser.nextToken();
		String skey;
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			skey = parser.getCurrentName();
			if (skey == null) {
				break;
			}
			parser.nextToken();
			if (skey.equals("status")) {
				statusData.setState(Integer.parseInt(parser.getText()));
			} else if (skey.equals("msg")) {
				statusData.setMsg(parser.getText());
			} else if (skey.equals("result")) {
				// Here result is expected to be an array: the preceding nextToken put the parser
				// on its START_ARRAY, and this loop collects each element until END_ARRAY, so
				// "result":[3,5] gives the list 3, 5 and [] gives an empty list. Each element must
				// parse as a whole number.
				if (statusData.getState() != 1) {
					ArrayList<Integer> error = new ArrayList<Integer>();
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						int stmpError = Integer.parseInt(parser.getText());
						error.add(stmpError);
					}
					statusData.setErrorList(error);
				}
			}
		}
		return statusData;
	}
 
}
