/*
 * Holds one driver account's profile as private fields with a getter and setter each: identity and
 * contact, vehicle, balance and points, sign-in and work status, rating, rank and experience.
 * Flags and statuses are coded ints whose meanings sit beside each field. The setters accept any
 * value, so a code outside those lists passes through unchanged. The vehicle type name field is
 * reached through two accessor pairs that differ only in letter case.
 */
package com.galvavik.driver.entity.account;

public class Driver {
	private String packageName;            //包车类型
	/**
	 * Balance and integral are floats, so fractional amounts are kept but with float rounding; an
	 * unset account reads 0.0 for both.
	 */
	private float balance;             //账号余额
	private float integral;            //账号积分
	/**
	 * An int flag rather than a boolean: 0 and 1 are the documented values, and a fresh object
	 * reads 0, meaning not signed on.
	 */
	private int isSignedOn;            //今日是否签到，0为未签到， 1已签到
	/**
	 * Kept as a long, so ids above Integer.MAX_VALUE (2147483647) fit; converting one to int would
	 * truncate it.
	 */
	private long uid;                  //司机id
	private int driverType;            //司机类型（1,私人司机，2自有车联网司机）
	private String carNo;              //车牌
	private String nickName;           //昵称
	private String facePic;            //头像
	private String name;               //姓名
	/**
	 * Defaults to 0, which by the mapping beside it means male, so a missing value cannot be told
	 * apart from male.
	 */
	private int gender;               //性别（0-男，1-女）
	private String vtype;              //车型
	private String city;               //城市
	private String mobile;             //手机
	private int    driverStatus;       //用户状态（1-正常，2-黑名单，3-未上传信息，4-待审核，5-审核失败）
	/**
	 * getVTypeName/setVTypeName and getVtypeName/setVtypeName both use this one field, so a value
	 * set through either pair is read back through both.
	 */
	private String vtypeName;          //车型
	private float star;                //星
	private int currentStatus;         //当前状态(1-上班，0-休息);
	private String rank;               //等级名称
	private int freq;				   //评价标签（1-最佳司机，0-普通司机）
	private int receiptAmount;         //待提交回单数量
	private String licensePic; //司机驾驶证照片
	private int experience;//司机当前等级经验值
	private int nextExp;//司机升级需要等级经验值


	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public float getBalance() {
		return balance;
	}
	
	public void setBalance(float balance) {
		this.balance = balance;
	}
	
	public float getIntegral() {
		return integral;
	}
	
	public void setIntegral(float integral) {
		this.integral = integral;
	}
	
	public int getIsSignedOn() {
		return isSignedOn;
	}
	
	public void setIsSignedOn(int isSignedOn) {
		this.isSignedOn = isSignedOn;
	}
	
	public long getUid() {
		return uid;
	}
	
	public void setUid(long uid) {
		this.uid = uid;
	}
	
	public int getDriverType() {
		return driverType;
	}
	
	public void setDriverType(int driverType) {
		this.driverType = driverType;
	}
	
	public String getCarNo() {
		return carNo;
	}
	
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public String getFacePic() {
		return facePic;
	}
	
	public void setFacePic(String facePic) {
		this.facePic = facePic;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getGender() {
		return gender;
	}
	
	public void setGender(int gender) {
		this.gender = gender;
	}
	
	public String getVtype() {
		return vtype;
	}
	
	public void setVtype(String vtype) {
		this.vtype = vtype;
	}
	
	public String getCity() {
		return city;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public int getDriverStatus() {
		return driverStatus;
	}
	
	public void setDriverStatus(int driverStatus) {
		this.driverStatus = driverStatus;
	}
	
	public String getVTypeName() {
		return vtypeName;
	}
	
	public void setVTypeName(String vTypeName) {
		this.vtypeName = vTypeName;
	}
	
	public String getRank() {
		return rank;
	}
	
	public void setRank(String rank) {
		this.rank = rank;
	}
	
	public int getFreq() {
		return freq;
	}
	
	public void setFreq(int freq) {
		this.freq = freq;
	}
	
	public int getReceiptAmount() {
		return receiptAmount;
	}
	
	public void setReceiptAmount(int receiptAmount) {
		this.receiptAmount = receiptAmount;
	}
	
	public int getCurrentStatus() {
		return currentStatus;
	}
	
	public void setCurrentStatus(int currentStatus) {
		this.currentStatus = currentStatus;
	}
	
	public String getVtypeName() {
		return vtypeName;
	}
	
	public void setVtypeName(String vtypeName) {
		this.vtypeName = vtypeName;
	}

	public float getStar() {
		return star;
	}

	public void setStar(float star) {
		this.star = star;
	}

	public int getNextExp() {
		return nextExp;
	}

	public void setNextExp(int nextExp) {
		this.nextExp = nextExp;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public String getLicensePic() {
		return licensePic;
	}

	public void setLicensePic(String licensePic) {
		this.licensePic = licensePic;
	}
}
