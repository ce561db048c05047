/*
 * Backs a list of today's tasks from an ArrayList of TodayTask, recycling row views through a
 * ViewHolder kept in each row's tag. getView decides which detail sections a row shows from the
 * task type. Type 1 (loading) shows the time and, if positive, the volume. Any other type
 * (delivery) shows a colour label, the payment way and, if long enough, a message. The first row's
 * expandable item is opened once on its first draw. Tapping the contact name dials that task's
 * mobile number through Common.call.
 */
package com.galvavik.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.driver.R;
import com.galvavik.driver.entity.task.TodayTask;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.view.expandablelayout.ExpandableLayoutItem;

import java.util.ArrayList;

/**
 * 今日任务列表
 *
 */
public class TaskLineAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<TodayTask> data;
    private LayoutInflater mInflater;
    /**
     * This stays true until position 0 is first drawn. After that, later redraws of row 0 leave
     * its expanded state to the user.
     */
    private Boolean firstRowPending = true;

    /**
     * The list is stored by reference, so changes made to it by the caller appear after the
     * adapter is told the data changed.
     */
    public TaskLineAdapter(Context context, ArrayList<TodayTask> data) {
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
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // bound holder is kept in the tag for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.task_line_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 0 && firstRowPending) {
            holder.mRow.show();
            firstRowPending = false;
        }
        // Both containers carry the position so that click handlers such as ViewHolder.onClick can
        // recover which task was tapped.
        holder.mLinChild.setTag(position);
        holder.mLinParent.setTag(position);

        final TodayTask taskEntity = data.get(position);
        // Rows are recycled, so every section's visibility is set in both branches. Otherwise a
        // row could keep sections left visible by a task of the other type.
        if (taskEntity.getType() == 1) {// 装货，显示装货时间
            holder.mTvAddressTitle.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_take), null, null, null);
            // A volume of 0 hides the volume row. A volume of 3 shows it, formatted through the
            // volume_unit string.
            if (taskEntity.getVolume() > 0) {
                holder.rlGolume.setVisibility(View.VISIBLE);
                holder.mTvCargoVolume.setText(mContext.getResources().getString(R.string.volume_unit,taskEntity.getVolume() + ""));
            } else {
                holder.rlGolume.setVisibility(View.GONE);
            }
            holder.rlPayWay.setVisibility(View.GONE);
            holder.rlTime.setVisibility(View.VISIBLE);
            holder.rlLable.setVisibility(View.GONE);
            holder.mTvDeliverCargoTime.setText(mContext.getResources().getString(R.string.time_unit,taskEntity.getFtime()));
            holder.linMessage.setVisibility(View.GONE);
        } else { // 送货，
            holder.mTvAddressTitle.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_send), null, null, null);
            holder.rlGolume.setVisibility(View.GONE);
            holder.rlTime.setVisibility(View.GONE);
            holder.rlLable.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException if getColorValue is not a colour
            // string it accepts, for example one without a leading '#'.
            holder.tvDeliverLableColor.setBackgroundColor(Color.parseColor(taskEntity.getColorValue()));
            holder.tvDeliverLableColor.setText(taskEntity.getColorName());
            // Payway 1 hides the payment row. Any other value shows it with the fixed text_pay2
            // string.
            if (taskEntity.getPayway() == 1) {
                holder.rlPayWay.setVisibility(View.GONE);
            }else {
                holder.rlPayWay.setVisibility(View.VISIBLE);
                holder.mTvPayType.setText(mContext.getResources().getString(R.string.text_pay2));
            }
            // The message is shown only if the trimmed description is longer than one character.
            // "a" or " a " is hidden, while "ok" is shown.
            if (taskEntity.getDesc().trim().length() > 1) {
                holder.linMessage.setVisibility(View.VISIBLE);
                holder.mTvMessage.setText(taskEntity.getDesc());

            } else {
                holder.linMessage.setVisibility(View.GONE);
            }
        }
        holder.mTvContactName.setText(taskEntity.getName());
        // The address title is parsed as HTML, so markup in it is rendered rather than shown as
        // text.
        holder.mTvAddressTitle.setText(Html.fromHtml(taskEntity.getAddrTitle()));
        holder.mIvArrow.setVisibility(View.GONE);

        // The arrow image inside the expandable item follows its state: down when opened, up when
        // closed.
        if (holder.mRow.isOpened()) {
            holder.mRow.getImg().setImageResource(R.drawable.ic_arrow_down);
        } else {
            holder.mRow.getImg().setImageResource(R.drawable.ic_arrow_up);
        }
        // A new listener is set on each bind and captures this row's task. A recycled row
        // therefore dials the number of the task it currently shows.
        holder.mTvContactName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.call(mContext, taskEntity.getMobile());
            }
        });
        return convertView;
    }


    /**
     * This is an inner class, not a static one. Its annotated fields are filled by
     * ButterKnife.inject in the constructor.
     */
    public class ViewHolder {
        @InjectView(R.id.tv_address_title)
        TextView mTvAddressTitle;
        @InjectView(R.id.iv_arrow)
        ImageView mIvArrow;
        @InjectView(R.id.tv_deliver_cargo_time)
        TextView mTvDeliverCargoTime;
        @InjectView(R.id.tv_cargo_volume)
        TextView mTvCargoVolume;
        @InjectView(R.id.tv_pay_type)
        TextView mTvPayType;
        @InjectView(R.id.tv_contact_name)
        TextView mTvContactName;
        @InjectView(R.id.tv_message)
        TextView mTvMessage;
         @InjectView(R.id.tv_deliver_label_color)
        TextView tvDeliverLableColor;

        @InjectView(R.id.rl_time)
        RelativeLayout rlTime;
        @InjectView(R.id.rl_golume)
        RelativeLayout rlGolume;
        @InjectView(R.id.rl_lable)
        RelativeLayout rlLable;
        @InjectView(R.id.rl_pay_way)
        RelativeLayout rlPayWay;

        @InjectView(R.id.lin_message)
        LinearLayout linMessage;
        @InjectView(R.id.lin_parent)
        LinearLayout mLinParent;
        @InjectView(R.id.lin_child)
        LinearLayout mLinChild;
        @InjectView(R.id.row)
        ExpandableLayoutItem mRow;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);

        }

        /**
         * This sets the mIvArrow image, but getView hides that view on every bind.
         */
        public void setImg(int drawable) {
            mIvArrow.setImageResource(drawable);
        }

        /**
         * This reports whether the row's expandable item is currently opened.
         */
        public boolean getShow() {
            return mRow.isOpened();
        }

        @OnClick(R.id.lin_child)
        public void onClick(View v) {
            // The position comes from the tag that getView sets on lin_child. The unboxing cast
            // fails if no Integer tag is present.
            int position = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.lin_child:
                    break;
            }
        }
    }
}
