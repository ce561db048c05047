package com.galvavik.driver.ui.popview.popview.basepopview;

/**
 * A pop-up that Back does not close: only its own buttons do.
 */
public abstract class SPDNoBackPopView extends SPDPopView {

    /**
     * Empty, and it does not call super, so Back does nothing.
     */
    @Override
    public void onBackPressed() {
    }
}
