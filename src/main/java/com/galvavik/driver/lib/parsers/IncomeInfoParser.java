/*
 * Reads a service reply of the form {status, msg, result} from a Jackson streaming parser into one
 * IncomeInfo, token by token. parseInner dispatches on mType, which the constructor sets to
 * INCOMEINFO, to getIncomeInfo, the only reading routine here. The fields of the result object are
 * read only when a status of 1 has already been seen, so status must come before result in the
 * stream; otherwise result is skipped as a whole. Unknown fields inside result are stepped over,
 * including nested objects and arrays.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.IncomeInfo;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class IncomeInfoParser extends AbstractParser<IncomeInfo> {
    private static final String TAG = IncomeInfoParser.class.getName();

    /**
     * The only type value parseInner handles; any other value set through setType makes parseInner
     * return null.
     */
    public static final int INCOMEINFO = 1 ;

    public IncomeInfoParser() {
       mType = INCOMEINFO;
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
    protected IncomeInfo parseInner(JsonParser parser) throws IOException,
            GalvavikErrorException, GalvavikParseException {

        IncomeInfo resultData  = null ;
        switch (mType) {
            case INCOMEINFO:
            	resultData = getIncomeInfo(parser);
                break;
            default:
                break;
        }
        return resultData;
    }

    private IncomeInfo getIncomeInfo(JsonParser parser) throws IOException, GalvavikParseException, GalvavikErrorException {
        IncomeInfo  incomeData;
        incomeData = new IncomeInfo();
        // Starts at -1 so that a result met before any status is not taken as a success, and so
        // the caller sees -1 when no status field arrives.
        incomeData.setState(-1);
        // Consumes one token ahead of the loop, which then expects each nextToken to land on a
        // field name of the top-level object.
        parser.nextToken();
        JsonToken stempDataToken;
        String skey,skeyData;
        boolean sIsSkipData;
        while(parser.nextToken() != JsonToken.END_OBJECT){
            sIsSkipData = false;
            skey = parser.getCurrentName();
            // A token without a field name ends the loop here instead of failing on equals.
            if (skey == null){
                break;
            }
            // Moves from the field name to its value, so getText below returns the value text.
            parser.nextToken();
            if(skey.equals("status")){
                // parseInt throws NumberFormatException for text that is not a whole number, such
                // as 1.5; the text "1" gives state 1 and unlocks reading of result.
                incomeData.setState(Integer.parseInt(parser.getText()));
            }
            else if (skey.equals("msg")) {
                incomeData.setMsg(parser.getText());
            }
            else if (skey.equals("result")) {
                // Only state 1 reads the object; for example status 0 followed by result leads to
                // the skipChildren branch below.
                if (incomeData.getState() == 1) {
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        sIsSkipData = false;
                        skeyData = parser.getCurrentName();
                        if (skeyData == null){
                            break;
                        }
                        // Keeps the value token so a nested object or array under an unrecognized
                        // key can be skipped at the end of the chain.
                        stempDataToken = parser.nextToken();
                        if ((stempDataToken == JsonToken.START_ARRAY)||(stempDataToken == JsonToken.START_OBJECT)) {
                            //属性不识别时需跳过children
                            sIsSkipData = true;
                        }
                        if(skeyData.equals("tsid")){
                            incomeData.setTsid(parser.getText());
                        }
                        else if(skeyData.equals("settled")){
                            incomeData.setSettled(Integer.parseInt(parser.getText()));
                        }
                        else if (skeyData.equals("miles")) {
                            incomeData.setMiles(Integer.parseInt(parser.getText()));
                        }
                        else if (skeyData.equals("extraMiles")) {
                            incomeData.setExtraMiles(Integer.parseInt(parser.getText()));
                        }
                        else if (skeyData.equals("pickup")) {
                            incomeData.setPickup(Integer.parseInt(parser.getText()));
                        }
                        else if (skeyData.equals("extraPickup")) {
                            incomeData.setExtraPickup(Integer.parseInt(parser.getText()));
                        }
                        else if (skeyData.equals("unload")) {
                            incomeData.setUnload(Integer.parseInt(parser.getText()));
                        }
                        else if (skeyData.equals("basicCharge")) {
                        	// These fields go through Float.parseFloat, so text such as 12.5 is
                        	// accepted, while the fields read with parseInt reject it.
                        	incomeData.setBasicCharge(Float.parseFloat(parser.getText()));
                        }
                        else if (skeyData.equals("exMilePrice")) {
                        	incomeData.setExMilePrice(Float.parseFloat(parser.getText()));
                        }
                        else if (skeyData.equals("exMileIncome")) {
                        	incomeData.setExMileIncome(Float.parseFloat(parser.getText()));
                        }
                        else if (skeyData.equals("exPickupPrice")) {
                        	incomeData.setExPickupPrice(Float.parseFloat(parser.getText()));
                        }
                        else if (skeyData.equals("exPickupIncome")) {
                        	incomeData.setExPickupIncome(Float.parseFloat(parser.getText()));
                        }
                        else if (skeyData.equals("unloadPrice")) {
                        	incomeData.setUnloadPrice(Float.parseFloat(parser.getText()));
                        }
                        else if (skeyData.equals("unloadIncome")) {
                        	incomeData.setUnloadIncome(Float.parseFloat(parser.getText()));
                        }
                        else if (skeyData.equals("income")) {
                        	incomeData.setIncome(Float.parseFloat(parser.getText()));
                        }
                        else if (skeyData.equals("packageMiles")) {
                        	incomeData.setPackageMiles(Integer.parseInt(parser.getText()));
                        }
                        else if (skeyData.equals("packageStatus")) {
                        	incomeData.setPackageStatus(Integer.parseInt(parser.getText()));
                        }
                        else if (skeyData.equals("packagePickup")) {
                        	incomeData.setPackagePickup(Integer.parseInt(parser.getText()));
                        }
                        else if (skeyData.equals("payModeVesion")) {
                        	incomeData.setPayModeVesion(parser.getText());
                        }
                        else{
                            // For an unrecognized key whose value is an object or array,
                            // skipChildren moves to its matching end token so the next nextToken
                            // reads the following key; an unrecognized scalar needs no skip. For
                            // example "extra":{"a":1} is passed over whole.
                            if(sIsSkipData){
                                parser.skipChildren();
                            }
                        }
                    }
                } else {
                    // A result that is not read is stepped over whole.
                    parser.skipChildren();
                }
            }
        }
        // Returned even when status is not 1, in which case only state and msg are filled.
        return incomeData;
    }

 
}
