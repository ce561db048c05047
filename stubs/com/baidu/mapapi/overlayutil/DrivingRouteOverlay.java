/*
 * Stand-in for the driving-route overlay Baidu ships as sample code: a marker at each point of the
 * route, the start and end with the icons the subclass gives.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mRouteLine == null) {
            return options;
        }
        List<LatLng> points = mRouteLine.getPoints();
        for (int i = 0; i < points.size(); i++) {
            // Every point gets a marker and no polyline is drawn, unlike the sample overlay, which
            // joins the route with a line in getLineColor's colour.
            BitmapDescriptor icon = i == 0 ? getStartMarker() : i == points.size() - 1 ? getTerminalMarker() : null;
            options.add(new MarkerOptions().position(points.get(i)).icon(icon));
        }
        return options;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public int getLineColor() {
        return 0;
    }

    public List<BitmapDescriptor> getCustomTextureList() {
        return new ArrayList<BitmapDescriptor>();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
