/*
 * Shows the unload summary for the id passed as the "stid" extra: a header with the unload count
 * and income, and a numbered list of rows. initView runs once in onCreate; each onResume registers
 * UnloadingGoodsInfoListener with the GalvavikController singleton and requests the data again.
 * The listener stores the result in mDailyUnloadInfo and posts a message to mHandler, and
 * handleMessage then fills the header and hands the row list to the adapter. The listener is
 * removed in onPause, and the error view's refresh button repeats the request.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.DailyUnloadInfo;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.uiutilities.UiUtilities;

import java.util.ArrayList;

public class UnloadingGoodsActivity extends ActivityLoginBase implements
        OnClickListener{
    private static final String TAG = "UnloadingGoodsActivity";
    private TextView mTvPickup_count;
    private ListView mListView;
    private View mEmptyView;
    /**
     * Read from the launching intent in initView and sent with every request; it is null if the
     * extra was not supplied.
     */
    private String mStid;
    /**
     * Written by the listener before the success message is sent, then read by handleMessage and
     * updateUI.
     */
    private DailyUnloadInfo mDailyUnloadInfo;
    private PickupAddressAdapter mAdapter;
    private UnloadingGoodsInfoListener mUnloadingGoodsInfoListener;
    
    private static final int MSG_UNLOADING_INFO_SUCCESS = 1002;
    private static final int MSG_UNLOADING_INFO_FAILURE = 1003;
    
    public static void actionUnloadingGoodsActivity(Context context, String stid) {
        Intent intent = new Intent(context, UnloadingGoodsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The key "stid" must match the one initView reads with getStringExtra.
        intent.putExtra("stid", stid);
        context.startActivity(intent);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        // When the base class has handled the message, this method stops and returns false.
        if (super.handleMessage(msg)) {
            return false;
        }
        switch (msg.what) {
            case MSG_UNLOADING_INFO_SUCCESS:
                dismissProgressDialog();
                mEmptyView.setVisibility(View.GONE);
                updateUI();
                // The adapter keeps this list reference and does not copy it.
                mAdapter.setData(mDailyUnloadInfo.getDailyUnloadInfoList());
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_UNLOADING_INFO_FAILURE:
                dismissProgressDialog();
                mEmptyView.setVisibility(View.VISIBLE);
                UiUtilities.setVisibilitySafe(mEmptyView, R.id.btn_refresh,
                        View.VISIBLE);
                UiUtilities.setText(mEmptyView, R.id.tv_empty, getResources()
                        .getString(R.string.message_load_data_error));
                break;
            default:
                return false;
        }
        return true;
    }
   
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.unloading_goods_activity);
        getWindow()
                .setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        
        // Because views and the adapter are built only here, they persist across resumes, and each
        // reload replaces only the adapter's data.
        initView();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mUnloadingGoodsInfoListener = new UnloadingGoodsInfoListener();
        GalvavikController.getInstance().addListener(mUnloadingGoodsInfoListener);
        // Every resume fetches fresh data, so returning to this screen always reloads.
        loadUnloadInfo();
    }
    
    private void loadUnloadInfo() {
        UserInfo userInfo = mUserInfoPre.getUserInfo();
        GalvavikController.getInstance().getDailyUnloadInfo(userInfo.getToken(), userInfo.getUid(), mStid);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        GalvavikController.getInstance().removeListener(mUnloadingGoodsInfoListener);
    }
    
    private void updateUI() {
        // Income is divided by 100 and shown with two decimals, so 12345 becomes "123.45".
        String income = String.format("%.2f", mDailyUnloadInfo.getUnloadIncome() / 100.0);
        mTvPickup_count.setText(getResources().getString(R.string.income_unloading_count,
                mDailyUnloadInfo.getUnload(), income));
    }

    private void initView() {
        Intent intent = getIntent();
        mStid = intent.getStringExtra("stid");
        mTvPickup_count =  UiUtilities.getView(this, R.id.tv_unloading_count);
        mEmptyView = UiUtilities.getView(this, R.id.the_empty_view);
        UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(this);
        mAdapter = new PickupAddressAdapter(this);
        mListView =  UiUtilities.getView(this, R.id.listview);
        mListView.setAdapter(mAdapter);
        UiUtilities.setText(this, R.id.title, getResources().getString(
                R.string.unloading_goods_title_text));
        UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.btn_refresh:
                loadUnloadInfo();
                break;
            }
    }
    
    class UnloadingGoodsInfoListener extends GalvavikListener{

        @Override
        public void getDailyUnloadInfoCallback(MessagingException error, int progress,
                DailyUnloadInfo info) {
            super.getDailyUnloadInfoCallback(error, progress, info);
            if (error == null) {
                // Progress 0 is ignored, 100 delivers the data, and any other nonzero progress is
                // treated as a failure.
                if (progress != 0) {
                    if(progress == 100){
                        mDailyUnloadInfo  = info;
                        mHandler.sendEmptyMessage(MSG_UNLOADING_INFO_SUCCESS);
                    }else{
                        mHandler.sendEmptyMessage(MSG_UNLOADING_INFO_FAILURE);
                    }
                }
        }else{
            mHandler.sendEmptyMessage(MSG_UNLOADING_INFO_FAILURE);
        }
       }
        
    }

    /**
     * Holds whatever list setData last received; before the first successful load the list is null
     * and getCount reports no rows.
     */
    private class PickupAddressAdapter extends BaseAdapter {

        private ArrayList<DailyUnloadInfo> mDailyUnloadInfoList;
        private Context mContext;
        private LayoutInflater mInflater;

        public PickupAddressAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the reference only; the caller must call notifyDataSetChanged afterwards for
         * the list to redraw.
         */
        public void setData(ArrayList<DailyUnloadInfo> infoList) {
            mDailyUnloadInfoList = infoList;
        }

        @Override
        public int getCount() {
            // no data until the first load has finished
            return mDailyUnloadInfoList == null ? 0 : mDailyUnloadInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDailyUnloadInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.unloading_goods_item, null);
                holder = new ViewHolder();
                holder.tvPosition = UiUtilities.getView(convertView, R.id.tv_position);
                holder.tvAddress = UiUtilities.getView(convertView, R.id.tv_address);
                holder.tvSize = UiUtilities.getView(convertView, R.id.tv_size);
                holder.tvCost = UiUtilities.getView(convertView, R.id.tv_cost);
                // The holder is kept on the row view, so recycled rows skip the view lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DailyUnloadInfo info = mDailyUnloadInfoList.get(position);
            // Rows are numbered from 1.
            holder.tvPosition.setText(String.valueOf(position + 1));
            holder.tvAddress.setText(info.getAddress());
            holder.tvSize.setText(String.valueOf(info.getSize()));
            holder.tvCost.setText(String.valueOf(info.getPrice()));
            
            return convertView;
        }

        private class ViewHolder {
            TextView tvPosition;
            TextView tvAddress;
            TextView tvSize;
            TextView tvCost;
        }
    }
}
