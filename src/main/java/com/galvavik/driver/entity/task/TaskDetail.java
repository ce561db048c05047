/*
 * Models a task's detail view: task-level id, charges and mileage, plus a route list of stops and
 * an order list of consignments. The fields are public and read or written directly, with no
 * accessors, so nothing checks the values. RouteEntity and OrderEntity are non-static inner
 * classes tied to an enclosing TaskDetail.
 */
package com.galvavik.driver.entity.task;

import java.util.List;

/**
 * tid here is a String but an int in Task, so comparing the two needs a conversion; test miles for
 * -1 before any arithmetic, because adding it as a distance would subtract a kilometre.
 */
public class TaskDetail {
    /**
     * 任务号
     */
    public String tid;
    /**
     * 运输费（分）
     */
    public int transCost;

    /**
     * 是否当前任务(1-是，0-否)
     */
    public int isCurrentTask;

    /**
     * 其他附加费(分）
     */
    public int addCost;

    /**
     * 公里数（-1，表示未知）
     */
    public int miles;

    /**
     * Both lists are plain public references that stay null until assigned, so check them before
     * iterating.
     */
    public List<RouteEntity> route;
    public List<OrderEntity> order;

    /**
     * Charges in each stop are in fen while receipt is in yuan, so 5000 in transCost equals 50 in
     * receipt.
     */
    public class RouteEntity {
        /**
         * 名字
         */
        public String name;
        /**
         * 手机号
         */
        public String mobile;
        /**
         * 公里数
         */
        public int distance;
        /**
         * 服务（0-运力，1-搬运，2-上楼）
         */
        public int service;
        /**
         * 体积与重量，格式：100方|2000吨，例如
         */
        public int gvolume;
        /**
         * 货物尺寸
         */
        public String gsize;
        /**
         * 备注
         */
        public String descs;
        /**
         * 代收金额（元）
         */
        public int receipt;
        /**
         * 代收货款
         */
        public int rpayPrice;
        /**
         * 付款方式(0-现付，1-到付)
         */
        public int payway;
        /**
         * 是否整车
         */
        public int isWholeCar;
        /**
         * 运输费（分）
         */
        public int transCost;
        /**
         * 其他附加费(分）
         */
        public int addCost;
        /**
         * 配送时间
         */
        public String stime1;
        /**
         * Action 2-发货详情，3-收货详情
         */
        public int type;
        /**
         * 收货地址街道名称
         */
        public String address;
        /**
         * 用户的唯一标记
         */
        public int suid;
        /**
         * 发货单id
         */
        public String oid;
        /**
         * 收货地址标题
         */
        public String addrTitle;
        /**
         * 地址POI
         */
        public String poi;
        /**
         * 送货状态（0-未送货,1-完成送货）
         */
        public int status;
        /**
         * 送货积分
         */
        public int integral;
    }

    /**
     * oid is a String here and in RouteEntity, unlike the numeric oid in Task's inner classes.
     */
    public class OrderEntity {
        /**
         * 发单编号
         */
        public String oid;
        /**
         * 货物数量
         */
        public String volume;
        /**
         * 提货备注
         */
        public String descs;
        /**
         * 发货人电话
         */
        public String shipper;
        /**
         * 创建时间
         */
        public String stime1;
    }
}
