/*
 * Models one entry of the task list. The outer Task holds the task type, status codes and current
 * ids, one Sinfo for the shipper side, and a list of Rinfo entries, one per receiver. At each
 * level the fields are private and sit behind plain getters and setters that store values
 * unchecked, so status codes and money amounts come back exactly as set. Sinfo and Rinfo are
 * non-static inner classes, so each instance is tied to an enclosing Task. The rinfo list is
 * stored and returned by reference.
 */
package com.galvavik.driver.entity.task;

import java.util.List;

/**
 * 列表数据
 */
public class Task {
    /**
     * // 任务类型 0-途货；1-包车
     */
    private int taskType;
    /**
     * A separate field from currentStatus, with its own accessor pair; setting one leaves the
     * other unchanged.
     */
    private int curentStatus;
    /**
     * 任务id
     */
    private int curentTid;
    /**
     * 当前的ToId
     */
    private int curentToid;
    /**
     * 当前状态(0-等待接单，1-已到达，2-进行中，3-已完成)
     */
    private int currentStatus;
    /**
     * 是否当前任务(1-是，0-否)
     */
    private int isCurrentTask;
    /**
     * 收货人列表
     */
    private List<Rinfo> rinfo;

    /**
     * Returns the held Sinfo itself, which stays null until setSinfo runs; its field is declared
     * below these accessors but is an ordinary instance field.
     */
    public Sinfo getSinfo() {
        return sinfo;
    }

    public void setSinfo(Sinfo sinfo) {
        this.sinfo = sinfo;
    }

    /**
     * Returns the live list, so adding or removing through it changes this Task; it is null until
     * setRinfo is called.
     */
    public List<Rinfo> getRinfo() {
        return rinfo;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here too.
     */
    public void setRinfo(List<Rinfo> rinfo) {
        this.rinfo = rinfo;
    }

    /**
     * 发货人信息
     */
    private Sinfo sinfo;

    /**
     * A fresh Task returns 0, the waiting-for-orders code, so an unset status looks like a real
     * one.
     */
    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public int getIsCurrentTask() {
        return isCurrentTask;
    }

    public void setIsCurrentTask(int isCurrentTask) {
        this.isCurrentTask = isCurrentTask;
    }

    public int getCurentTid() {
        return curentTid;
    }

    public void setCurentTid(int curentTid) {
        this.curentTid = curentTid;
    }

    public int getCurentStatus() {
        return curentStatus;
    }

    public void setCurentStatus(int curentStatus) {
        this.curentStatus = curentStatus;
    }

    public int getCurentToid() {
        return curentToid;
    }

    public void setCurentToid(int curentToid) {
        this.curentToid = curentToid;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Inner class with an implicit link to its Task; code outside Task must build it as task.new
     * Sinfo().
     */
    public class Sinfo {
        /**
         * 运输费（分）
         */
        private int transCost;
        /**
         * 其他附加费(分）
         */
        private int addCost;
        /**
         * 包车任务数量
         */
        private int amount;
        /**
         * 发货地址门牌号
         */
        private String poi;
        /**
         * 发货地址街道名称
         */
        private String address;
        /*
         * (0-已准备，1-进行中，2-完成)
		 */
        private int status;
        /*
         * 备注
		 */
        private String shipper;
        /**
         * 货物体积
         */
        private float volume;
        /**
         * 发货地址标题
         */
        private String addrTitle;
        /**
         * 完成时间
         */
        private String ftime;
        /**
         * 开始时间
         */
        private long stime1;
        /**
         * 任务id
         */
        private int tid;
        /**
         * 司机手机号
         */
        private String smobile;
        /**
         * 是否包车任务 0-否，1-是)
         */
        private int isWholeCar;
        /**
         * 发货单id
         */
        private int oid;

        /**
         * Whole fen, as in the push order: 12345 means 123.45 yuan, so divide by 100.0 rather than
         * 100 to keep the fractional part.
         */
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

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getPoi() {
            return poi;
        }

        public void setPoi(String poi) {
            this.poi = poi;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Uses its own 0-2 scale, unlike the outer 0-3 currentStatus scale, so the two cannot be
         * compared directly.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getShipper() {
            return shipper;
        }

        public void setShipper(String shipper) {
            this.shipper = shipper;
        }

        /**
         * A float here but a String in TaskDetail.OrderEntity, so a value cannot be copied between
         * them without parsing.
         */
        public float getVolume() {
            return volume;
        }

        public void setVolume(float volume) {
            this.volume = volume;
        }

        public String getAddrTitle() {
            return addrTitle;
        }

        public void setAddrTitle(String addrTitle) {
            this.addrTitle = addrTitle;
        }

        /**
         * The finish time is a String while stime1 is a long, so the two need different handling
         * before they are compared or shown.
         */
        public String getFtime() {
            return ftime;
        }

        public void setFtime(String ftime) {
            this.ftime = ftime;
        }

        public long getStime1() {
            return stime1;
        }

        public void setStime1(long stime1) {
            this.stime1 = stime1;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getSmobile() {
            return smobile;
        }

        public void setSmobile(String smobile) {
            this.smobile = smobile;
        }

        public int getIsWholeCar() {
            return isWholeCar;
        }

        /**
         * Only 0 and 1 are documented, but the setter stores any int.
         */
        public void setIsWholeCar(int isWholeCar) {
            this.isWholeCar = isWholeCar;
        }

        /**
         * An int here but a long in Rinfo, so copying Rinfo.oid into it can lose range.
         */
        public int getOid() {
            return oid;
        }

        public void setOid(int oid) {
            this.oid = oid;
        }
    }

    /**
     * Inner class, one instance per receiver in the outer list; like Sinfo, it holds an implicit
     * reference to its Task.
     */
    public class Rinfo {
        /**
         * 发货单id
         */
        private long oid;
        /**
         * 验证码
         */
        private String captcha;

        /**
         * colorName, colorId and colorValue are independent fields; setting one does not update
         * the others.
         */
        private String colorName;
        private String saddrTitle;
        private String receiver;//// 收货人姓名

        private int colorId;
        private float gvolume;//货物体积 (30立方米)
        private String finishedTime;//完成时间
        private String raddress;//收货人地址
        private int rpayPrice;////代收货款
        private String transitTime;////中转时间
        /**
         * gsize is free text while gmaxLength is an int, so a numeric size check can use only
         * gmaxLength.
         */
        private String gsize;////(上部厢到底距离)
        private int gmaxLength;////(最大长度)
        private int toid;////司机任务详情id

		private int waybill;////货运单号
		/**
		 * Here 0 means in progress and 1 means done, whereas in Sinfo.status 0 means prepared, so
		 * a default 0 means different things in the two classes.
		 */
		private int status;////任务状态（0-进行中，1-已完成）
		private String rmobile;////收货人手机
		private String spoi;////发货人地址城市编码
		private String shipper;////发货方名称
		/**
		 * 0 and 1 are the documented values, and the default 0 reads as paid on the spot.
		 */
		private int payway;////付款方式（0-现付，1-到付）
		private String rpoi;////收货人地址城市区域编码
		private int service;////配送服务
		private String colorValue;////交换提货单的颜色值
		private String day;////配送时间
		private String saddress;////发货人地址(区域)
		private int gamount;////发货方件数
		private String raddrTitle;//收货人地址(标题)
		private String smobile;//发货人手机
		private String descs;//备注
 		private int receipt;//回单
		/**
		 * Separate from status above; each is set on its own, and neither updates the other.
		 */
		private int fixVStatus;//当前状态

		public long getOid() {
			return oid;
		}

		public void setOid(long oid) {
			this.oid = oid;
		}

		public String getCaptcha() {
			return captcha;
		}

		public void setCaptcha(String captcha) {
			this.captcha = captcha;
		}

		public String getColorName() {
			return colorName;
		}
		public void setColorName(String colorName) {
			this.colorName = colorName;
		}
		public String getSaddrTitle() {
			return saddrTitle;
		}
		public void setSaddrTitle(String saddrTitle) {
			this.saddrTitle = saddrTitle;
		}
		public String getReceiver() {
			return receiver;
		}
		public void setReceiver(String receiver) {
			this.receiver = receiver;
		}
		public int getColorId() {
			return colorId;
		}
		public void setColorId(int colorId) {
			this.colorId = colorId;
		}
		public float getGvolume() {
			return gvolume;
		}
		public void setGvolume(float gvolume) {
			this.gvolume = gvolume;
		}
		public String getFinishedTime() {
			return finishedTime;
		}
		public void setFinishedTime(String finishedTime) {
			this.finishedTime = finishedTime;
		}
		public String getRaddress() {
			return raddress;
		}
		public void setRaddress(String raddress) {
			this.raddress = raddress;
		}
		public int getRpayPrice() {
			return rpayPrice;
		}
		public void setRpayPrice(int rpayPrice) {
			this.rpayPrice = rpayPrice;
		}
		public String getTransitTime() {
			return transitTime;
		}
		public void setTransitTime(String transitTime) {
			this.transitTime = transitTime;
		}
		public String getGsize() {
			return gsize;
		}
		public void setGsize(String gsize) {
			this.gsize = gsize;
		}
		public int getGmaxLength() {
			return gmaxLength;
		}
		public void setGmaxLength(int gmaxLength) {
			this.gmaxLength = gmaxLength;
		}
		public int getToid() {
			return toid;
		}
		public void setToid(int toid) {
			this.toid = toid;
		}
		public int getWaybill() {
			return waybill;
		}
		public void setWaybill(int waybill) {
			this.waybill = waybill;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getRmobile() {
			return rmobile;
		}
		public void setRmobile(String rmobile) {
			this.rmobile = rmobile;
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
		public int getPayway() {
			return payway;
		}
		public void setPayway(int payway) {
			this.payway = payway;
		}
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
		public String getColorValue() {
			return colorValue;
		}
		public void setColorValue(String colorValue) {
			this.colorValue = colorValue;
		}
		public String getDay() {
			return day;
		}
		public void setDay(String day) {
			this.day = day;
		}



		public String getSaddress() {
			return saddress;
		}
		public void setSaddress(String saddress) {
			this.saddress = saddress;
		}
		public int getGamount() {
			return gamount;
		}
		public void setGamount(int gamount) {
			this.gamount = gamount;
		}



		public String getRaddrTitle() {
			return raddrTitle;
		}



		public void setRaddrTitle(String raddrTitle) {
			this.raddrTitle = raddrTitle;
		}

		public String getSmobile() {
			return smobile;
		}

		public void setSmobile(String smobile) {
			this.smobile = smobile;
		}



		public String getDescs() {
			return descs;
		}



		public void setDescs(String descs) {
			this.descs = descs;
		}



		public int getReceipt() {
			return receipt;
		}



		public void setReceipt(int receipt) {
			this.receipt = receipt;
		}



		public int getFixVStatus() {
			return fixVStatus;
		}



		/**
		 * Stores any int unchecked; this class does not define what the fixVStatus values mean.
		 */
		public void setFixVStatus(int fixVStatus) {
			this.fixVStatus = fixVStatus;
		}
	}
}
