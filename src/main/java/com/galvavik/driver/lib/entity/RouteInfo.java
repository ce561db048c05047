/*
 * Describes a day's driving, and the same type also describes each stop. The day's totals (miles,
 * extra miles, pickups, extra pickups) sit at the top level. The stops sit in routeInfoList, each
 * a RouteInfo with its own address, distance and type. A reply is therefore one RouteInfo whose
 * Group holds further RouteInfo objects, and the Group carries its own state.
 */
package com.galvavik.driver.lib.entity;

/**
 * 行驶里程 of a day: the totals, and each stop of the route.
 */
public class RouteInfo implements GalvavikType {

    /**
     * Reply state from GalvavikType, separate from type, which belongs to each stop.
     */
    private int state;
    private String msg;
    private int tsid;
    private int settled;
    private int miles;
    private int extraMiles;
    private int pickup;
    private int extraPickup;
    private String address;
    private int distance;
    private int type;
    /**
     * Nested list of stops, each the same type as its parent; it stays null until setRouteInfoList
     * is called, because nothing here creates it.
     */
    private Group<RouteInfo> routeInfoList;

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

    public void setTsid(int tsid) {
        this.tsid = tsid;
    }

    public void setSettled(int settled) {
        this.settled = settled;
    }

    public int getMiles() {
        return miles;
    }

    public void setMiles(int miles) {
        this.miles = miles;
    }

    public int getExtraMiles() {
        return extraMiles;
    }

    public void setExtraMiles(int extraMiles) {
        this.extraMiles = extraMiles;
    }

    public int getPickup() {
        return pickup;
    }

    public void setPickup(int pickup) {
        this.pickup = pickup;
    }

    public int getExtraPickup() {
        return extraPickup;
    }

    public void setExtraPickup(int extraPickup) {
        this.extraPickup = extraPickup;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Group<RouteInfo> getRouteInfoList() {
        return routeInfoList;
    }

    public void setRouteInfoList(Group<RouteInfo> routeInfoList) {
        this.routeInfoList = routeInfoList;
    }
}
