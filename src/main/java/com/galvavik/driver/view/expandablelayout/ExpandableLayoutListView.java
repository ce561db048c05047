/*
 * A plain ListView that adds nothing beyond the constructor used when inflating from XML.
 */
package com.galvavik.driver.view.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list that holds ExpandableLayoutItem rows.
 */
public class ExpandableLayoutListView extends ListView {

    public ExpandableLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
