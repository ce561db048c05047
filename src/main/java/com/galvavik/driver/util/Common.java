package com.galvavik.driver.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.android.common.util.AndroidUtils;
import com.galvavik.android.common.util.DateFormat;
import com.galvavik.android.common.util.SPDActivityManager;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.driver.Galvavik;
import com.galvavik.driver.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 公共方法 shared by the screens, services and pop-ups.
 */
public class Common {

    private static final String TAG = "Common";
    /** Seconds a countdown started by startCountDownThread runs. */
    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * Start time of each countdown, keyed by flag, on the elapsed-realtime clock so changes to the
     * wall clock don't shift it. The shown code never removes an entry.
     */
    private static final Map<Long, Long> COUNTDOWN_START = new HashMap<Long, Long>();

    /** Renews the older screens' session (they are its only callers). */
    public static void autoLogin() {
        com.galvavik.driver.lib.util.Common.autoLogin();
    }

    public static void call(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in. The driver still places the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // This flag lets a context that is not an activity start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean checkNetWorkState() {
        ConnectivityManager cm = (ConnectivityManager) Galvavik.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean checkNetWorkStateWithToast(Context context) {
        boolean ok = checkNetWorkState();
        if (!ok) {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

    public static void cleanSharedPreference(Context context) {
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // The file name without ".xml" is the preferences name, and every file found there
                // is cleared.
                String name = f.getName().replace(".xml", "");
                // commit writes synchronously, so the files are already empty when the logout
                // below runs.
                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
        LoginUserPreference.getInstance().logout();
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5, which becomes
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String formatDate(long time, String format) {
        return DateFormat.formatDate(time, format);
    }

    /** Formats a time given in milliseconds. */
    public static String formatDates(long time, String format) {
        return DateFormat.formatDate(time, format);
    }

    /** Starts (again) the countdown kept under this flag. */
    public static void startCountDownThread(long flag) {
        // Starting a flag again overwrites its start, which gives a full 60 seconds once more.
        COUNTDOWN_START.put(flag, SystemClock.elapsedRealtime());
    }

    /** Seconds left on the countdown under this flag, or -1 once it has run out. */
    public static int getCount(long flag) {
        Long start = COUNTDOWN_START.get(flag);
        if (start == null) {
            return -1;
        }
        // Whole seconds only. Started 25.4 s ago gives 60 - 25 = 35; at 60 s or later the result
        // is -1, never 0.
        int left = COUNTDOWN_SECONDS - (int) ((SystemClock.elapsedRealtime() - start) / 1000);
        return left > 0 ? left : -1;
    }

    /**
     * Shows the picture at the url in the view, with the placeholder of its kind until it arrives:
     * 0 the driving licence, 1 the vehicle licence, else a portrait.
     */
    public static void getDrawable(AsyncImageLoader loader, String url, final ImageView view, int kind) {
        // The placeholder is set first so a reused view does not keep showing its old picture
        // while loading.
        view.setImageResource(kind == 0 ? R.drawable.ic_driver_license_photo : kind == 1 ? R.drawable.ic_vehicle_license_photo : R.drawable.ic_head);
        loader.loadDrawable(url, view);
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static String getSdcardDir() {
        return AndroidUtils.getSdDirectory();
    }

    public static String getSoftwareVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Returns an empty string when the package info cannot be read.
            return "";
        }
    }

    /** The moment, in milliseconds, that lies the given number of hours from now. */
    public static long getTimeLose(int hours) {
        // 3600000 ms per hour, with a long factor so large hour counts don't overflow int. For
        // example, 2 hours adds 7200000.
        return System.currentTimeMillis() + hours * 3600000L;
    }

    /** Class name of the app's foreground activity, or "" when there is none. */
    public static String getTopActivity(Context context) {
        Activity top = SPDActivityManager.currentActivity();
        return top == null ? "" : top.getClass().getName();
    }

    /** Reads a photo scaled down so that its longer side is at most 1280 pixels. */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size, with no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side fits. For example, a 4000 px side needs sample
        // 4 and comes out at 1000 px.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // A power-of-two sample is one the decoder applies exactly.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider counts as on.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isSDCardAvailable() {
        return AndroidUtils.isSDCardAvailable();
    }

    /** Starts the installer on a downloaded package. */
    public static void openFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This MIME type of an Android package makes the installer handle the file.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        Galvavik.getInstance().startActivity(intent);
    }

    public static void openGPS(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Parses the server's "lng,lat". */
    public static LatLng parserLatLog(String poi) {
        String[] parts = poi.split(",");
        // LatLng takes latitude first but the server sends longitude first, so the parts are
        // swapped. "120.1,30.2" gives lat 30.2 and lng 120.1. Input without a comma throws.
        return new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
    }

    /** Saves the picture as a JPEG in the temp folder under the given name and returns its path. */
    public static String savePhoto(Bitmap bitmap, String name) {
        File dir = new File(Const.PATH_DIR_TEMP);
        dir.mkdirs();
        // Only the last path part of name is kept, so the file always lands in the temp folder.
        File file = new File(dir, new File(name).getName());
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            SPDLog.e(TAG, "savePhoto", e);
        }
        return file.getAbsolutePath();
    }

    /** Alerts the driver to a pushed order: vibrates, plays the sound, lights and unlocks the screen. */
    public static void shakingVoiceBrightScreenUnlock(String soundName) {
        Galvavik app = Galvavik.getInstance();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // The pattern waits 100 ms, vibrates 400, waits 100, then vibrates 400; -1 means it
            // does not repeat.
            vibrator.vibrate(new long[]{100, 400, 100, 400}, -1);
        }
        app.playSound(soundName);
        // The lock is held at most 10 seconds, after which it is released.
        app.getWakelock().acquire(10000);
        KeyguardManager.KeyguardLock lock = app.getKeyguardLock();
        lock.disableKeyguard();
    }

    /** Shows the message at the top of the given layout of the activity for three seconds. */
    public static void showNotify(Activity activity, int layoutId, String message) {
        final ViewGroup layout = (ViewGroup) activity.findViewById(layoutId);
        // When the activity has no such layout, nothing is shown.
        if (layout == null) {
            return;
        }
        final TextView tip = new TextView(activity);
        tip.setText(message);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundResource(R.color.blue);
        // Index 0 places the tip above the layout's other children.
        layout.addView(tip, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Uses the main looper so the removal runs on the UI thread after 3000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.removeView(tip);
            }
        }, 3000);
    }
}
