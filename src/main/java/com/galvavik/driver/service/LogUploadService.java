package com.galvavik.driver.service;

import android.app.IntentService;
import android.content.Intent;

public class LogUploadService extends IntentService {
    private static final String TAG = "LogUploadService";
    /**
     * It has no no-argument constructor, so the system cannot create this service from the
     * manifest.
     */
    public LogUploadService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
