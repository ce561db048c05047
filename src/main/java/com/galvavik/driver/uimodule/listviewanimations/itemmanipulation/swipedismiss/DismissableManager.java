/*
 * Decides for each item, by id and position, whether it may be dismissed.
 */
package com.galvavik.driver.uimodule.listviewanimations.itemmanipulation.swipedismiss;

public interface DismissableManager {

    public abstract boolean isDismissable(long itemId, int position);
}
