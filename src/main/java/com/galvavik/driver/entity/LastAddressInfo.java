/*
 * Carries a trip's start and end, each as an address with latitude and longitude, plus a volume,
 * all as text; it only has setters.
 */
package com.galvavik.driver.entity;

/**
 * The start and end the driver last entered on an H5 page, kept by LastAddressStorage.
 */
public class LastAddressInfo {

    private String startAddress;
    /**
     * Coordinates are strings, not parsed numbers, so nothing here checks them.
     */
    private String startlat;
    private String startlng;
    private String endAddress;
    private String endlat;
    private String endlng;
    /**
     * Volume is text as well, unlike the double kept by TodayTask.
     */
    private String volume;

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartlat(String startlat) {
        this.startlat = startlat;
    }

    public void setStartlng(String startlng) {
        this.startlng = startlng;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndlat(String endlat) {
        this.endlat = endlat;
    }

    public void setEndlng(String endlng) {
        this.endlng = endlng;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
