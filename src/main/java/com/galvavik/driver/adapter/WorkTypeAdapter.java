/*
 * Backs a list of work-type packages to choose from, recycling rows through a ViewHolder stored in
 * each row's tag. getView shows each package's miles text and income text. It then shows either
 * the package title, or its hour count plus the tv_more view, depending on whether hour is zero.
 * getWorkTypeStr separately maps a type index to a short display string.
 */
package com.galvavik.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavik.driver.R;
import com.galvavik.driver.entity.WorkTypeInfo;

import java.util.List;

/**
 * 选择接单类型
 *
 */
public class WorkTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<WorkTypeInfo.PackagesEntity> data;
    private LayoutInflater mInflater;
    private String time;

    /**
     * The list is kept by reference, not copied.
     */
    public WorkTypeAdapter(Context context, List<WorkTypeInfo.PackagesEntity> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView means a new row is inflated and its holder is stored in the tag.
     * Otherwise the holder is read back from the tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.work_type_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WorkTypeInfo.PackagesEntity packagesEntity = data.get(position);
        holder.mTvShortKm.setText(packagesEntity.taskMiles);
        holder.mTvShortIncome.setText(packagesEntity.incomeDesc);
        // Both branches set tv_more's visibility because rows are recycled. A package with hour 0
        // shows its title and hides tv_more. A package with hour 8 shows "8" with tv_more visible.
        if(packagesEntity.hour == 0){
            holder.mTvMore.setVisibility(View.GONE);
            holder.mTvShortTime.setText(packagesEntity.title);
        }else{
            holder.mTvMore.setVisibility(View.VISIBLE);
            // The int is turned into text first, because passing an int to setText would be read
            // as a string resource id.
            holder.mTvShortTime.setText(""+packagesEntity.hour);
        }
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_short_time)
        TextView mTvShortTime;
        @InjectView(R.id.tv_short_km)
        TextView mTvShortKm;
        @InjectView(R.id.tv_short_income)
        TextView mTvShortIncome;
        @InjectView(R.id.lin_short)
        LinearLayout mLinShort;
        @InjectView(R.id.tv_more)
        TextView mTvMore;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Type 0 gives "5", 1 gives "10" and 2 gives the wind_car string resource. Type 3 and any
     * other value give an empty string.
     */
    public String getWorkTypeStr(int type) {
        String typeStr = "";
        switch (type) {
            case 0:
                typeStr = "5";
                break;
            case 1:
                typeStr = "10";
                break;
            case 2:
                typeStr = mContext.getResources().getString(R.string.wind_car);
                break;
            case 3:
                typeStr = "";
                break;
            default:
                break;
        }
        return typeStr;
    }
}
