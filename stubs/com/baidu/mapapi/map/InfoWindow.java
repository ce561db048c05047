/* Stand-in for the Baidu Map SDK: a view shown above a point. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor descriptor;
    final LatLng position;
    final OnInfoWindowClickListener listener;

    /**
     * yOffset is dropped here; the real window is shifted by it.
     */
    public InfoWindow(BitmapDescriptor descriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.descriptor = descriptor;
        this.position = position;
        this.listener = listener;
    }
}
