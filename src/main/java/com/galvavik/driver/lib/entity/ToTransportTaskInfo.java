/*
 * Models a task waiting for transport, and also the reply that lists such tasks. One object holds
 * the reply's state and message, and toTransportTaskInfo holds a Group of further objects of the
 * same type. Each of those has its own task id, times, status, address, shipper and load. Callers
 * can read the id, address title, address, ftime, shipper and shipper mobile; status, stime1, poi,
 * amount and volume are set only.
 */
package com.galvavik.driver.lib.entity;

/**
 * 待运输任务: one waiting task, or the list of them.
 */
public class ToTransportTaskInfo implements GalvavikType {

    private int state;
    private String msg;
    /**
     * tid is the value callers read to tell tasks apart; it is 0 until a parser sets it.
     */
    private int tid;
    private String ftime;
    private int status;
    private long stime1;
    private String addrTitle;
    private String address;
    private String poi;
    private String shipper;
    private String smobile;
    private int amount;
    private double volume;
    /**
     * The nested list of tasks, each the same type as this one; it stays null until set, because
     * nothing here creates it.
     */
    private Group<ToTransportTaskInfo> toTransportTaskInfo;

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

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStime1(long stime1) {
        this.stime1 = stime1;
    }

    public String getAddrTitle() {
        return addrTitle;
    }

    public String getAddress() {
        return address;
    }

    public String getFtime() {
        return ftime;
    }

    public void setAddrTitle(String addrTitle) {
        this.addrTitle = addrTitle;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getShipper() {
        return shipper;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public String getSmobile() {
        return smobile;
    }

    public void setSmobile(String smobile) {
        this.smobile = smobile;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public Group<ToTransportTaskInfo> getToTransportTaskInfo() {
        return toTransportTaskInfo;
    }

    public void setToTransportTaskInfo(Group<ToTransportTaskInfo> toTransportTaskInfo) {
        this.toTransportTaskInfo = toTransportTaskInfo;
    }
}
