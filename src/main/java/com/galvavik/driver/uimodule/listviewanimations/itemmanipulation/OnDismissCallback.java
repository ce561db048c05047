/*
 * Notifies that items of an AbsListView were dismissed, given their positions.
 */
package com.galvavik.driver.uimodule.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

public interface OnDismissCallback {

    void onDismiss(AbsListView listView, int[] reverseSortedPositions);

}
