/*
 * Keeps one ViewState and re-checks every child after inflation and on each state change, leaving
 * visible only the children that match the state and setting the rest GONE.
 */
package com.galvavik.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one state of a screen: the content (its untagged children), or the child tagged
 * "loading", "empty" or "error".
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, EMPTY, ERROR
    }

    private ViewState mState = ViewState.CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewState getViewState() {
        return mState;
    }

    public void setViewState(ViewState state) {
        mState = state;
        updateChildren();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateChildren();
    }

    private void updateChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            // An untagged child shows only in CONTENT, and a tag matches by its text ignoring
            // case, so a tag of "Loading" shows only in LOADING.
            boolean visible = tag == null ? mState == ViewState.CONTENT : tag.toString().equalsIgnoreCase(mState.name());
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
