/*
 * Ignores the received intent's action and extras, and starts LogUploadService on every broadcast.
 */
package com.galvavik.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvavik.driver.service.LogUploadService;

/**
 * 收到广播时以 LogUploadService 为目标发起启动
 */
public class SPDReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context,Intent intent){
        // The service gets a new intent with no extras, not the one received here.
        context.startService(new Intent(context, LogUploadService.class));
    }
}
