/*
 * Adapts the map SDK's route-plan listener to a single callback: driving results are passed on
 * unchanged, while walking and transit results are dropped.
 */
package com.galvavik.driver.map;

import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

/**
 * Hands driving routes to the screen that asked for them.
 */
public class MyOnGetRoutePlanResultListener implements OnGetRoutePlanResultListener {

    /**
     * Implemented by the screen that started the search. It receives the result exactly as
     * delivered, so it must check the result itself, because nothing is filtered here.
     */
    public interface ActionCallback {
        void actionDrivingRoute(DrivingRouteResult result);
    }

    private final ActionCallback mCallback;

    public MyOnGetRoutePlanResultListener(ActionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        mCallback.actionDrivingRoute(result);
    }
}
