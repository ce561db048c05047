package com.galvavik.driver.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.util.ServiceUtil;

/**
 * The app's background service: it keeps itself alive with the repeating alarm and sets the
 * daily log-upload alarm; bound, it hands itself out through LocalBinder.
 */
public class GalvavikService extends com.galvavik.driver.lib.service.GalvavikService {

    public class LocalBinder extends Binder {
        public GalvavikService getService() {
            return GalvavikService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on every creation, so a service the system restarts sets both alarms again.
        ServiceUtil.invokeKeepService(this);
        ServiceUtil.setUploadFileAlarm(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates a sticky service after killing it, which runs onCreate again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Stops the alarms and the service; clearSession also ends the stored logins, main and older. */
    public void logout(boolean clearSession) {
        // Both alarms are cancelled before stopSelf so neither can bring the service back.
        ServiceUtil.cancleAlarmManager(this);
        ServiceUtil.cancleUploadFileAlarm(this);
        if (clearSession) {
            LoginUserPreference.getInstance().logout();
            // the older screens read the older session
            UserInfo.getInstances().logout();
            // The cleared older session is saved so that a restart does not restore it.
            AppInitializer.getInstance().getUserInfoPreference().save();
        }
        stopSelf();
    }
}
