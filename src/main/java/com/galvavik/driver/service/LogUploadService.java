/*
 * An IntentService: each start intent is queued and handed to onHandleIntent on one worker thread,
 * which here does nothing with it.
 */
package com.galvavik.driver.service;

import android.app.IntentService;
import android.content.Intent;

public class LogUploadService extends IntentService {
    private static final String TAG = "LogUploadService";
    /** The system creates the service through this one. */
    public LogUploadService() {
        super(TAG);
    }

    public LogUploadService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
