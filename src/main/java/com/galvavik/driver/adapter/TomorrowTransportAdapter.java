package com.galvavik.driver.adapter;

import android.content.Context;

/**
 * 明日任务列表: the same rows as today's.
 */
public class TomorrowTransportAdapter extends TodayTransportAdapter {

    /**
     * Same rows and callbacks as today's, with positions indexing tomorrow's data.
     */
    public TomorrowTransportAdapter(Context context, ClickCallBack callBack) {
        super(context, callBack);
    }
}
