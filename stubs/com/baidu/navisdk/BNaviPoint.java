/* Stand-in for the Baidu navigation SDK: a start or end point of a navigation. */
package com.baidu.navisdk;

public class BNaviPoint {

    public enum CoordinateType {
        BD09_MC, GCJ02, WGS84
    }

    private final double longitude;
    private final double latitude;
    private final String name;

    /**
     * The coordinate type is dropped here; the coordinates are kept as given.
     */
    public BNaviPoint(double longitude, double latitude, String name, CoordinateType type) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getName() {
        return name;
    }
}
