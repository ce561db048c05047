/* Stand-in for the Baidu location SDK: how often and how precisely to locate. */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving
    }

    private LocationMode mode = LocationMode.Hight_Accuracy;
    private int scanSpan;
    /**
     * These three are never read in this stub, unlike the SDK, which uses them for coordinates,
     * GPS and addresses.
     */
    private String coorType;
    private boolean openGps;
    private boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public LocationMode getLocationMode() {
        return mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
