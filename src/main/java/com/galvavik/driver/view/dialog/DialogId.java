/*
 * Holds fixed integer identifiers for dialogs as public constants.
 */
package com.galvavik.driver.view.dialog;

public class DialogId {

	/** 
	 * 抢单成功播报语音 
	 */
	public static final int DIALOG_VOICE_BROCAST = 10003;

	/** 
	 * 抢单抢单成功 
	 */
	public static final int DIALOG_GRAB_ORDER_SUCCESS = 10004;

}
