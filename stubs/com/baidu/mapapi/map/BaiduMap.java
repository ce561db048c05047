/*
 * Stand-in for the Baidu Map SDK (a renderer, not served): keeps the overlays, listeners, centre
 * and info window it is given, and shows an info window's view inside the MapView.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final MapView mView;
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private OnMarkerClickListener mMarkerListener;
    private OnMapClickListener mMapClickListener;
    private LatLng mCenter;
    private InfoWindow mInfoWindow;
    private float mMaxZoom = 21, mMinZoom = 3;

    BaiduMap(MapView view) {
        mView = view;
    }

    /**
     * Zoom limits are only stored in this stub, which never zooms; the SDK keeps the map's zoom
     * within them.
     */
    public void setMaxAndMinZoomLevel(float max, float min) {
        mMaxZoom = max;
        mMinZoom = min;
    }

    public void clear() {
        mOverlays.clear();
        hideInfoWindow();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        mOverlays.add(overlay);
        return overlay;
    }

    public void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    /**
     * The centre changes at once with no animation, unlike the SDK.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mCenter = update.target;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    /** What a tap on a marker does on the device. */
    public boolean clickMarker(Marker marker) {
        return mMarkerListener != null && mMarkerListener.onMarkerClick(marker);
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        mInfoWindow = window;
        final View v = window.descriptor.view;
        if (v != null) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            if (window.listener != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mInfoWindow.listener.onInfoWindowClick();
                    }
                });
            }
            // The view is added to the frame unplaced: the window's point and offset are ignored
            // here, while the SDK draws it above that point.
            mView.addView(v);
        }
    }

    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null && mInfoWindow.descriptor.view != null) {
            mView.removeView(mInfoWindow.descriptor.view);
        }
        mInfoWindow = null;
    }
}
