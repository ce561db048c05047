/*
 * Bundles helpers for the older classes. Most delegate to the main Common or to the shared date
 * and file utilities. autoLogin renews the stored session on a background thread through the older
 * API.
 */
package com.galvavik.driver.lib.util;

import android.content.Context;

import com.galvavik.android.common.util.DateFormat;
import com.galvavik.android.common.util.FileUtil;
import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.lib.controller.GalvavikClientHttpApi;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.log.Log;
import com.galvavik.lib.sharepreference.UserInfoPreference;

import java.io.File;

/**
 * 公共方法 of the older classes.
 */
public class Common {

    private static final String TAG = "Common";

    /**
     * Renews the stored session with its refresh token, in the background; a refused refresh ends
     * the session.
     */
    public static void autoLogin() {
        // A new thread is used because refreshToken makes a network call, which Android forbids on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfoPreference pre = AppInitializer.getInstance().getUserInfoPreference();
                UserInfo user = pre.getUserInfo();
                try {
                    UserInfo renewed = GalvavikClientHttpApi.getInstance().refreshToken(user.getRtoken(), user.getUid());
                    // A null reply or any state other than 1 counts as refused, and so does any
                    // exception caught below.
                    if (renewed == null || renewed.getState() != 1) {
                        user.logout();
                    }
                } catch (Exception e) {
                    Log.error(TAG, "autoLogin", e);
                    user.logout();
                }
                // Saved in every outcome, so a logout made above is written to the preference.
                pre.save();
            }
        }).start();
    }

    public static boolean checkNetWorkState() {
        return com.galvavik.driver.util.Common.checkNetWorkState();
    }

    public static void copy(File from, File to) {
        try {
            // Copy failures are only logged; the caller gets no signal that the file was not
            // copied.
            FileUtil.copy(from, to);
        } catch (Exception e) {
            Log.error(TAG, "copy", e);
        }
    }

    /** The day the given number of days from today, formatted. */
    public static String formatDate(int dayOffset, String format) {
        return DateFormat.formatDate(dayOffset, format);
    }

    public static String formatDate(long time, String format) {
        return DateFormat.formatDate(time, format);
    }

    public static String getSoftwareVersionName(Context context) {
        return com.galvavik.driver.util.Common.getSoftwareVersionName(context);
    }

    public static boolean isSDCardAvailable() {
        return com.galvavik.driver.util.Common.isSDCardAvailable();
    }
}
