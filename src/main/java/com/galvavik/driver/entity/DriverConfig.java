/*
 * Holds one driver's personal settings as private mutable fields, each read and written through
 * its own getter and setter. The accessors neither validate nor convert, so a value comes back
 * exactly as it was set. The defaults are Java's (null, 0, false), except the voice flag.
 */
package com.galvavik.driver.entity;

/**
 * 司机个人设置
 */
public class DriverConfig {
    
    private String apkLoadeAddress;//新版安装包下载地址
    /**
     * Read through isOrNoGps() and written through setIsOrNoGps(); starts false.
     */
    private boolean isOrNoGps;
    private String locationType;//自动接单，手动接单
    /**
     * Latitude and longitude are primitive doubles, so a location that was never set reads as 0.0,
     * 0.0 rather than null, and callers cannot tell it from a real zero.
     */
    private double lat;
    private double lng;
    private String address;
    /**
     * The one field with an explicit default, so a new config has voice announcements on until
     * setVoiceOpened(false) is called.
     */
    private boolean voiceOpened = true; //语音播报状态
    private long notification;//通知，0不通知，1通知
    private long alarmTime;//司机即将离开时间，定时提醒
    private int actionTime;//司机即将作业小时，开始时间距离当前小时数，取整，例如：10小时-0.2小时
    private int todoReceiptCount; //待上交回单数量
    
    public String getApkLoadeAddress() {
        return apkLoadeAddress;
    }
    
    public void setApkLoadeAddress(String apkLoadeAddress) {
        this.apkLoadeAddress = apkLoadeAddress;
    }
    
    public boolean isOrNoGps() {
        return isOrNoGps;
    }
    
    public void setIsOrNoGps(boolean isOrNoGps) {
        this.isOrNoGps = isOrNoGps;
    }
    
    public String getLocationType() {
        return locationType;
    }
    
    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }
    
    public boolean isVoiceOpened() {
        return voiceOpened;
    }
    
    public void setVoiceOpened(boolean voiceOpened) {
        this.voiceOpened = voiceOpened;
    }
    
    public double getLat() {
        return lat;
    }
    
    public void setLat(double lat) {
        this.lat = lat;
    }
    
    public double getLng() {
        return lng;
    }
    
    public void setLng(double lng) {
        this.lng = lng;
    }
    
    public String getAddress() {
        return address;
    }
    
    public void setAddress(String address) {
        this.address = address;
    }
    
    public long getNotification() {
        return notification;
    }
    
    public void setNotification(long notification) {
        this.notification = notification;
    }
    
    public long getAlarmTime() {
        return alarmTime;
    }
    
    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }
    
    public int getActionTime() {
        return actionTime;
    }
    
    public void setActionTime(int actionTime) {
        this.actionTime = actionTime;
    }
    
    public int getTodoReceiptCount() {
        return todoReceiptCount;
    }
    
    public void setTodoReceiptCount(int todoReceiptCount) {
        this.todoReceiptCount = todoReceiptCount;
    }
    
}
