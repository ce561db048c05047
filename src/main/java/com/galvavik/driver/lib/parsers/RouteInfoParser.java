/*
 * Parses a route reply from a Jackson streaming parser in one of two modes chosen by mType. In
 * ROUTE_INFO mode, the default set by the constructor, parseInfo reads the {status, msg, result}
 * envelope and, for status 1, the route totals plus a routeSnapshot array. That array is handed to
 * GroupParser with a second RouteInfoParser switched to ROUTE_INFO_LIST, whose parseList reads
 * each element's address, distance and type into its own RouteInfo.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.entity.RouteInfo;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class RouteInfoParser extends AbstractParser<RouteInfo> {

	/**
	 * Envelope mode, handled by parseInfo.
	 */
	public static final int ROUTE_INFO = 0;
	/**
	 * Element mode, handled by parseList; any other value makes parseInner return null.
	 */
	public static final int ROUTE_INFO_LIST = 1;
	
	public RouteInfoParser(){
		mType = ROUTE_INFO;
	}
	
	@Override
	protected RouteInfo parseInner(JsonParser parser) throws IOException,
			GalvavikErrorException, GalvavikParseException {
		RouteInfo result = null;
		switch(mType){
		case ROUTE_INFO:
			result = parseInfo(parser);
			break;
		case ROUTE_INFO_LIST:
			result = parseList(parser);
			break;
		default:
			break;
		}
		return result;
	}
	
	private RouteInfo parseInfo(JsonParser parser)
			throws JsonParseException, IOException, GalvavikParseException,
			GalvavikErrorException {
		String skey,skeyData;
        JsonToken stempDataToken;
        boolean sIsSkipData;
		RouteInfo sRouteInfo = new RouteInfo();
		// Consumes one token ahead of the loop so each nextToken in the loop lands on a top-level
		// field name.
		parser.nextToken();
		while(parser.nextToken() != JsonToken.END_OBJECT){
            skey = parser.getCurrentName();
            if (skey == null){
                break;
            }
            parser.nextToken();
            if(skey.equals("status")){
            	sRouteInfo.setState(Integer.parseInt(parser.getText()));
            }
            else if(skey.equals("msg")){
            	sRouteInfo.setMsg(parser.getText());
            }
            else if (skey.equals("result")) {
            	// The result object is read only when status 1 came earlier in the stream.
            	if(sRouteInfo.getState()==1){
            		while(parser.nextToken() != JsonToken.END_OBJECT){
            			skeyData = parser.getCurrentName();
            			if (skeyData == null){
            				break;
            			}
            			sIsSkipData = false;
            			// Kept so that an unrecognized key with an object or array value can be
            			// skipped as a whole below.
            			stempDataToken = parser.nextToken();
            			if ((stempDataToken == JsonToken.START_ARRAY)||(stempDataToken == JsonToken.START_OBJECT)) {
            				//属性不识别时需跳过children
            				sIsSkipData = true;
            			}
            			if (skeyData.equals("tsid")){
                			sRouteInfo.setTsid(Integer.parseInt(parser.getText()));
            			}
                    	else if(skeyData.equals("settled")){
                    		sRouteInfo.setSettled(Integer.parseInt(parser.getText()));
                    	}
                    	else if(skeyData.equals("miles")){
                    		sRouteInfo.setMiles(Integer.parseInt(parser.getText()));
                    	}
                    	else if(skeyData.equals("extraMiles")){
                    		sRouteInfo.setExtraMiles(Integer.parseInt(parser.getText()));
                    	}
                    	else if(skeyData.equals("pickup")){
                    		sRouteInfo.setPickup(Integer.parseInt(parser.getText()));
                    	}
                    	else if(skeyData.equals("extraPickup")){
                    		sRouteInfo.setExtraPickup(Integer.parseInt(parser.getText()));
                    	}
            			else if(skeyData.equals("routeSnapshot")){
            				// A fresh parser in ROUTE_INFO_LIST mode is used for the elements, so
            				// this parser's own mode stays ROUTE_INFO; the JSON parser is left on
            				// the array's start token for GroupParser.
            				RouteInfoParser sRouteInfoParser = new RouteInfoParser();
            				sRouteInfoParser.setType(ROUTE_INFO_LIST);
            				GroupParser sGroupParser = new GroupParser(sRouteInfoParser);
            				sRouteInfo.setRouteInfoList((Group) sGroupParser.parse(parser));
            			}
            			else{
                            //未知属性处理
                            if(sIsSkipData){
                                // Only container values need skipChildren; it jumps to the
                                // matching end token so the next nextToken reads the following
                                // key.
                                parser.skipChildren();
                            }
            			}
            		}
            	}
            }
		}
		return sRouteInfo;
	}

	/**
	 * Starts with nextToken and expects it to land on a field name, so the current token must be
	 * the element's START_OBJECT when called; the loop ends at that object's END_OBJECT. For
	 * {"address":"A","distance":120,"type":2} it fills address A, distance 120 and type 2.
	 */
	private RouteInfo parseList(JsonParser parser) throws JsonParseException, IOException {
		String skey;
		RouteInfo sRouteInfo = new RouteInfo();
		while(parser.nextToken() != JsonToken.END_OBJECT){
            skey = parser.getCurrentName();
            if (skey == null){
                break;
            }
            parser.nextToken();
            if(skey.equals("address")){
            	sRouteInfo.setAddress(parser.getText());
            }
            else if(skey.equals("distance")){
            	sRouteInfo.setDistance(Integer.parseInt(parser.getText()));
            }
            else if(skey.equals("type")){
            	sRouteInfo.setType(Integer.parseInt(parser.getText()));
            }
		}
		return sRouteInfo;
	}

}
