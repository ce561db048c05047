/*
 * Supplies custom markers and line color for a Baidu driving-route overlay. Callers set drawable
 * resource ids and a color through the setters, and the overridden getters return those values in
 * place of the defaults. The start and terminal marker getters return null unless their id is
 * positive. The line color falls back to the base class while it still holds the -1 sentinel.
 */
package com.galvavik.driver.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;

import java.util.List;

/**
 * 设置自定义图标
 */
public class MyDrivingRouteOverlay extends DrivingRouteOverlay {
    private int startIconId;
    private int endIconId;
    /**
     * -1 means no custom color. Any other value is returned as the color itself, so the int -1
     * (opaque white, 0xFFFFFFFF) cannot be chosen as a color.
     */
    private int lineColorId = -1;
    private int textIconId;

    public MyDrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public int getStartIconId() {
        return startIconId;
    }

    public void setStartIconId(int startIconId) {
        this.startIconId = startIconId;
    }

    public int getEndIconId() {
        return endIconId;
    }

    public void setEndIconId(int ensIconId) {
        this.endIconId = ensIconId;
    }

    public int getLineColorId() {
        return lineColorId;
    }

    public void setLineColorId(int lineColorId) {
        this.lineColorId = lineColorId;
    }

    public int getTextIconId() {
        return textIconId;
    }

    public void setTextIconId(int textIconId) {
        this.textIconId = textIconId;
    }

    @Override
    public BitmapDescriptor getStartMarker() {
        // Ids of 0 or below count as unset, and then no resource is loaded.
        if (startIconId > 0) {
            return BitmapDescriptorFactory.fromResource(startIconId);
        }

        return null;
    }
    @Override
    public int getLineColor() {
        if (lineColorId != -1) {
            return lineColorId;
        } else {
            return super.getLineColor();
        }
    }

    @Override
    public List<BitmapDescriptor> getCustomTextureList() {
        return super.getCustomTextureList();
    }
    /**
     * 覆写此方法以改变默认终点图标
     * @return 自定义终点图标
     */
    @Override
    public BitmapDescriptor getTerminalMarker(){
        // The same positive-id rule as the start marker applies here.
        if (endIconId > 0) {
            return BitmapDescriptorFactory.fromResource(endIconId);
        }

        return null;
    }
}
