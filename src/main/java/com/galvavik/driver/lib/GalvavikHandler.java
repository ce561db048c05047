/*
 * Shows short toasts through the looper this handler is bound to: sendToastMsg queues a MSG_TOAST
 * message carrying the text, and handleMessage displays it.
 */
package com.galvavik.driver.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class GalvavikHandler extends Handler {

	public static final int MSG_TOAST = 1;

	private Context mAppContext;

	public GalvavikHandler(Context context) {
		mAppContext = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TOAST:
			String sToast_Msg = String.valueOf(msg.obj);
			Toast.makeText(mAppContext, sToast_Msg, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	public void sendToastMsg(String msg) {
		Message sMessage = obtainMessage(MSG_TOAST);
		sMessage.obj = msg;
		sendMessage(sMessage);
	}

	public void sendToastMsg(int msg) {
		// Resolves the resource id to text first, so an unknown id throws before anything is
		// queued.
		sendToastMsg(mAppContext.getResources().getString(msg));
	}

}
