/* Stand-in for the Baidu Map SDK: an icon for a marker or info window. */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    public final int resId;
    public final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }
}
