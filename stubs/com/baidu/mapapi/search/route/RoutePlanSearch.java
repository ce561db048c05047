/*
 * Stand-in for the Baidu Map SDK's route search (an online navigator): plans straight legs
 * through the given nodes and delivers the result on the main looper.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private OnGetRoutePlanResultListener mListener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        List<LatLng> points = new ArrayList<LatLng>();
        if (option.from == null || option.to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            points.add(option.from.location);
            for (PlanNode n : option.passBy) {
                points.add(n.location);
            }
            points.add(option.to.location);
            // A single route whose points are just the given nodes; the SDK can return several
            // routes that follow roads.
            result.lines.add(new DrivingRouteLine(points));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
        // This is true even without a start or end.
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
