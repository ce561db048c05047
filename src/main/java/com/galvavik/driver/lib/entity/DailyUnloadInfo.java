/*
 * One type serves as both a day's summary and each unloading: the summary's dailyUnloadInfoList
 * holds entries of this same class. state comes from the GalvavikType contract; msg, tsid and
 * settled can be set but have no getters.
 */
package com.galvavik.driver.lib.entity;

/**
 * 卸货信息 of a day: the totals, and each unloading.
 */
public class DailyUnloadInfo implements GalvavikType {

    private int state;
    private String msg;
    private int tsid;
    private int settled;
    private int unload;
    /**
     * Income and price are whole numbers, not decimals.
     */
    private int unloadIncome;
    private String address;
    private int size;
    private int price;
    /**
     * Null until set, so readers check it before looping.
     */
    private Group<DailyUnloadInfo> dailyUnloadInfoList;

    /**
     * setState and getState implement GalvavikType.
     */
    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTsid(int tsid) {
        this.tsid = tsid;
    }

    public void setSettled(int settled) {
        this.settled = settled;
    }

    public int getUnload() {
        return unload;
    }

    public void setUnload(int unload) {
        this.unload = unload;
    }

    public int getUnloadIncome() {
        return unloadIncome;
    }

    public void setUnloadIncome(int unloadIncome) {
        this.unloadIncome = unloadIncome;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Group<DailyUnloadInfo> getDailyUnloadInfoList() {
        return dailyUnloadInfoList;
    }

    /**
     * Stores the given group itself, so later changes to it show here.
     */
    public void setDailyUnloadInfoList(Group<DailyUnloadInfo> dailyUnloadInfoList) {
        this.dailyUnloadInfoList = dailyUnloadInfoList;
    }
}
