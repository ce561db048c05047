/*
 * Turns a vehicle-information response, read as a stream of JSON tokens, into a new VehicleInfo.
 * parseInner dispatches on mType, which the constructor sets to the single vehicle case.
 * getVehicleInfo walks the top-level object once, taking status and msg directly. It reads the
 * result object field by field only when a status of 1 has already been read.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.VehicleInfo;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class VehicleInfoParser extends AbstractParser<VehicleInfo> {
    private static final String TAG = VehicleInfoParser.class.getName();
    /**
     * Written to mType by the constructor; parseInner returns null for any other mType value.
     */
    public static final int VEHICLEINFO = 1;

    public VehicleInfoParser() {
        mType = VEHICLEINFO;
    }

    @Override
    protected VehicleInfo parseInner(JsonParser jp) throws IOException,
            GalvavikErrorException, GalvavikParseException {
        VehicleInfo vehicleInfo = null;
        switch (mType) {
            case VEHICLEINFO:
                vehicleInfo = getVehicleInfo(jp);
                break;
        }
        return vehicleInfo;
    }

    private VehicleInfo getVehicleInfo(JsonParser jp) throws IOException,
            GalvavikParseException, GalvavikErrorException {
        // A fresh object per call, so values from earlier responses never carry over.
        VehicleInfo vehicleInfo = new VehicleInfo();
        // -1 means no status has been seen; if result arrives before status, or status is not 1,
        // result is skipped.
        vehicleInfo.setState(-1);
        // Consumes the root object's opening token so the loop starts at its first field name.
        jp.nextToken();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String skeyname = jp.getCurrentName();
            // A token without a field name ends the walk, and the object is returned as filled so
            // far.
            if (skeyname != null) {
                jp.nextToken();
                if (skeyname.equals("status")) {
                    // Parsed with Integer.parseInt, so non-numeric text throws
                    // NumberFormatException.
                    vehicleInfo.setState(Integer.parseInt(jp.getText()));
                } else if (skeyname.equals("msg")) {
                    vehicleInfo.setMsg(jp.getText());
                } else if (skeyname.equals("result")) {
                    // 如果返回正确状态，则解析车辆信息
                    if (vehicleInfo.getState() == 1) {
                        // Example: {"carNo":"X","service":"2","extra":{"a":1}} sets carNo X and
                        // service 2, and extra is stepped over by skipChildren.
                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                            String skeyData = jp.getCurrentName();
                            if (skeyData != null) {
                                JsonToken stempDataToken = jp.nextToken();
                                // Marks an object or array value so an unrecognised key holding
                                // one is skipped whole; an unrecognised scalar key needs nothing
                                // beyond the step to its value.
                                boolean sIsSkipData = false;
                                if (stempDataToken == JsonToken.START_ARRAY
                                        || stempDataToken == JsonToken.START_OBJECT) {
                                    sIsSkipData = true;
                                }
                                if (skeyData.equals("uid")) {
                                    vehicleInfo.setUid(jp.getText());
                                } else if (skeyData.equals("dpic")) {
                                    vehicleInfo.setDpic(jp.getText());
                                } else if (skeyData.equals("vpic")) {
                                    vehicleInfo.setVpic(jp.getText());
                                } else if (skeyData.equals("vtype")) {
                                    vehicleInfo.setVtype(jp.getText());
                                } else if (skeyData.equals("outerSize")) {
                                    vehicleInfo.setOuterSize(jp.getText());
                                } else if (skeyData.equals("innerSize")) {
                                    vehicleInfo.setInnerSize(jp.getText());
                                } else if (skeyData.equals("carNo")) {
                                    vehicleInfo.setCarNo(jp.getText());
                                } else if (skeyData.equals("carNoType")) {
                                    // carNoType and service are numeric fields; a non-numeric
                                    // value throws NumberFormatException.
                                    vehicleInfo.setCarNoType(Integer.parseInt(jp.getText()));
                                } else if (skeyData.equals("service")) {
                                    vehicleInfo.setService(Integer.parseInt(jp.getText()));
                                } else if (skeyData.equals("joinTime")) {
                                    vehicleInfo.setJoinTime(jp.getText());
                                } else if (sIsSkipData) {
                                    jp.skipChildren();
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        // A result that is not read is stepped over whole.
                        jp.skipChildren();
                    }
                }
            } else {
                break;
            }
        }
        return vehicleInfo;
    }
}
