/*
 * Models an order push message whose nested DEntity carries the order details: ids, addresses,
 * coordinates, times, distance, task type and charges. Every member is a private field behind one
 * getter and one setter, with no validation or conversion. DEntity is a non-static inner class, so
 * an instance can be created only with an enclosing PushOrderInfo.
 */
package com.galvavik.driver.entity.push;

/**
 * 订单推送实体类
 */
public class PushOrderInfo {

	private DEntity d;
	private int t;
	private int s;

	public void setD(DEntity d) {
		this.d = d;
	}

	public void setT(int t) {
		this.t = t;
	}
	public void setS(int s) {
		this.s = s;
	}

	public DEntity getD() {
		return d;
	}

	public int getT() {
		return t;
	}
	public int getS() {
		return s;
	}


	/**
	 * Being an inner class, DEntity keeps a hidden reference to its PushOrderInfo, so code outside
	 * it must write outer.new DEntity() to build one.
	 */
	public class DEntity {

		private int amount;
		private String address;
		private int isCurrentTask;
		/**
		 * oid and suid are longs while tid is an int, so the task id has the smaller range.
		 */
		private long oid;
		private int volume;
		private int souce;
		private String addrTitle;
		/**
		 * stime1, stime2, startTime and workTime are separate longs; the class neither derives one
		 * from another nor checks their order.
		 */
		private long stime2;
		private int  startHour;
		/**
		 * lat and lng are strings here, unlike the doubles in DriverConfig, so they must be parsed
		 * before any distance math and may be null or malformed.
		 */
		private String lng;
		private long  stime1;
		private int tid;
		private String lat;
		private long workTime;
		private long startTime;
		private float distance;
		private long suid;
		private int taskType;//任务类型 包车/专车
		/**
		 * Read and written through getParter/setParter; the default 0 means none.
		 */
		private int partner;//(0-无，1-包夜，2-包早)
		private int receipt;//(0-无，1-有)的回单

		/**
		 * Charges are whole fen: a transCost of 7500 with an addCost of 500 totals 8000, which is
		 * 80.00 yuan once divided by 100.
		 */
		private int transCost;//运输费（分）
		private int  addCost;//其他附加费(分）
		private int hour;//包早包晚

		/**
		 * isPrebook and isPackage are int flags; a push that leaves them unset reads 0 for both,
		 * which is the "no" value.
		 */
		private int isPrebook; //是否预约时间 1-是 0-否
		private int isPackage; //是否冲单 0-否 1-是

		private String raddress;
		private String raddrTitle;

		public int getIsPackage() {
			return isPackage;
		}

		public void setIsPackage(int isPackage) {
			this.isPackage = isPackage;
		}

		public int getIsPrebook() {
			return isPrebook;
		}

		public void setIsPrebook(int isPrebook) {
			this.isPrebook = isPrebook;
		}

		public int getTransCost() {
			return transCost;
		}

		public void setTransCost(int transCost) {
			this.transCost = transCost;
		}

		public int getAddCost() {
			return addCost;
		}

		public void setAddCost(int addCost) {
			this.addCost = addCost;
		}

		public int getReceipt() {
			return receipt;
		}

		public void setReceipt(int receipt) {
			this.receipt = receipt;
		}

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setVolume(int volume) {
			this.volume = volume;
		}

		public void setAddrTitle(String addrTitle) {
			this.addrTitle = addrTitle;
		}
		public void setStime2(long stime2) {
			this.stime2 = stime2;
		}
		public void setStartHour(int startHour) {
			this.startHour = startHour;
		}
		public void setLng(String lng) {
			this.lng = lng;
		}
		public void setStime1(long stime1) {
			this.stime1 = stime1;
		}
		public void setTid(int tid) {
			this.tid = tid;
		}
		public void setLat(String lat) {
			this.lat = lat;
		}
		public int getAmount() {
			return amount;
		}

		public String getAddress() {
			return address;
		}

		public int getVolume() {
			return volume;
		}

		public String getAddrTitle() {
			return addrTitle;
		}

		public long getStime2() {
			return stime2;
		}
		public int getStartHour() {
			return startHour;
		}
		public String getLng() {
			return lng;
		}
		public long getStime1() {
			return stime1;
		}
		public int getTid() {
			return tid;
		}
		public String getLat() {
			return lat;
		}

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public long getWorkTime() {
			return workTime;
		}

		public void setWorkTime(long workTime) {
			this.workTime = workTime;
		}

		public float getDistance() {
			return distance;
		}

		public void setDistance(float distance) {
			this.distance = distance;
		}

		public int getParter() {
			return partner;
		}

		public void setParter(int partner) {
			this.partner = partner;
		}

		public int getIsCurrentTask() {
			return isCurrentTask;
		}

		public void setIsCurrentTask(int isCurrentTask) {
			this.isCurrentTask = isCurrentTask;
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

		public int getTaskType() {
			return taskType;
		}

		public void setTaskType(int taskType) {
			this.taskType = taskType;
		}

		public long getSuid() {
			return suid;
		}

		public void setSuid(long suid) {
			this.suid = suid;
		}

		public int getSouce() {
			return souce;
		}
		public void setSouce(int souce) {
			this.souce = souce;
		}
		public long getOid() {
			return oid;
		}
		public void setOid(long oid) {
			this.oid = oid;
		}
	}
}
