/*
 * Binds each FinancialInfo to a checkout_item row showing its day and income; DoneCheckoutAdapter
 * reuses the same binding.
 */
package com.galvavik.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.lib.entity.FinancialInfo;
import com.galvavik.driver.lib.entity.Group;

/**
 * 未结算收入: one row a day with its income in yuan.
 */
public class TodoCheckoutAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Empty until setData, which swaps the list without notifying, so callers call
     * notifyDataSetChanged afterwards.
     */
    private Group<FinancialInfo> mData = new Group<FinancialInfo>();

    public TodoCheckoutAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(Group<FinancialInfo> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when no recycled row is given.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.checkout_item, parent, false);
        }
        // The income is divided by 100 and printed with two decimals; String.format uses the
        // default locale, so the separator may be a comma.
        FinancialInfo info = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_day)).setText(info.getDay());
        ((TextView) convertView.findViewById(R.id.tv_income)).setText(String.format("%.2f", info.getIncome() / 100));
        return convertView;
    }
}
