package com.galvavik.driver.adapter;

import android.content.Context;

/**
 * 已结算收入: the same rows as the unsettled ones.
 */
public class DoneCheckoutAdapter extends TodoCheckoutAdapter {

    public DoneCheckoutAdapter(Context context) {
        super(context);
    }
}
