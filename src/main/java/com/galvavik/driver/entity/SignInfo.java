/*
 * Holds two int amounts, cash and integral, with plain setters and getters; both default to 0.
 */
package com.galvavik.driver.entity;

public class SignInfo {
	
	private int cash;
	private int integral;
	
	public void setCash(int cash) {
		this.cash = cash;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public int getCash() {
		return cash;
	}

	public int getIntegral() {
		return integral;
	}

}
