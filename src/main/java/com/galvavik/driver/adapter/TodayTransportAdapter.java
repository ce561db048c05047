/*
 * Binds the waiting tasks to to_transport_task_item rows and passes taps on each row's call and
 * arrive buttons, with the row's position, to the ClickCallBack given at construction. Today's and
 * tomorrow's lists share this binding.
 */
package com.galvavik.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.entity.ToTransportTaskInfo;

/**
 * 待运输任务列表: each waiting task with its pickup, time and shipper, and buttons to call the
 * shipper and to report arrival.
 */
public class TodayTransportAdapter extends BaseAdapter {

    /**
     * Both methods receive the tapped button and the position of its row in the current data.
     */
    public interface ClickCallBack {
        void onCallViewClick(View v, int position);

        void onArriveViewClick(View v, int position);
    }

    private final LayoutInflater mInflater;
    private final ClickCallBack mCallBack;
    /**
     * Starts empty so the list shows no rows before setData.
     */
    private Group<ToTransportTaskInfo> mData = new Group<ToTransportTaskInfo>();

    public TodayTransportAdapter(Context context, ClickCallBack callBack) {
        mInflater = LayoutInflater.from(context);
        mCallBack = callBack;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw,
     * and null would make getCount throw.
     */
    public void setData(Group<ToTransportTaskInfo> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.to_transport_task_item, parent, false);
        }
        ToTransportTaskInfo info = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_address_title)).setText(info.getAddrTitle());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(info.getAddress());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getFtime());
        ((TextView) convertView.findViewById(R.id.tv_shiper)).setText(info.getShipper());
        // Listeners are set on every bind so a recycled row reports its new position, not the one
        // it was first built for.
        convertView.findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onCallViewClick(v, position);
            }
        });
        convertView.findViewById(R.id.btn_arrive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onArriveViewClick(v, position);
            }
        });
        return convertView;
    }
}
