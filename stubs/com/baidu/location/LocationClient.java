/*
 * Stand-in for the Baidu location SDK (a device): on start, and then every scan span, hands the
 * listener a fix at the position set by the system property "location.fix" ("lat,lng,address"),
 * or at default coordinates.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mFix = new Runnable() {
        @Override
        public void run() {
            // Reads the fix from this system property instead of locating the device, as the Baidu
            // client does.
            String[] fix = System.getProperty("location.fix", "31.2304,121.4737,上海市黄浦区人民大道").split(",", 3);
            BDLocation location = new BDLocation(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]), fix.length > 2 ? fix[2] : "");
            for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
                l.onReceiveLocation(location);
            }
            if (mStarted && mOption.getScanSpan() >= 1000) {
                // a listener that set a new option has scheduled the next fix already: one at a time
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, mOption.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
        if (mStarted) {
            mHandler.removeCallbacks(mFix);
            mHandler.postDelayed(mFix, Math.max(option.getScanSpan(), 0));
        }
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mFix);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mFix);
    }
}
