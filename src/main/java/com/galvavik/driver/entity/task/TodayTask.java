/*
 * Holds one stop's data, read through getters: its kind, load volume, time, colour, pay way, note,
 * contact name and phone, and address title.
 */
package com.galvavik.driver.entity.task;

/**
 * One stop of the day's route list (type 1 a pickup, else a delivery).
 */
public class TodayTask {

    private int type;
    private double volume;
    private String ftime;
    /**
     * The colour comes in two fields, a value and a display name.
     */
    private String colorValue;
    private String colorName;
    private int payway;
    private String desc;
    /**
     * The stop's contact: name here and phone number in mobile.
     */
    private String name;
    private String mobile;
    private String addrTitle;

    public int getType() {
        return type;
    }

    public double getVolume() {
        return volume;
    }

    public String getFtime() {
        return ftime;
    }

    public String getColorValue() {
        return colorValue;
    }

    public String getColorName() {
        return colorName;
    }

    public int getPayway() {
        return payway;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddrTitle() {
        return addrTitle;
    }
}
