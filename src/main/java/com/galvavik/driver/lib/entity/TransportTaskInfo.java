/*
 * Holds one transport task's data as plain mutable fields, with a getter and setter for each and
 * the state and message pair that GalvavikType requires. Nothing is checked or derived: each
 * setter stores its argument as given, and times, sizes and phone numbers stay strings. Two
 * parallel sets of address, point, contact and phone fields carry the s-prefixed and r-prefixed
 * sides of the task. The class can also hold a Group of further instances of itself.
 */
package com.galvavik.driver.lib.entity;

public class TransportTaskInfo  implements GalvavikType {
	/**
	 * State and message are the status pair reported through GalvavikType; this class never sets
	 * them itself.
	 */
	private int state;
	private String msg;
	private String finishedTime;
	/**
	 * Stored on its own; nothing here keeps it in step with the size of the nested group.
	 */
	private int count;
	private int ToStatus;
	private int toid;
	private String saddrTitle;
	private String saddress;   
	private String spoi;
	private String shipper;    
	private String smobile;  
	private String rpoi;
	private String raddrTitle;	
	private String raddress;
	private String receiver;		
	private String rmobile; 
	private String descs;
	/**
	 * Volume and price are doubles while the maximum length is a float, so a caller holding a
	 * double must narrow it before passing it to setGmaxLength.
	 */
	private double gvolume;
	private String gsize;
	private int gamount;
	private int payway;
	private double rpayPrice;  
	private int waybill;  
	private int service;
	private float gmaxLength;
	/**
	 * Each element of this group is itself a TransportTaskInfo and may hold a group of its own;
	 * the field stays null until setTransportTaskInfo is called.
	 */
	private Group<TransportTaskInfo> transportTaskInfo;
	
	@Override
	public void setState(int state) {
		this.state=state;
		
	}

	@Override
	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getToid() {
		return toid;
	}

	public void setToid(int toid) {
		this.toid = toid;
	}

	public String getFinishedTime() {
		return finishedTime;
	}

	public void setFinishedTime(String finishedTime) {
		this.finishedTime = finishedTime;
	}

	public int getToStatus() {
		return ToStatus;
	}

	/**
	 * The field is spelled ToStatus and the parameter toStatus; Java names are case-sensitive, so
	 * the bare assignment targets the field without needing this.
	 */
	public void setToStatus(int toStatus) {
		ToStatus = toStatus;
	}

	public String getSaddrTitle() {
		return saddrTitle;
	}

	public void setSaddrTitle(String saddrTitle) {
		this.saddrTitle = saddrTitle;
	}

	public String getSaddress() {
		return saddress;
	}

	public void setSaddress(String saddress) {
		this.saddress = saddress;
	}

	public String getSpoi() {
		return spoi;
	}

	public void setSpoi(String spoi) {
		this.spoi = spoi;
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

	public String getRpoi() {
		return rpoi;
	}

	public void setRpoi(String rpoi) {
		this.rpoi = rpoi;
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

	public int getGamount() {
		return gamount;
	}

	public void setGamount(int gamount) {
		this.gamount = gamount;
	}

	public int getPayway() {
		return payway;
	}

	public void setPayway(int payway) {
		this.payway = payway;
	}

	public double getRpayPrice() {
		return rpayPrice;
	}

	public void setRpayPrice(double rpayPrice) {
		this.rpayPrice = rpayPrice;
	}

	public int getService() {
		return service;
	}

	public void setService(int service) {
		this.service = service;
	}

	public int getWaybill() {
		return waybill;
	}

	public void setWaybill(int waybill) {
		this.waybill = waybill;
	}


	public float getGmaxLength() {
		return gmaxLength;
	}


	public void setGmaxLength(float gmaxLength) {
		this.gmaxLength = gmaxLength;
	}


	public Group<TransportTaskInfo> getTransportTaskInfo() {
		return transportTaskInfo;
	}


	public void setTransportTaskInfo(Group<TransportTaskInfo> transportTaskInfo) {
		this.transportTaskInfo = transportTaskInfo;
	}

}
