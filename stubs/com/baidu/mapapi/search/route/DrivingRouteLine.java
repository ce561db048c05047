/* Stand-in for the Baidu Map SDK's route search: one planned route, straight legs between its points. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine {
    private final List<LatLng> points;

    DrivingRouteLine(List<LatLng> points) {
        this.points = points;
    }

    public RouteNode getStarting() {
        return new RouteNode(points.get(0));
    }

    public RouteNode getTerminal() {
        return new RouteNode(points.get(points.size() - 1));
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /** Metres along the straight legs. */
    public int getDistance() {
        // Straight-line sum, not the road distance the real route reports.
        double d = 0;
        for (int i = 1; i < points.size(); i++) {
            d += points.get(i - 1).distanceTo(points.get(i));
        }
        return (int) Math.round(d);
    }
}
