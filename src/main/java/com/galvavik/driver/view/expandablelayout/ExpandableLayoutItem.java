/*
 * When inflation finishes, inserts its own arrow ImageView after the header and makes the header
 * toggle an opened flag. The flag sets the visibility of every child from index 2 on. Items start
 * closed, so the body is hidden right after inflation.
 */
package com.galvavik.driver.view.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row whose first child is its header, with an arrow, and whose other children show only while
 * it is opened. Tapping the header opens or closes it.
 */
public class ExpandableLayoutItem extends LinearLayout {

    private final ImageView mImg;
    private boolean mOpened;

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mImg = new ImageView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With a header the arrow goes to index 1, which is why update starts at index 2; with no
        // children the arrow becomes child 0 and nothing can be tapped.
        addView(mImg, getChildCount() > 0 ? 1 : 0);
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpened) {
                        hide();
                    } else {
                        show();
                    }
                }
            });
        }
        update();
    }

    public ImageView getImg() {
        return mImg;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void show() {
        mOpened = true;
        update();
    }

    public void hide() {
        mOpened = false;
        update();
    }

    private void update() {
        // Indexes 0 and 1 hold the header and the arrow, so these two stay visible whether the
        // item is opened or closed.
        for (int i = 2; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(mOpened ? VISIBLE : GONE);
        }
    }
}
