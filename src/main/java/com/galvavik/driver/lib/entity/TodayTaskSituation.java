package com.galvavik.driver.lib.entity;

public class TodayTaskSituation implements GalvavikType {

	/**
	 * Defaults to 0 until setState is called; not range-checked.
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
	
	/**待代运输的任务*/
	private int todo;
	
	/**运输中*/
	private int doing;
	
	/**计费里程*/
	private int miles;
	
	/**接货任务*/
	private int pickup;
	
	/**任务里程*/
	private int taskMiles;
	
	/**任务接货*/
	private int taskPickups;
	
	/**加价里程*/
	private int extraMiles;
	
	/**加价接单次数*/
	private int extraPickup;
	
	/**完成任务数*/
	private int finish;

	/**正在服务任务数*/
	private int onserving;

	/**当天开始时间*/
	private long startTime;

	/**工作时长，单位秒*/
	private long workTime;

	public int getTodo() {
		return todo;
	}
	public void setTodo(int todo) {
		this.todo = todo;
	}
	public int getDoing() {
		return doing;
	}
	public void setDoing(int doing) {
		this.doing = doing;
	}
	public int getMiles() {
		return miles;
	}
	public void setMiles(int miles) {
		this.miles = miles;
	}
	public int getPickup() {
		return pickup;
	}
	public void setPickup(int pickup) {
		this.pickup = pickup;
	}
	public int getTaskMiles() {
		return taskMiles;
	}
	public void setTaskMiles(int taskMiles) {
		this.taskMiles = taskMiles;
	}
	public int getTaskPickups() {
		return taskPickups;
	}
	public void setTaskPickups(int taskPickups) {
		this.taskPickups = taskPickups;
	}
	public int getExtraMiles() {
		return extraMiles;
	}
	public void setExtraMiles(int extraMiles) {
		this.extraMiles = extraMiles;
	}
	public int getExtraPickup() {
		return extraPickup;
	}
	public void setExtraPickup(int extraPickup) {
		this.extraPickup = extraPickup;
	}
	public int getFinish() {
		return finish;
	}
	public void setFinish(int finish) {
		this.finish = finish;
	}
	public int getOnserving() {
		return onserving;
	}

	public void setOnserving(int onserving) {
		this.onserving = onserving;
	}

	/**
	 * Stored as given; no unit is stated or converted here.
	 */
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Seconds, so 9000 means 2 h 30 min (9000 / 3600 = 2, remainder 1800 s = 30 min); the caller
	 * must convert it for display.
	 */
	public long getWorkTime() {
		return workTime;
	}

	public void setWorkTime(long workTime) {
		this.workTime = workTime;
	}

}
