/*
 * Contract for receiving the AbsListView an object should work with.
 */
package com.galvavik.driver.uimodule.listviewanimations;

import android.widget.AbsListView;

public interface ListViewSetter {
    public void setAbsListView(AbsListView listView);

}
