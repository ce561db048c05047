/*
 * A touch listener that can also report whether a swipe is in progress.
 */
package com.galvavik.driver.uimodule.listviewanimations.itemmanipulation.swipedismiss;

import android.view.View;

public interface SwipeOnTouchListener extends View.OnTouchListener {

    public boolean isSwiping();
}
