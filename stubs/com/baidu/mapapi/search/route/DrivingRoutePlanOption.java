/* Stand-in for the Baidu Map SDK's route search: start, stops and end of a driving route. */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;
    List<PlanNode> passBy = new ArrayList<PlanNode>();

    public DrivingRoutePlanOption from(PlanNode node) {
        from = node;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> nodes) {
        if (nodes != null) {
            passBy = nodes;
        }
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode node) {
        to = node;
        return this;
    }
}
