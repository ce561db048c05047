package com.galvavik.driver.entity;

/**
 * A place found by the address search, handed to the H5 page as JSON.
 */
public class AddressInfo {

    /**
     * There are no getters, so these fields are only set here and read when the object is turned
     * into JSON.
     */
    private String name;
    private String address;
    private double lat;
    private double lng;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
