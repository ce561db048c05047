/*
 * Plain data holder for a settlement-income reply, with no logic of its own. state and msg carry
 * the reply status that GalvavikType requires. The summary fields and the per-record fields (id,
 * settled, day, income) sit side by side, and financialInfoList can nest further FinancialInfo
 * objects, so one instance can serve as the summary and as the holder of several records.
 */
package com.galvavik.driver.lib.entity;

/**
 * 财务收益记录实体
 */
public class FinancialInfo implements GalvavikType {

	/**
	 * Server return state required by GalvavikType.
	 */
	private int state;
	/**
	 * state stays 0 until setState is called; no range is enforced.
	 */
	public void setState(int state) {
		this.state = state;
	}
	public int getState() {
		return state;
	}
	
	/**
	 * 错误信息
	 */
	private String msg;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	/** 用户id */
	private String uid;
	/** 已经结算收益 */
	private float incomes;
	/** 预计收益 */
	private float willIncomes;
	/** 已结算天数 */
	private int incomeDays;
	/** 代结算天数 */
	private int willIncomeDays;
	
	/** 财务记录id */
	private int id;
	/** 是否结算 0: 未结算 1: 已结算*/
	private int settled;
	/** 日期 */
	private String day;
	/** 总收益*/
	private float income;
	
	/** 财务记录实体列表集合 */
	private Group<FinancialInfo> financialInfoList;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public float getIncomes() {
		return incomes;
	}
	public void setIncomes(float incomes) {
		this.incomes = incomes;
	}
	public float getWillIncomes() {
		return willIncomes;
	}
	public void setWillIncomes(float willIncomes) {
		this.willIncomes = willIncomes;
	}
	public int getIncomeDays() {
		return incomeDays;
	}
	public void setIncomeDays(int incomeDays) {
		this.incomeDays = incomeDays;
	}
	public int getWillIncomeDays() {
		return willIncomeDays;
	}
	public void setWillIncomeDays(int willIncomeDays) {
		this.willIncomeDays = willIncomeDays;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Returned unchecked; values other than 0 and 1 pass through unchanged.
	 */
	public int getSettled() {
		return settled;
	}
	public void setSettled(int settled) {
		this.settled = settled;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public float getIncome() {
		return income;
	}
	public void setIncome(float income) {
		this.income = income;
	}
	/**
	 * Returns the stored group itself, so the caller's changes show up in this object; it is null
	 * until setFinancialInfoList is called.
	 */
	public Group<FinancialInfo> getFinancialInfoList() {
		return financialInfoList;
	}
	public void setFinancialInfoList(Group<FinancialInfo> financialInfoList) {
		this.financialInfoList = financialInfoList;
	}

}
