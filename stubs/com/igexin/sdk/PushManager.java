/*
 * Stand-in for the Getui push SDK (a push service, not served): the client id is made once and
 * kept in the app's preferences, and handed to the app when the service starts. A push is
 * delivered as the SDK would: a broadcast to the receiver with extra "action" 10001 and "payload"
 * bytes, or 10002 and "clientid".
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the service, which hands the client id to the app's receiver, as the SDK does once
     * it is registered: action "com.igexin.sdk.action." + the manifest's PUSH_APPID.
     */
    public void initialize(Context context) {
        try {
            String appId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
            Intent intent = new Intent("com.igexin.sdk.action." + appId).setPackage(context.getPackageName());
            intent.putExtra("action", 10002);
            intent.putExtra("clientid", getClientid(context));
            context.sendBroadcast(intent);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            // The SDK gets its client id from the Getui service; here it is a random 32-hex id
            // made on the device.
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).commit();
        }
        return cid;
    }
}
