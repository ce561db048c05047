/*
 * Plain data holder for one income breakdown, with no logic: state and msg satisfy GalvavikType,
 * and the rest are counts, unit prices and income amounts stored exactly as set. Nothing here
 * computes one value from another, so whoever fills the object must keep the counts, prices and
 * incomes consistent with each other. The amounts are floats, so sums of several of them can show
 * rounding error.
 */
package com.galvavik.driver.lib.entity;

public class IncomeInfo implements GalvavikType {

	/**
	 * Defaults to 0 until setState is called; no value range is checked.
	 */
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

	private String tsid;
	public String getTsid() {
		return tsid;
	}
	public void setTsid(String tsid) {
		this.tsid = tsid;
	}
	/**
	 * No check on the value; anything other than the two codes is stored as given.
	 */
	private int settled;  //0:以结算  1:预计
	public int getSettled() {
		return settled;
	}
	public void setSettled(int settled) {
		this.settled = settled;
	}
	private int miles;
	public int getMiles() {
		return miles;
	}
	public void setMiles(int miles) {
		this.miles = miles;
	}
	private int extraMiles;
	public int getExtraMiles() {
		return extraMiles;
	}
	public void setExtraMiles(int extraMiles) {
		this.extraMiles = extraMiles;
	}
	private int pickup;
	public int getPickup() {
		return pickup;
	}
	public void setPickup(int pickup) {
		this.pickup = pickup;
	}
	private int extraPickup;
	public int getExtraPickup() {
		return extraPickup;
	}
	public void setExtraPickup(int extraPickup) {
		this.extraPickup = extraPickup;
	}
	private int unload;
	public int getUnload() {
		return unload;
	}
	public void setUnload(int unload) {
		this.unload = unload;
	}
	private float basicCharge;
	public float getBasicCharge() {
		return basicCharge;
	}
	public void setBasicCharge(float basicCharge) {
		this.basicCharge = basicCharge;
	}
	private float exMilePrice;
	public float getExMilePrice() {
		return exMilePrice;
	}
	public void setExMilePrice(float exMilePrice) {
		this.exMilePrice = exMilePrice;
	}
	/**
	 * Stored as sent; it is not derived from exMilePrice and extraMiles, so changing a price here
	 * does not update this income.
	 */
	private float exMileIncome;
	public float getExMileIncome() {
		return exMileIncome;
	}
	public void setExMileIncome(float exMileIncome) {
		this.exMileIncome = exMileIncome;
	}
	private float exPickupPrice;
	public float getExPickupPrice() {
		return exPickupPrice;
	}
	public void setExPickupPrice(float exPickupPrice) {
		this.exPickupPrice = exPickupPrice;
	}
	private float exPickupIncome;
	public float getExPickupIncome() {
		return exPickupIncome;
	}
	public void setExPickupIncome(float exPickupIncome) {
		this.exPickupIncome = exPickupIncome;
	}
	private float unloadPrice;
	public float getUnloadPrice() {
		return unloadPrice;
	}
	public void setUnloadPrice(float unloadPrice) {
		this.unloadPrice = unloadPrice;
	}
	/**
	 * Likewise independent of unloadPrice and unload; set it together with them.
	 */
	private float unloadIncome;
	public float getUnloadIncome() {
		return unloadIncome;
	}
	public void setUnloadIncome(float unloadIncome) {
		this.unloadIncome = unloadIncome;
	}
	/**
	 * The total is its own stored value, not a sum of basicCharge and the extra incomes, so the
	 * getter returns only what was set.
	 */
	private float income;
	public float getIncome() {
		return income;
	}
	public void setIncome(float income) {
		this.income = income;
	}
	/**打包里程*/
	private int packageMiles;
	
	/**打包运费*/
	private int packageStatus;
	
	/**打包接货*/
	private int packagePickup;

	public int getPackageMiles() {
		return packageMiles;
	}
	public void setPackageMiles(int packageMiles) {
		this.packageMiles = packageMiles;
	}
	/**
	 * packageStatus is an int despite its label; it is stored and returned without any check.
	 */
	public int getPackageStatus() {
		return packageStatus;
	}
	public void setPackageStatus(int packageStatus) {
		this.packageStatus = packageStatus;
	}
	public int getPackagePickup() {
		return packagePickup;
	}
	public void setPackagePickup(int packagePickup) {
		this.packagePickup = packagePickup;
	}
	/**
	 * Accessors keep the same spelling, getPayModeVesion and setPayModeVesion, so a rename must
	 * change all three names together.
	 */
	private String payModeVesion;
	public String getPayModeVesion() {
		return payModeVesion;
	}
	public void setPayModeVesion(String payModeVesion) {
		this.payModeVesion = payModeVesion;
	}
	

}
