/*
 * Feeds a TaskDetail's route stops to a list view, one order_detail_item row per stop.
 * setOrderListEntity swaps the list that getCount, getItem and getView all read, and it does not
 * notify the view itself. getView reuses rows through a ViewHolder kept in the view's tag. Every
 * view that it shows only for some stops is reset on each call, because a recycled row still
 * carries the previous stop's state. Type 1 stops get the take icon, and type 2 stops get the
 * payment line and the service and receipt markers.
 */
package com.galvavik.driver.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavik.driver.R;
import com.galvavik.driver.entity.task.TaskDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情的收送货列表
 */
public class OrderDetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, and empty until the first set, so getCount starts at 0.
     */
    private List<TaskDetail.RouteEntity> mRinfoEntities;

    public OrderDetailAdapter(Context context) {
        mContext         = context;
        mInflater        = LayoutInflater.from(context);
        mRinfoEntities   = new ArrayList<>();
    }



    /**
     * 设置收送货列表
     */
    public void setOrderListEntity(List<TaskDetail.RouteEntity> rinfoEntities) {
        // The list currently held is cleared before the new reference is kept, so passing the same
        // list again leaves it empty. A null argument makes getCount throw.
        mRinfoEntities.clear();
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
        // The id is the position, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetailAdapter.ViewHolder holder;
        // A recycled row already carries its holder in the tag, so no lookups are repeated.
        if (convertView != null) {
            holder = (OrderDetailAdapter.ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.order_detail_item, parent, false);
            holder = new OrderDetailAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }

        TaskDetail.RouteEntity rinfoEntity = mRinfoEntities.get(position);


        // The send icon is set first so that a recycled type 1 row falls back to it; only type 1
        // switches to the take icon.
        holder.mTvAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_send, 0, 0, 0);
        if (rinfoEntity.type == 1) {
            holder.mTvAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_take, 0, 0, 0);
        }

        // INVISIBLE rather than GONE keeps the line's space. With three stops, only position 2
        // hides its connector.
        if (position == getCount() - 1) {
            holder.mTvLine.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvLine.setVisibility(View.VISIBLE);
        }

        holder.mTvOrderDescs.setText(rinfoEntity.address);
        if (rinfoEntity.type == 2) {
            holder.mTvPayType.setVisibility(View.VISIBLE);
            // payway 1 shows the prepaid text; every other payway shows the amount due.
            if (rinfoEntity.payway == PAY_ONLINE) {
                String pre_pay = mContext.getString(R.string.has_pre_pay);
                holder.mTvPayType.setText(pre_pay);
                holder.mTvPayType.setVisibility(View.VISIBLE);
            } else {
                // rpayPrice comes in fen and is shown in yuan with two decimals, 4550 as 45.50.
                String need_pay = mContext.getString(R.string.need_pay_new, String.format("%.2f", rinfoEntity.rpayPrice / 100.0));
                SpannableString spanStringAdd = new SpannableString(need_pay);
                int length = need_pay.length();
                // The first two characters are drawn at 30 pixels. A formatted string shorter than
                // two characters would make setSpan throw.
                spanStringAdd.setSpan(new AbsoluteSizeSpan(30), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTvPayType.setText(spanStringAdd);
            }
        } else {
            // A recycled row from a type 2 stop keeps no payment text.
            holder.mTvPayType.setVisibility(View.GONE);
        }

        // Both markers are hidden first, then shown only for type 2 stops whose flag equals 1.
        holder.mTvServer.setVisibility(View.GONE);
        holder.mTvReceipt.setVisibility(View.GONE);

        if (rinfoEntity.type == 2) {
            if (rinfoEntity.service == 1) {
                holder.mTvServer.setVisibility(View.VISIBLE);
            }

            if (rinfoEntity.receipt == 1) {
                holder.mTvReceipt.setVisibility(View.VISIBLE);
            }

        }

        // addrTitle is parsed as HTML, so markup in it styles the title text.
        holder.mTvAddress.setText(Html.fromHtml(rinfoEntity.addrTitle));

        return convertView;
    }

    /**
     * Inner class; its fields are filled by ButterKnife.inject through the matching injector.
     */
    public class ViewHolder {

        @InjectView(R.id.tv_address)
        TextView mTvAddress;
        @InjectView(R.id.tv_pay_type)
        TextView mTvPayType;
        @InjectView(R.id.tv_line)
        ImageView mTvLine;
        @InjectView(R.id.tv_order_descs)
        TextView mTvOrderDescs;
        @InjectView(R.id.tv_server)
        TextView mTvServer;
        @InjectView(R.id.tv_receipt)
        TextView mTvReceipt;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Compared against payway in getView.
     */
    private static final int PAY_ONLINE  = 1;
    private static final int PAY_LATER   = 2;
}
