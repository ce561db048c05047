/*
 * Holds either a new-order push or a grab-order result, built from JSON by two static parsers.
 * Both parsers return null for null input and otherwise fill each field they read with its JSON
 * value, or with a default (0, 0L or "") when the key is missing or JSON null.
 * parseOrderJSONObject reads the location, amount and volume fields, while
 * parseOrderResultJSONObject reads startHour and hours instead, so each leaves the other's fields
 * at their Java defaults. Neither parser sets result.
 */
package com.galvavik.driver.lib.entity;

import com.galvavik.driver.lib.log.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据的属性定义尽量和接口文档一致 没有值的时候使用默认值 eg:int 0 ; long 0L ; boolean false; object null ; String ""
 */
public class NewOrderInfo implements Serializable {

	/**
	 * Fixed at 1L; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Log tag used by both parsers when a JSONException is caught.
	 */
	private static final String TAG = NewOrderInfo.class.getSimpleName();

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

	public long getStime2() {
		return stime2;
	}

	public void setStime2(long stime2) {
		this.stime2 = stime2;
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

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	/** 系统消息id */
	private int tid;
	/** 推送接单开始提醒时间 */
	private long stime1;
	/** 推送进入代派任务提醒时间 */
	private long stime2;
	/** 始发地名称 */
	private String addrTitle;
	/** 始发地地址 */
	private String address;
	/** 始发地纬度 */
	private double lat;
	/** 始发地经度 */
	private double lng;
	/** 数量 */
	private int amount;
	/** 体积 */
	private int volume;
	/** 可执行任务的开始时间 */
	private int startHour;
	/** 完成任务最长时间 */
	private int hours;
	/** 用户抢单结果 0 欣喜  1 来晚了，不要灰心 */
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * 将订单信息的json结构转换成对象 只有接单的时候创建一个实体对象NewOrderInfo
	 * 其他时候都创建Group<NewOrderInfo>,然后为对象数组赋值
	 * 
	 * @param dObj
	 *            从Http Response里面获得集合json
	 * @return
	 */
	public static NewOrderInfo parseOrderJSONObject(JSONObject dObj) {

		// Null input yields null rather than an empty object, so callers must check the result.
		if (dObj == null) {
			return null;
		}

		NewOrderInfo newOrderInfo = new NewOrderInfo();

		try {
			// isNull is true both for a missing key and for a JSON null, so either case gives the
			// default; a value that cannot be read as a number throws JSONException.
			newOrderInfo.setTid(dObj.isNull("tid") ? 0 : dObj.getInt("tid"));
			newOrderInfo.setStime1(dObj.isNull("stime1") ? 0L : dObj
					.getLong("stime1"));
			newOrderInfo.setStime2(dObj.isNull("stime2") ? 0L : dObj
					.getLong("stime2"));
			newOrderInfo.setAddrTitle(dObj.isNull("addrTitle") ? "" : dObj
					.getString("addrTitle"));
			newOrderInfo.setAddress(dObj.isNull("address") ? "" : dObj
					.getString("address"));
			// A missing coordinate becomes 0, which cannot be told apart from a real 0 latitude or
			// longitude.
			newOrderInfo.setLat(dObj.isNull("lat") ? 0 : dObj.getDouble("lat"));
			newOrderInfo.setLng(dObj.isNull("lng") ? 0 : dObj.getDouble("lng"));
			newOrderInfo.setAmount(dObj.isNull("amount") ? 0 : dObj
					.getInt("amount"));
			newOrderInfo.setVolume(dObj.isNull("volume") ? 0 : dObj
					.getInt("volume"));
		} catch (JSONException e) {
			// The exception is logged and the partly filled object is still returned: if "lat"
			// held "abc", tid through address keep their parsed values and lat, lng, amount and
			// volume stay 0.
			Log.error(TAG, "NewOrderInfo JSONException " + " ===== " + e);
		}
		return newOrderInfo;
	}

	/**
	 * 将抢单结果信息的json结构转换成对象
	 * 
	 * @param dObj
	 *            从Http Response里面获得集合json
	 * @return
	 */
	public static NewOrderInfo parseOrderResultJSONObject(JSONObject dObj) {
		if (dObj == null) {
			return null;
		}

		NewOrderInfo grabOrderResultInfo = new NewOrderInfo();

		try {
			grabOrderResultInfo.setTid(dObj.isNull("tid") ? 0 : dObj
					.getInt("tid"));
			grabOrderResultInfo.setStime1(dObj.isNull("stime1") ? 0L : dObj
					.getLong("stime1"));
			grabOrderResultInfo.setStime2(dObj.isNull("stime2") ? 0L : dObj
					.getLong("stime2"));
			grabOrderResultInfo.setAddrTitle(dObj.isNull("addrTitle") ? ""
					: dObj.getString("addrTitle"));
			grabOrderResultInfo.setAddress(dObj.isNull("address") ? "" : dObj
					.getString("address"));
			// startHour and hours are read only here; lat, lng, amount and volume are not read, so
			// they stay 0 on a grab result.
			grabOrderResultInfo.setStartHour(dObj.isNull("startHour") ? 0
					: dObj.getInt("startHour"));
			grabOrderResultInfo.setHours(dObj.isNull("hours") ? 0 : dObj
					.getInt("hours"));
		} catch (JSONException e) {
			Log.error(TAG, "GrabOrderResultInfo " + " JSONException " + " ===== " + e);
		}

		// Returned even after a JSONException, so later fields may hold defaults rather than
		// server values.
		return grabOrderResultInfo;
	}
}
