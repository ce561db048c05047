/*
 * Turns a login response, read as a stream of JSON tokens, into a UserInfo. It fills the UserInfo
 * taken from the app's user-info preference instead of creating a new one, so any field absent
 * from the response keeps whatever that object already held. parseInner dispatches on mType, which
 * the constructor fixes at the login case. login then walks the top-level object once: it reads
 * status and msg directly and interprets result according to the status already seen.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class UserInfoParser extends AbstractParser<UserInfo> {
    private static final String TAG = UserInfoParser.class.getName();
    /**
     * Written to mType by the constructor, which selects the login branch in parseInner.
     */
    public static final int USERINFO_LOGIN = 1;

    public UserInfoParser() {
        mType = USERINFO_LOGIN;
    }

    @Override
    protected UserInfo parseInner(JsonParser jp) throws IOException,
            GalvavikErrorException, GalvavikParseException {
        UserInfo userInfo = null;
        // Only USERINFO_LOGIN is handled; any other mType leaves the result null.
        switch (mType) {
            case USERINFO_LOGIN:
                userInfo = login(jp);
                break;
        }
        return userInfo;
    }

    private UserInfo login(JsonParser jp) throws IOException,
            GalvavikParseException, GalvavikErrorException {
        // The object is filled in place and returned, so the caller gets the same instance the
        // preference handed out, updated with this response.
        UserInfo userInfo = AppInitializer.getInstance().getUserInfoPreference().getUserInfo();
        // -1 means no status has been read yet; if the response has no status field, or result
        // comes before status, result is read as an error array.
        userInfo.setState(-1);
        // Consumes the root object's opening token so the loop below starts at its first field
        // name.
        jp.nextToken();
        // Each pass lands on a top-level field name and reads the value one token later; unknown
        // scalar fields are passed over by that single step.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String skeyname = jp.getCurrentName();
            // A token with no field name ends the walk early, and the object is returned as filled
            // so far.
            if (skeyname != null) {
                jp.nextToken();
                if (skeyname.equals("status")) {
                    // Integer.parseInt works on the token text, so both 1 and "1" give 1; text
                    // that is not a number throws NumberFormatException.
                    userInfo.setState(Integer.parseInt(jp.getText()));
                } else if (skeyname.equals("msg")) {
                    userInfo.setMsg(jp.getText());
                } else if (skeyname.equals("result")) {
                    // 如果返回正确状态，则解析token等
                    if (userInfo.getState() == 1) {
                        // Success payload: for example
                        // {"token":"a","rtoken":"b","user":{"uid":"7","type":"2"}} sets token a,
                        // rtoken b, uid 7 and type 2. This branch is taken only when status
                        // appears before result in the stream.
                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                            String skeyData = jp.getCurrentName();
                            if (skeyData != null) {
                                JsonToken stempDataToken = jp.nextToken();
                                // Marks a container value, so an unrecognised key holding an
                                // object or array can be stepped over whole with skipChildren.
                                boolean sIsSkipData = false;
                                if (stempDataToken == JsonToken.START_ARRAY
                                        || stempDataToken == JsonToken.START_OBJECT) {
                                    sIsSkipData = true;
                                }
                                if (skeyData.equals("token")) {
                                    userInfo.setToken(jp.getText());
                                } else if (skeyData.equals("rtoken")) {
                                    userInfo.setRtoken(jp.getText());
                                } else if (skeyData.equals("user")) {
                                    // Reads the nested user object field by field until its
                                    // closing brace; unknown keys inside it are passed over by the
                                    // single step to their value.
                                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                                        String supInfoKey = jp.getCurrentName();
                                        if (supInfoKey != null) {
                                            jp.nextToken();
                                            if (supInfoKey.equals("uid")) {
                                                userInfo.setUid(jp.getText());
                                            } else if (supInfoKey.equals("type")) {
                                                // type and gender go through Integer.parseInt, so a
                                                // non-numeric value throws NumberFormatException.
                                                userInfo.setType(Integer.parseInt(jp
                                                        .getText()));
                                            } else if (supInfoKey.equals("mobile")) {
                                                userInfo.setMobile(jp.getText());
                                            } else if (supInfoKey.equals("carNo")) {
                                                userInfo.setCarNo(jp.getText());
                                            } else if (supInfoKey.equals("gender")) {
                                                userInfo.setGender(Integer.parseInt(jp
                                                        .getText()));
                                            } else if (supInfoKey.equals("nick")) {
                                                userInfo.setNick(jp.getText());
                                            } else if (supInfoKey.equals("name")) {
                                                userInfo.setName(jp.getText());
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                } else if (sIsSkipData) {
                                    jp.skipChildren();
                                }
                            } else {
                                break;
                            }
                        }
                    } else { // 解析错误号
                        // A non-success payload is read as a flat array of integers: status 0 with
                        // result [3,5] gives errorNo {3,5}, and [] gives an empty array.
                        ArrayList<Integer> error = new ArrayList<Integer>();
                        // The parser sits on the array's opening token, so each nextToken yields
                        // one element until the closing bracket.
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            error.add(Integer.parseInt(jp.getText()));
                        }
                        userInfo.setErrorNo(error.toArray(new Integer[0]));
                    }
                }
            } else {
                break;
            }
        }
        return userInfo;
    }

}
