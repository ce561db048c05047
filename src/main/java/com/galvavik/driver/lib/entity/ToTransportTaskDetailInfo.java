/*
 * Plain data holder for one transport task's detail, with no logic beyond getters and setters.
 * state and msg satisfy GalvavikType; the other fields cover the origin, the destination, the
 * goods, the payment and two status codes, all stored exactly as set. A nested group of the same
 * type lets one object also carry several detail records. Status and payment codes are plain ints
 * that no setter checks, so any value passes through unchanged.
 */
package com.galvavik.driver.lib.entity;

public class ToTransportTaskDetailInfo implements GalvavikType {

	private int state;
	public void setState(int state) {
		this.state = state;
	}
	public int getState() {
		return state;
	}
	private String msg;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	/**
	 * tid and the other int fields default to 0 until set.
	 */
	private int tid;
	private long stime1;
	private String ftime;//发车时间
	/**
	 * Not range-checked; codes other than the two listed are stored as given.
	 */
	private int fromStatus; //  0:出发  1:到达始发
	private String addrTitle;
	private String address;
	private String poi;
	private String shipper;
	private String smobile;
	private int amount;
	/**
	 * volume is a double, so fractional values are kept.
	 */
	private double volume;

	/**
	 * The field is a primitive int, so it has no null state and reads as 0 until set.
	 */
	private int toid;// Integer 单个运输信息ID
	/**
	 * Kept as text; any date comparison or arithmetic needs the string parsed first.
	 */
	private String day;//日期 eg:20150523
	/**
	 * This field starts with a capital letter, unlike the others; its accessors are getToStatus
	 * and setToStatus.
	 */
	private int ToStatus; //  0:出发   1:到达始发    2:到达昆明   3:预计到达目的地 4:到达目的地

	
	/**终点名称	string*/
	private String raddrTitle;
	
	/**终点地址	string*/
	private String raddress;
	
	/**收货人姓名	string*/
	private String receiver;
	
	/**收货人电话	string*/
	private String rmobile;
	
	/**备注	string*/
	private String descs;
	/**
	 * The getter and setter follow directly below; the other goods and destination fields are
	 * declared first and their accessors come later.
	 */
	private int gamount;

	public int getGamount() {
		return gamount;
	}
	public void setGamount(int gamount) {
		this.gamount = gamount;
	}
	/**货物总体积（立方）*/
	private double gvolume;
	
	/**车辆大小	string*/
	private String gsize;
	
	/**支付方式   0：发行，1：到付*/
	private int payway;
	
	/**支付价格*/
	private double rpayPrice;

	/**是否有服务费 0: 否 1: 有*/
	private int service;

	/**
	 * Stored and returned as given, with no format check.
	 */
	private String rpoi;
	public String getRpoi() {
		return rpoi;
	}
	public void setRpoi(String rpoi) {
		this.rpoi = rpoi;
	}

	public int getService() {
		return service;
	}

	public void setService(int service) {
		this.service = service;
	}

	public String getRaddrTitle() {
		return raddrTitle;
	}
	public void setRaddrTitle(String raddrTitle) {
		this.raddrTitle = raddrTitle;
	}
	public String getRaddress() {
		return raddress;
	}
	public void setRaddress(String raddress) {
		this.raddress = raddress;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public String getRmobile() {
		return rmobile;
	}
	public void setRmobile(String rmobile) {
		this.rmobile = rmobile;
	}
	public String getDescs() {
		return descs;
	}
	public void setDescs(String descs) {
		this.descs = descs;
	}
	public double getGvolume() {
		return gvolume;
	}
	public void setGvolume(double gvolume) {
		this.gvolume = gvolume;
	}
	public String getGsize() {
		return gsize;
	}
	public void setGsize(String gsize) {
		this.gsize = gsize;
	}
	public int getPayway() {
		return payway;
	}
	public void setPayway(int payway) {
		this.payway = payway;
	}
	/**
	 * A double, so prices with cents can show small rounding error when added up.
	 */
	public double getRpayPrice() {
		return rpayPrice;
	}
	public void setRpayPrice(double rpayPrice) {
		this.rpayPrice = rpayPrice;
	}
	
	/**
	 * Holds further records of this same type, so one instance can act both as a single record and
	 * as a holder of several; null until set.
	 */
	private Group<ToTransportTaskDetailInfo> ToTransportDetailTaskInfo;

	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public long getStime1() {
		return stime1;
	}
	public void setStime1(long stime1) {
		this.stime1 = stime1;
	}
	public String getFtime() {
		return ftime;
	}
	public void setFtime(String ftime) {
		this.ftime = ftime;
	}
	public int getFromStatus() {
		return fromStatus;
	}
	public void setFromStatus(int fromStatus) {
		this.fromStatus = fromStatus;
	}
	public String getAddrTitle() {
		return addrTitle;
	}
	public void setAddrTitle(String addrTitle) {
		this.addrTitle = addrTitle;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPoi() {
		return poi;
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
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public double getVolume() {
		return volume;
	}
	public void setVolume(double volume) {
		this.volume = volume;
	}
	public int getToid() {
		return toid;
	}
	public void setToid(int toid) {
		this.toid = toid;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public int getToStatus() {
		return ToStatus;
	}
	/**
	 * Assigns without this because the parameter toStatus differs from the field ToStatus only in
	 * case.
	 */
	public void setToStatus(int toStatus) {
		ToStatus = toStatus;
	}
	public Group<ToTransportTaskDetailInfo> getToTransportDetailTaskInfo() {
		return ToTransportDetailTaskInfo;
	}
	public void setToTransportDetailTaskInfo(
			Group<ToTransportTaskDetailInfo> toTransportDetailTaskInfo) {
		ToTransportDetailTaskInfo = toTransportDetailTaskInfo;
	}
	
}
