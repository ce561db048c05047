/*
 * Static helpers around Android's ActivityManager and AlarmManager. One helper checks whether a
 * service is running. One pair schedules and cancels a wake-up that starts GalvavikService about
 * every three minutes, and another pair schedules and cancels a daily 20:00 broadcast. Each cancel
 * method rebuilds its PendingIntent with the same target, action, package, request code 0 and
 * flags as its scheduling method, because the alarm manager finds an alarm through an equal
 * PendingIntent. Changing only one side leaves the old alarm running.
 */
package com.galvavik.driver.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.galvavik.android.common.log.SPDLog;
import com.galvavik.driver.service.GalvavikService;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ServiceUtil {
    public static final String KEEP_SERVICE_ACTION = "com.galvavik.driver.service.GalvavikService.action";
    public static final int ELAPSED_TIME = 3 * 60 * 1000;

    /** Check if a service is running.
     * @param subClassName: Sub class name of the service to be checked.
     * @return true if the service is running
     */
    public static boolean isServiceRunning(Context mContext, String subClassName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the first 50 running services are scanned, and a match is a substring test. So
        // "GalvavikService" matches "com.galvavik.driver.service.GalvavikService" and any other
        // class name that contains it. A null or empty list returns false without logging.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(50);
        if (serviceList == null || (serviceList.size() < 1)) {
            isRunning = false;

            return isRunning;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().contains(subClassName)) {
                isRunning = true;
                break;
            }
        }

        SPDLog.d("ServiceUtil-AlarmManager", subClassName + " isRunning =  " + isRunning);

        return isRunning;
    }

    /** To register a background service, and start it periodically.
     */
    public static void invokeKeepService(Context mContext) {
        Intent serviceIntent = new Intent(mContext, GalvavikService.class);
        serviceIntent.setAction(KEEP_SERVICE_ACTION);

        PendingIntent pintent = null;
        try {
            pintent = PendingIntent.getService(mContext, 0, serviceIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            // ignored
        }

        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Fires first at the current wall-clock time and then about every 180000 ms. RTC_WAKEUP
        // wakes the device, and the inexact form lets the system shift the timing to batch alarms.
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ELAPSED_TIME, pintent);
    }

    /** To cancel a registered background service.
     */
    public static void cancleAlarmManager(Context mContext) {
        SPDLog.d("ServiceUtil-AlarmManager", "cancleAlarmManager to start ");

        Intent intent = new Intent(mContext, GalvavikService.class);
        intent.setAction(KEEP_SERVICE_ACTION);
        PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent); //取消警报
    }

    public static void setUploadFileAlarm(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.galvavik.driver.receiver.SPDReceiver");
        intent.setPackage(context.getPackageName());
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        // The delay to the next 20:00 is measured on the wall clock but added to elapsedRealtime,
        // because the alarm below uses ELAPSED_REALTIME_WAKEUP, which counts from boot.
        long firstTime = SystemClock.elapsedRealtime();

        // 每天20:00上传一次
        long systemTime = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The fields below are set in GMT+8 whatever the device zone is, so the target is 20:00 in
        // that zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectTime = calendar.getTimeInMillis();

        // 如果当前时间大于设置时间，那么从第二天执行
        if (systemTime > selectTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }

        long time = selectTime - systemTime;
        firstTime += time;

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // 每天重复一次
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,
                (AlarmManager.INTERVAL_DAY), sender);
    }

    public static void cancleUploadFileAlarm(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.galvavik.driver.receiver.SPDReceiver");
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }

}
