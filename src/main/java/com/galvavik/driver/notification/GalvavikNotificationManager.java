/*
 * A lazily created singleton that wraps the system NotificationManager, taken from the application
 * context, to post and cancel status-bar notifications. notifyLogoutMessage builds a notification
 * from string resources and posts it under NOTIFICATION_ID_LOGOUT; tapping it opens the login
 * activity. logout cancels that same id, and cancel and cancelAll pass straight through to the
 * system service.
 */
package com.galvavik.driver.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.galvavik.driver.R;
import com.galvavik.driver.Galvavik;
import com.galvavik.driver.activity.LoginAcitivity;

public class GalvavikNotificationManager {
	private static final String TAG = GalvavikNotificationManager.class.getName();
	
	/**
	 * This fixed id is shared by notifyLogoutMessage and logout, so a new logout notice replaces
	 * the one shown before and logout removes it.
	 */
	public static final int NOTIFICATION_ID_LOGOUT = 11;
	
	private Context mContext;
	private NotificationManager mNotificationManager;
	
	private static GalvavikNotificationManager mGalvavikNotificationManager;
	
	/**
	 * The first call creates the instance and stores it in the static field; every later call
	 * returns that same object.
	 */
	public static GalvavikNotificationManager getInstance() {
		if (mGalvavikNotificationManager == null) {
			mGalvavikNotificationManager = new GalvavikNotificationManager();
		}
		return mGalvavikNotificationManager;
	}

	private GalvavikNotificationManager() {
		// Reads the application context, so Galvavik.getInstance() must already be set up before
		// the first getInstance() call here.
		this.mContext = Galvavik.getInstance().getApplicationContext();
		
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}
	
	public void logout() {
		// These null checks cover getSystemService having returned null.
		if (mNotificationManager != null) {
			mNotificationManager.cancel(NOTIFICATION_ID_LOGOUT);
		}
	}
	
	public void cancel(int notificationId) {
		if (mNotificationManager != null) {
			mNotificationManager.cancel(notificationId);
		}
	}
	
	public void cancelAll() {
		if (mNotificationManager != null) {
			mNotificationManager.cancelAll();
		}
	}
	
	public void notifyLogoutMessage() {
		String title = mContext.getString(R.string.push_logout_message_title); // 设置通知栏标题
		String twotitle = mContext.getString(R.string.push_logout_message); // 设置通知栏内容
		String tickerText = mContext.getString(R.string.push_message_title); // 显示在状态栏
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
		
		//启动指定的Activity
		Intent resultIntent = new Intent(mContext, LoginAcitivity.class);
		
		// 创建PendingIntent对象 设置通知
		PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Auto-cancel removes the notification once the user taps it, and the content intent then
		// launches the login activity.
		NotificationCompat.Builder mBuilder =
		    new NotificationCompat.Builder(mContext)
		    .setSmallIcon(R.drawable.spd_ic_notification_message)
		    .setLargeIcon(bm)
		    .setTicker(tickerText)
		    .setContentTitle(title)
		    .setContentText(twotitle)
		    .setAutoCancel(true)
		    .setContentIntent(resultPendingIntent);
		// This sets the flag on a notification that is thrown away; the one posted next comes from
		// a second getNotification() call, and setAutoCancel has set the flag there already.
		mBuilder.getNotification().flags |=  Notification.FLAG_AUTO_CANCEL;
		// Posting under the fixed id replaces any logout notification that is already showing.
		mNotificationManager.notify(NOTIFICATION_ID_LOGOUT, mBuilder.getNotification());
	}
	

}
