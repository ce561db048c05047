/*
 * Stand-in for the Baidu navigation SDK (a navigator, not rebuilt): the engine always starts, and
 * launching hands the route's two points to the app's navigator screen through the listener.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {

    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle config);

        void onJumpToDownloader();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Activity activity, String sdcardDir, BNaviEngineManager.NaviEngineInitListener listener, LBSAuthManagerListener authListener) {
        if (listener != null) {
            // Success is reported at once on the calling thread, whereas the SDK starts its engine
            // in the background.
            listener.engineInitStart();
            listener.engineInitSuccess();
        }
        if (authListener != null) {
            authListener.onAuthResult(0, "");
        }
    }

    public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int calcMode, boolean isGPSNav, int strategy, OnStartNavigationListener listener) {
        Bundle config = new Bundle();
        config.putDouble("startLng", start.getLongitude());
        config.putDouble("startLat", start.getLatitude());
        config.putString("startName", start.getName());
        config.putDouble("endLng", end.getLongitude());
        config.putDouble("endLat", end.getLatitude());
        config.putString("endName", end.getName());
        // calcMode, isGPSNav and strategy are ignored in this stub, and onJumpToDownloader is
        // never called.
        listener.onJumpToNavigator(config);
    }
}
