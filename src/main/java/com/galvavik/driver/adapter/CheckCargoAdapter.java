/*
 * ListView adapter that shows one row per Task.Rinfo entry: its address, cargo volume, loading
 * service, colour label, tips and receipt type. It also lets the driver step the volume up or down
 * and change the receipt type. getView fills a recycled ViewHolder and tags each clickable view
 * with its position. The holder's onClick reads that tag, edits the matching Rinfo in the shared
 * child list, and reports the change through VolumeChangeCallBack or ReceiptChangeCallBack. Volume
 * decreases are limited by mTempVolumeMap, which must be set before the first subtract click. The
 * receipt dialog is rebuilt on each click and kept in the dialog field so its own listener can
 * close it.
 */
package com.galvavik.driver.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.R;
import com.galvavik.driver.entity.task.Task;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;
import com.galvavik.driver.view.expandablelayout.ExpandableLayoutItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckCargoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private VolumeChangeCallBack mVolumeChangeCallBack;
    private ReceiptChangeCallBack mReceiptChangeCallBack;
    private Dialog dialog;
    /**
     * Keyed by row position. Each value is the lowest gvolume, in the same hundredths units as
     * getGvolume, that the subtract button may reach.
     */
    private Map<Integer, Float> mTempVolumeMap;
    private Context mContext;
    private static final int NO_RECEPT = 0;
    private static final int HAVE_RECEPT_PAPER = 1;
    private static final int HAVE_RECEPT_ELE = 2;
    /**
     * Holds one flag per child entry, in the same order, true where the receipt code is paper.
     * Only setFlagData fills it.
     */
    private ArrayList<Boolean> paperReceipt;
    private List<Task.Rinfo> child;
    /**
     * Only the value 0 shows the volume block and the add and subtract buttons. Any other value
     * takes the whole-car branch in getView.
     */
    private int mIsWholeCar;

    public CheckCargoAdapter(Context context, List<Task.Rinfo> child, int isWholeCar, VolumeChangeCallBack volumeChangeCallBack, ReceiptChangeCallBack receiptChangeCallBack) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The list is stored by reference. Volume and receipt edits made in onClick therefore
        // change the caller's Rinfo objects in place.
        this.child = child;
        this.mIsWholeCar = isWholeCar;
        this.mVolumeChangeCallBack = volumeChangeCallBack;
        this.mReceiptChangeCallBack = receiptChangeCallBack;
        paperReceipt = new ArrayList<>();
        setFlagData();
    }

    /**
     * Appends to paperReceipt instead of replacing it, so calling this again after construction
     * adds duplicate entries.
     */
    public void setFlagData() {
        int size = child.size();
        for (int i = 0; i < size; i++) {
            Task.Rinfo rinfoEntity = child.get(i);
            // Both code 0 (no receipt) and code 2 (electronic) give false here.
            if (rinfoEntity.getReceipt() == HAVE_RECEPT_PAPER) {
                paperReceipt.add(true);
            } else {
                paperReceipt.add(false);
            }
        }
    }

    /**
     * Must be set before any subtract click, with an entry for every position, because onClick
     * unboxes the looked-up value without a null check.
     */
    public void setTempVolumeMap(Map<Integer, Float> tempVolumeMap) {
        this.mTempVolumeMap = tempVolumeMap;
    }


    @Override
    public int getCount() {
        return child.size();
    }

    @Override
    public Object getItem(int position) {
        return child.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable if child is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.check_go_car_item_new, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only position 0 is explicitly opened. Every other row keeps whatever open state its
        // recycled ExpandableLayoutItem already had.
        if (position == 0) {
            holder.mRow.show();
        }
        // The position tag must be set again on every bind, because recycled views otherwise carry
        // an older row's position into onClick and the receipt dialog.
        holder.mTvHaveReceipt.setTag(position);
        holder.mTvNoReceipt.setTag(position);
        holder.mBtnAdd.setTag(position);
        holder.mBtnSub.setTag(position);
        holder.mLincontent.setTag(position);
        Task.Rinfo rinfoEntity = child.get(position);

        holder.mTvAddressTitle.setText(rinfoEntity.getRaddrTitle());
        // Volume views are reset to GONE first, so a recycled row never keeps the buttons of a
        // previous row. The mode branch then turns them back on.
        holder.mRlVolume.setVisibility(View.GONE);
        holder.mBtnSub.setVisibility(View.GONE);
        holder.mBtnAdd.setVisibility(View.GONE);
        // 1整车模式 0零担模式
        if (mIsWholeCar == 0) {
            // 零担模式 展示尺寸 和 标签
            holder.mRlVolume.setVisibility(View.VISIBLE);
            // A non-zero fix status keeps the volume visible but read-only, with no add or
            // subtract buttons.
            if (rinfoEntity.getFixVStatus() == 0) {
                holder.mBtnSub.setVisibility(View.VISIBLE);
                holder.mBtnAdd.setVisibility(View.VISIBLE);
            }
            holder.mRlService.setVisibility(View.VISIBLE);
            holder.mLinTips.setVisibility(View.VISIBLE);
        } else {
            holder.mTvCredence.setVisibility(View.VISIBLE);
            // 整车模式 不展示尺寸 和 标签
            holder.mRlService.setVisibility(View.GONE);
            holder.mLinTips.setVisibility(View.GONE);
        }
        // gvolume is stored in hundredths, so a value of 250 is shown as 2.5 through the
        // volume_unit format.
        holder.mTvVolume.setText(mContext.getResources().getString(R.string.volume_unit, rinfoEntity.getGvolume() / 100f));

        //0不需要 1需要装装卸
        if (rinfoEntity.getService() == 1) {
            holder.mRlService.setVisibility(View.VISIBLE);
            holder.mTvCargoService.setText(mContext.getResources().getString(R.string.need_unload));
        } else {
            holder.mRlService.setVisibility(View.GONE);
        }
        // colorValue must be a string that Color.parseColor accepts, such as #RRGGBB, or it throws
        // IllegalArgumentException while binding the row.
        holder.mTvCargoLaber.setBackgroundColor(Color.parseColor(rinfoEntity.getColorValue()));
        holder.mTvCargoLaber.setText(rinfoEntity.getColorName());
        // Like the service check, the tips visibility set here overrides the mode branch above.
        if (TextUtils.isEmpty(rinfoEntity.getDescs())) {
            holder.mLinTips.setVisibility(View.GONE);
        } else {
            holder.mLinTips.setVisibility(View.VISIBLE);
            holder.mTvMessage.setText(rinfoEntity.getDescs());
        }
        holder.mLinreceipt.setVisibility(View.VISIBLE);
        // A recycled row may carry the no-receipt view hidden by another row's paper choice.
        holder.mTvNoReceipt.setVisibility(View.VISIBLE);
        // The credence text is hidden again for every row at this point, so it ends up visible
        // only through the paper branch below.
        holder.mTvCredence.setVisibility(View.GONE);

        // A paper receipt replaces the whole selection block with the fixed credence text.
        // Electronic and no-receipt rows keep the block and only relabel mTvHaveReceipt.
        if (rinfoEntity.getReceipt() == HAVE_RECEPT_PAPER) {
            //0无回单 1纸质回单 2电子回单
            holder.mLinreceipt.setVisibility(View.GONE);
            holder.mTvCredence.setVisibility(View.VISIBLE);
            holder.mTvCredence.setText(mContext.getResources().getString(R.string.text_have_receipt_paper));
        } else if (rinfoEntity.getReceipt() == HAVE_RECEPT_ELE) {
            holder.mTvHaveReceipt.setText(mContext.getResources().getText(R.string.text_have_receipt_ele));

        } else {
            holder.mTvHaveReceipt.setText(mContext.getResources().getText(R.string.text_no_receipt));

        }
        holder.mIvArrow.setVisibility(View.GONE);
        // The arrow image follows the expandable item's current open state, whether that state
        // came from show() above or was carried over by recycling.
        if (holder.mRow.isOpened()) {
            holder.mRow.getImg().setImageResource(R.drawable.ic_arrow_down);
        } else {
            holder.mRow.getImg().setImageResource(R.drawable.ic_arrow_up);
        }

        return convertView;
    }

    /**
     * The holder is a non-static inner class, so onClick can reach the adapter's child list,
     * callbacks, mTempVolumeMap and mContext.
     */
    public class ViewHolder {

        @InjectView(R.id.tv_credence)
        TextView mTvCredence;
        @InjectView(R.id.rl_volume)
        RelativeLayout mRlVolume;
        @InjectView(R.id.btn_sub)
        Button mBtnSub;
        @InjectView(R.id.btn_add)
        Button mBtnAdd;
        @InjectView(R.id.tv_volume)
        TextView mTvVolume;
        @InjectView(R.id.tv_have_receipt)
        TextView mTvHaveReceipt;
        @InjectView(R.id.tv_no_receipt)
        TextView mTvNoReceipt;
        @InjectView(R.id.rl_servie)
        RelativeLayout mRlService;
        @InjectView(R.id.tv_cargo_servie)
        TextView mTvCargoService;
        @InjectView(R.id.tv_cargo_laber)
        TextView mTvCargoLaber;
        @InjectView(R.id.lin_tips)
        LinearLayout mLinTips;
        @InjectView(R.id.tv_message)
        TextView mTvMessage;
        @InjectView(R.id.lin_receipt)
        LinearLayout mLinreceipt;
        @InjectView(R.id.lin_content)
        LinearLayout mLincontent;
        @InjectView(R.id.tv_address_title)
        TextView mTvAddressTitle;
        @InjectView(R.id.iv_arrow)
        ImageView mIvArrow;
        @InjectView(R.id.row)
        ExpandableLayoutItem mRow;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }


        @OnClick({R.id.btn_sub, R.id.btn_add, R.id.tv_no_receipt, R.id.tv_have_receipt, R.id.lin_content})
        public void onClick(View view) {
            // The tag was set to the row's position in getView. Each of the five bound views
            // always carries an Integer tag, so this unboxing does not fail for them.
            final int childPosition = (Integer) view.getTag();
            // Only subtract, add and tv_no_receipt have cases. Clicks on tv_have_receipt and
            // lin_content fall through to default and do nothing.
            switch (view.getId()) {
                case R.id.btn_sub:
                    // The float stored in the map is truncated to an int before the comparison.
                    int base_volume = (int) mTempVolumeMap.get(childPosition).floatValue();
                    // Converts hundredths to tenths, takes away one tenth, then converts back. For
                    // example, 250 becomes 25 − 1 = 24, then 2.4, then 240, so each step is 10
                    // units. Math.round absorbs float error.
                    int sub_volume = Math.round((child.get(childPosition).getGvolume() / 10f - 1f) / 10f * 100f);
                    // If the new value would fall below the row's minimum, for example 240 against
                    // a minimum of 245, a toast is shown and nothing changes.
                    if (sub_volume < base_volume) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.volume_tips), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The shared entry is updated before the callback, so a listener that reads
                    // child sees the new value.
                    child.get(childPosition).setGvolume(sub_volume);
                    mVolumeChangeCallBack.onVolumeChange(childPosition, child.get(childPosition).getGvolume());

                    // Only this holder's text is updated, with no notifyDataSetChanged, so the
                    // rest of the list is not rebound.
                    mTvVolume.setText(mContext.getResources().getString(R.string.volume_unit, child.get(childPosition).getGvolume() / 100f));
                    break;
                case R.id.btn_add:
                    // Mirrors the subtract step: 250 becomes 260. There is no upper bound.
                    int add_volume = Math.round((child.get(childPosition).getGvolume() / 10f + 1f) / 10f * 100f);
                    child.get(childPosition).setGvolume(add_volume);
                    mVolumeChangeCallBack.onVolumeChange(childPosition, child.get(childPosition).getGvolume());
                    mTvVolume.setText(mContext.getResources().getString(R.string.volume_unit, child.get(childPosition).getGvolume() / 100f));
                    break;
                case R.id.tv_no_receipt:
                    // This holder's two receipt views are passed in, so the dialog can update this
                    // row directly once a choice is made.
                    createSignedDialog(mContext, childPosition, mTvHaveReceipt, mTvNoReceipt).show();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the receipt-type dialog for one row. The radio buttons are preset from the current
     * receipt code before the change listener is attached, so presetting them never triggers a
     * callback.
     */
    private Dialog createSignedDialog(Context context, final int childPosition, final TextView haveView, final TextView noView) {
        View sView = LayoutInflater.from(context).inflate(R.layout.select_receipt_type, null, false);
        RadioGroup radioGroup = (RadioGroup) sView.findViewById(R.id.rg_type);
        RadioButton paperRadioButton = (RadioButton) sView.findViewById(R.id.paper_receipt);
        RadioButton photoRadioButton = (RadioButton) sView.findViewById(R.id.photo_receipt);
        if (child.get(childPosition).getReceipt() == HAVE_RECEPT_PAPER) {
            paperRadioButton.setChecked(true);
        } else if (child.get(childPosition).getReceipt() == HAVE_RECEPT_ELE){
            photoRadioButton.setChecked(true);
        } else {
            photoRadioButton.setChecked(false);
            paperRadioButton.setChecked(false);
        }

        GalvavikAlertDialogBuilder ad = new GalvavikAlertDialogBuilder(context).setTitle(R.string.update_receipt_type)//设置要显示的标题
                .setView(sView);
        // The dialog is kept in the field so the listener below can cancel it. Each call replaces
        // the previous dialog held there.
        dialog = ad.create();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the paper button is treated as electronic.
                if (R.id.paper_receipt == group.getCheckedRadioButtonId()) {
                    // The position comes from haveView's tag, which getView set to the same
                    // position as childPosition.
                    mReceiptChangeCallBack.onReceiptChange((Integer) haveView.getTag(), HAVE_RECEPT_PAPER);
                    child.get(childPosition).setReceipt(HAVE_RECEPT_PAPER);
                    SPDUtils.showToast("选择了纸质回单");
                    haveView.setText(mContext.getResources().getText(R.string.text_have_receipt_paper));
                    // Choosing paper hides the no-receipt view in this row straight away. The next
                    // bind makes it visible again and replaces the block with the credence text.
                    noView.setVisibility(View.GONE);
                    dialog.cancel();
                } else {
                    mReceiptChangeCallBack.onReceiptChange((Integer) haveView.getTag(), HAVE_RECEPT_ELE);
                    child.get(childPosition).setReceipt(HAVE_RECEPT_ELE);
                    SPDUtils.showToast("选择了电子回单");
                    haveView.setText(mContext.getResources().getText(R.string.text_have_receipt_ele));
                    dialog.cancel();
                }

            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                // Returning false lets the system still handle the back key after the dismiss.
                return false;
            }
        });
        return dialog;
    }

    public interface VolumeChangeCallBack {
        /**
         * gvolume is the stored hundredths value passed as a float, not the value divided by 100
         * that is shown on screen.
         */
        void onVolumeChange(int positon, float gvolume);
    }

    public interface ReceiptChangeCallBack {
        void onReceiptChange(int position, int receipt);
    }
}
