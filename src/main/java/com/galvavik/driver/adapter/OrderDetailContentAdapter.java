/*
 * Shows the header information of a task's orders, one order_detail_header row per OrderEntity.
 * setOrderListEntity replaces the list that getCount, getItem and getView read. getView reuses
 * rows through a ViewHolder stored in the view's tag. It fills the order id, pickup time, shipper
 * and volume text, and shows the customer note pair only when the order has a description.
 */
package com.galvavik.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavik.driver.R;
import com.galvavik.driver.entity.task.TaskDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表头信息
 */
public class OrderDetailContentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so the list shows no rows until a list is set.
     */
    private List<TaskDetail.OrderEntity> mRinfoEntities;

    public OrderDetailContentAdapter(Context context) {
        mContext         = context;
        mInflater        = LayoutInflater.from(context);
        mRinfoEntities   = new ArrayList<>();
    }

    /**
     * 设置订单列表头信息
     */
    public void setOrderListEntity(List<TaskDetail.OrderEntity> rinfoEntities) {
        // Empties the previously supplied list in place, unless it is the one passed again, then
        // keeps the new one by reference. A null argument makes getCount throw, and the caller
        // must trigger the refresh.
        if (mRinfoEntities != rinfoEntities) {
            mRinfoEntities.clear();
        }
        mRinfoEntities = rinfoEntities;
    }

    @Override
    public int getCount() {
        return mRinfoEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mRinfoEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder was stored in the tag when the row was first inflated, so a recycled row
        // skips the view lookups.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.order_detail_header, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // A position outside the current list throws here. The list must not change between
        // getCount and getView.
        TaskDetail.OrderEntity orderEntity = mRinfoEntities.get(position);

        holder.mTvOrderId.setText(orderEntity.oid);
        holder.mTvPickupTime.setText(orderEntity.stime1);
        holder.mTvShiper.setText(orderEntity.shipper);
        holder.mTvTotalVolume.setText(orderEntity.volume);
        // Both note views are hidden on every bind, so a recycled row from an order with a note
        // does not keep showing it.
        holder.mTvUserLeaveFlag.setVisibility(View.GONE);
        holder.mTvUserLeave.setVisibility(View.GONE);

        // TextUtils.isEmpty is true for both null and an empty string, so either keeps the note
        // hidden. A single space counts as text and shows the note.
        if (!TextUtils.isEmpty(orderEntity.descs) && orderEntity.descs.length() > 0) {
            holder.mTvUserLeaveFlag.setVisibility(View.VISIBLE);
            holder.mTvUserLeave.setVisibility(View.VISIBLE);
            holder.mTvUserLeave.setText(orderEntity.descs);
        }
        return convertView;
    }

    /**
     * Static nested class, so holding it keeps no reference to the adapter; its fields are filled
     * by ButterKnife.inject through the matching injector.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_order_id)
        TextView mTvOrderId;
        @InjectView(R.id.lin_order_id)
        LinearLayout mLinOrderId;
        @InjectView(R.id.tv_order_income)
        TextView mTvOrderIncome;
        @InjectView(R.id.tv_pickup_time)
        TextView mTvPickupTime;
        @InjectView(R.id.tv_shiper)
        TextView mTvShiper;
        @InjectView(R.id.tv_total_volume)
        TextView mTvTotalVolume;
        @InjectView(R.id.tv_cargo_amount)
        TextView mTvCargoAmount;
        @InjectView(R.id.lin_goods_count)
        LinearLayout mLinGoodsCount;
        @InjectView(R.id.tv_delivery_number)
        TextView mTvDeliveryNumber;
        @InjectView(R.id.tv_user_leave_flag)
        TextView mTvUserLeaveFlag;
        @InjectView(R.id.tv_user_leave)
        TextView mTvUserLeave;
        @InjectView(R.id.ll_order_base)
        LinearLayout mLlOrderBase;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


    private static final int PAY_ONLINE  = 1;
    private static final int PAY_LATER   = 2;
}
