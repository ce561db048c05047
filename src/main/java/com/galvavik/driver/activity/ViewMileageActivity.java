/*
 * Shows the route of one trip id: a summary of miles and pickups, then a list of stops with a
 * distance on each. The id arrives as the "tsid" intent extra. onResume registers a listener with
 * the shared controller and asks for the route info, and onPause removes that listener again. The
 * listener stores a good reply in mRouteInfo and posts a message code. handleMessage then fills
 * the summary and hands the stop list to the adapter, or shows the empty view, whose refresh
 * button repeats the request.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.RouteInfo;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.uiutilities.UiUtilities;

import java.util.ArrayList;

public class ViewMileageActivity extends ActivityLoginBase implements View.OnClickListener {

    private static final String TAG = "ViewMileageActivity";

    /**
     * These codes are posted by RouteInfoListener and read in handleMessage. The base class sees
     * each message first, so a code it also handles would never reach the switch here.
     */
    private static final int MSG_ROUTE_INFO_SUCCESS = 1002;
    private static final int MSG_ROUTE_INFO_FAILURE = 1003;

    private String mTsid;
    private RouteInfoListener mRouteInfoListener;
    private TextView mTvRunMile;
    private TextView mTvPickupAddress;
    private ListView mListView;
    private MileageAdapter mAdapter;
    /**
     * Holds the last good reply. The listener sets it before it posts the success code, so
     * handleMessage reads the new value.
     */
    private RouteInfo mRouteInfo;
    private View mEmptyView;

    /**
     * Opens this screen for a trip id, stored under the same "tsid" key that initView reads.
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an instance already in the task.
     */
    public static void actionViewMileageActivity(Context context, String tsid) {
        Intent intent = new Intent(context, ViewMileageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tsid", tsid);
        context.startActivity(intent);
    }

    /**
     * The base class gets each message first, and only when it returns false are the route codes
     * handled here. The result is true for those two codes and false otherwise. On success the
     * summary is filled from mRouteInfo and the stops go to the adapter. On failure the empty view
     * shows the error text and its refresh button.
     */
    public boolean handleMessage(Message msg) {
        if (!super.handleMessage(msg)) {
            switch (msg.what) {
                case MSG_ROUTE_INFO_SUCCESS:
                    dismissProgressDialog();
                    mEmptyView.setVisibility(View.GONE);
                    updateUI();
                    // setData only swaps the list reference, so notifyDataSetChanged is needed for
                    // the list to query getCount again and redraw its rows.
                    mAdapter.setData(mRouteInfo.getRouteInfoList());
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_ROUTE_INFO_FAILURE:
                    dismissProgressDialog();
                    mEmptyView.setVisibility(View.VISIBLE);
                    UiUtilities.setVisibilitySafe(mEmptyView, R.id.btn_refresh, View.VISIBLE);
                    UiUtilities.setText(mEmptyView, R.id.tv_empty, getResources().getString(R.string.message_load_data_error));
                    break;
                default:
                    return false;
            }
            return true;
        }
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView adds content, and setFeatureInt
        // then installs the title layout. initView comes last so that the views it looks up exist.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.view_mileage_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds and registers a new listener, and onPause removes that same instance,
        // which this field keeps.
        mRouteInfoListener = new RouteInfoListener();
        GalvavikController.getInstance().addListener(mRouteInfoListener);
        // The request runs on every resume, so coming back to the screen reloads the route.
        loadRouteInfo();
    }

    /**
     * Shows the progress dialog, then asks the controller for this trip's route with the stored
     * user's token and uid. handleMessage dismisses the dialog on either outcome.
     */
    private void loadRouteInfo() {
        showProgressDialog(R.string.message_load_data);
        UserInfo userInfo = mUserInfoPre.getUserInfo();
        GalvavikController.getInstance().getRouteInfo(
                userInfo.getToken(),
                userInfo.getUid(),
                mTsid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GalvavikController.getInstance().removeListener(mRouteInfoListener);
    }

    private void initView() {
        // getStringExtra returns null when the extra is missing, and that null is passed on to
        // getRouteInfo as it is.
        mTsid = getIntent().getStringExtra("tsid");
        mEmptyView = UiUtilities.getView(this, R.id.the_empty_view);
        // The refresh button sits inside the empty view, and its clicks reach onClick, which
        // reloads.
        UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(this);
        mTvRunMile = UiUtilities.getView(this, R.id.tv_run_mileage);
        mTvPickupAddress = UiUtilities.getView(this, R.id.tv_pickup_address_count);
        mAdapter = new MileageAdapter(this);
        mListView = UiUtilities.getView(this, R.id.listview);
        mListView.setAdapter(mAdapter);
        UiUtilities.setText(this,R.id.title,getResources().getString(R.string.view_mileage_title_text));
        UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);
    }

    /**
     * Each string takes two values, the base count and the extra count, for example miles and
     * extra miles.
     */
    private void updateUI() {
        mTvRunMile.setText(getResources().getString(
                R.string.income_run_mileage,
                mRouteInfo.getMiles(),
                mRouteInfo.getExtraMiles()));
        mTvPickupAddress.setText(getResources().getString(
                R.string.income_pickup_and_deliver_count,
                mRouteInfo.getPickup(),
                mRouteInfo.getExtraPickup()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.btn_refresh:
                loadRouteInfo();
                break;
        }
    }

    /**
     * Handles the controller's route result. Success needs both a null result and progress 100.
     * Progress 0 is ignored. Any other progress, or a non-null exception, posts the failure code;
     * for example, progress 50 with no error shows the error view.
     */
    class RouteInfoListener extends GalvavikListener {
        @Override
        public void getRouteInfoCallback(
                MessagingException result, int progress,
                RouteInfo routeInfo) {
            super.getRouteInfoCallback(result, progress, routeInfo);
            if (result == null) {
                if (progress == 0) {
                } else if (progress == 100) {
                    // Stored before the message is posted, so handleMessage sees this reply.
                    mRouteInfo = routeInfo;
                    mHandler.sendEmptyMessage(MSG_ROUTE_INFO_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(MSG_ROUTE_INFO_FAILURE);
                }
            } else {
                mHandler.sendEmptyMessage(MSG_ROUTE_INFO_FAILURE);
            }
        }
    }

    /**
     * Draws the route stops in list order and reuses row views through a ViewHolder kept in each
     * row's tag.
     */
    private class MileageAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<RouteInfo> mRouteInfoList;

        public MileageAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given reference as it is. A null list makes getCount report zero rows.
         */
        public void setData(ArrayList<RouteInfo> routeInfoList) {
            mRouteInfoList = routeInfoList;
        }


        @Override
        public int getCount() {
            // The list is empty until the route info has been loaded
            return mRouteInfoList == null ? 0 : mRouteInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mRouteInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated once, and its three child views are cached in the tag. A
            // recycled row gets its holder back from the tag, so the lookups run once per row
            // view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_mileage_item, null);
                holder = new ViewHolder();
                holder.linLine = UiUtilities.getView(convertView, R.id.lin_line);
                holder.tvAddress = UiUtilities.getView(convertView, R.id.tv_address);
                holder.tvMile = UiUtilities.getView(convertView, R.id.tv_mile);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RouteInfo routeInfo = mRouteInfoList.get(position);
            // Visibility is set in both branches because a recycled row keeps the state of the
            // position it last showed. The first stop hides its connector line and distance, and
            // every later row shows them. The distance text is still set for position 0.
            if (position == 0) {
                holder.linLine.setVisibility(View.GONE);
                holder.tvMile.setVisibility(View.GONE);
            } else {
                holder.linLine.setVisibility(View.VISIBLE);
                holder.tvMile.setVisibility(View.VISIBLE);
            }
            holder.tvMile.setText(getResources().getString(
                    R.string.mile_unit,
                    routeInfo.getDistance()));
            // Type 0 uses the pickup address text. Any other type value uses the deliver address
            // text.
            if (routeInfo.getType() == 0) {
                holder.tvAddress.setText(getResources().getString(
                        R.string.view_mileage_pickup_address_text,
                        routeInfo.getAddress()
                ));
            } else {
                holder.tvAddress.setText(getResources().getString(
                        R.string.view_mileage_deliver_address_text,
                        routeInfo.getAddress()
                ));
            }
            return convertView;
        }

        private class ViewHolder {
            LinearLayout linLine;
            TextView tvAddress;
            TextView tvMile;
        }

    }
}
