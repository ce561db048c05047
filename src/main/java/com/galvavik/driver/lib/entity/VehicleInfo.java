/*
 * Holds a vehicle record as plain mutable fields, with a getter and setter for each and the state
 * and message pair that GalvavikType requires. Setters store their arguments unchanged, and
 * pictures, sizes and the join time all stay strings, so any parsing is left to callers.
 */
package com.galvavik.driver.lib.entity;

public class VehicleInfo  implements GalvavikType {
  /**
   * Defaults to 0 until setState is called; it is the value that getState reports through
   * GalvavikType.
   */
  private int state;
  private String msg;
  private String uid;	
  private String dpic;
  private String vpic;
  private String vtype;
  private String outerSize;    
  private String innerSize;  
  private String carNo;
  /**
   * The plate number is a string, but its type is an int code whose meanings this class does not
   * define.
   */
  private int carNoType;
  private int service;
  private String joinTime;
	
  @Override
  public void setState(int state) {
	this.state = state;
	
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

  public String getUid() {
	return uid;
  }

  public void setUid(String uid) {
	this.uid = uid;
  }

  public String getDpic() {
	return dpic;
  }

  public void setDpic(String dpic) {
	this.dpic = dpic;
  }

  public String getVpic() {
	return vpic;
  }

  public void setVpic(String vpic) {
	this.vpic = vpic;
  }

  public String getVtype() {
	return vtype;
  }

  public void setVtype(String vtype) {
	this.vtype = vtype;
  }

  public String getOuterSize() {
	return outerSize;
  }

  public void setOuterSize(String outerSize) {
	this.outerSize = outerSize;
  }

  public String getInnerSize() {
	return innerSize;
  }

  public void setInnerSize(String innerSize) {
	this.innerSize = innerSize;
  }

  public String getCarNo() {
	return carNo;
  }

  public void setCarNo(String carNo) {
	this.carNo = carNo;
  }

  public int getCarNoType() {
	return carNoType;
  }

  public void setCarNoType(int carNoType) {
	this.carNoType = carNoType;
  }

  public int getService() {
	return service;
  }

  public void setService(int service) {
	this.service = service;
  }

  public String getJoinTime() {
	return joinTime;
  }

  public void setJoinTime(String joinTime) {
	this.joinTime = joinTime;
  }	
}
