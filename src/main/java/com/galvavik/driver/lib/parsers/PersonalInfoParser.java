/*
 * Reads a {status, msg, result} service reply from a Jackson streaming parser into one
 * PersonalInfo. parseInner dispatches on mType, set to PERSONALINFO by the constructor, to
 * getPersonalInfo, which walks the top-level fields and, when status 1 was seen before result,
 * copies the profile fields of the result object; any other result is skipped whole. Unknown
 * nested values inside result are stepped over so the walk stays aligned on field names.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.PersonalInfo;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PersonalInfoParser extends AbstractParser<PersonalInfo> {
    private static final String TAG = PersonalInfoParser.class.getName();

    /**
     * The only value parseInner recognises; any other type yields a null result.
     */
    public static final int PERSONALINFO = 1 ;

    public PersonalInfoParser() {
       mType = PERSONALINFO;
    }


    /**
     * 解析
     * @param parser the JSON parser
     * @return GalvavikType
     * @throws IOException
     * @throws GalvavikErrorException
     * @throws GalvavikParseException
     */
    @Override
    protected PersonalInfo parseInner(JsonParser parser) throws IOException,
            GalvavikErrorException, GalvavikParseException {

        PersonalInfo resultData  = null ;
        switch (mType) {
            case PERSONALINFO:
            	resultData = getPersonalInfo(parser);
                break;
            default:
                break;
        }
        return resultData;
    }

    private PersonalInfo getPersonalInfo(JsonParser parser) throws IOException, GalvavikParseException, GalvavikErrorException {
        PersonalInfo  personalData;
        personalData = new PersonalInfo();
        // -1 means no successful status yet, so a result placed before status, or after status 0,
        // is skipped rather than read.
        personalData.setState(-1);
        // Steps past one token so the loop's first nextToken lands on the first field name.
        parser.nextToken();
        JsonToken stempDataToken;
        String skey,skeyData;
        boolean sIsSkipData;
        while(parser.nextToken() != JsonToken.END_OBJECT){
            sIsSkipData = false;
            skey = parser.getCurrentName();
            if (skey == null){
                break;
            }
            // Advances from the key to its value; status and msg are read from this value token.
            parser.nextToken();
            if(skey.equals("status")){
            	personalData.setState(Integer.parseInt(parser.getText()));
            }
            else if (skey.equals("msg")) {
            	personalData.setMsg(parser.getText());
            }
            else if (skey.equals("result")) {
                if (personalData.getState() == 1) {
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        sIsSkipData = false;
                        skeyData = parser.getCurrentName();
                        if (skeyData == null){
                            break;
                        }
                        // Held so that an unrecognized key with an object or array value can be
                        // skipped at the end of the chain.
                        stempDataToken = parser.nextToken();
                        if ((stempDataToken == JsonToken.START_ARRAY)||(stempDataToken == JsonToken.START_OBJECT)) {
                            //属性不识别时需跳过children
                            sIsSkipData = true;
                        }
                        if(skeyData.equals("uid")){
                        	personalData.setUid(parser.getText());
                        }
                        else if(skeyData.equals("driverType")){
                        	// driverType and gender must be whole-number text; other text makes
                        	// parseInt throw NumberFormatException.
                        	personalData.setDriverType(Integer.parseInt(parser.getText()));
                        }
                        else if (skeyData.equals("pic")) {
                        	personalData.setPic(parser.getText());
                        }
                        else if(skeyData.equals("mobile")){
                        	personalData.setMobile(parser.getText());
                        }
                        else if(skeyData.equals("gender")){
                        	personalData.setGender(Integer.parseInt(parser.getText()));
                        }
                        else if(skeyData.equals("nickName")){
                        	personalData.setNickName(parser.getText());
                        }
                        else if(skeyData.equals("name")){
                        	personalData.setName(parser.getText());
                        }
                        else{
                            // Skipping only container values keeps the loop on field names: for
                            // "tags":[1,2] the parser jumps to the closing bracket, while an
                            // unknown scalar value is left and the next nextToken moves on.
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
        return personalData;
    }


    
}
