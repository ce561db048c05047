/*
 * Loads the driver's figures for the current day and shows them, or an empty view when there is
 * nothing to show or the load failed. Each onResume registers TodayTaskSituationListener with
 * GalvavikController and asks for the data with the stored token and uid. The listener keeps the
 * result in mTodayTaskSituation and sends a success or failure code through mHandler.
 * handleMessage switches on that code and then either fills the text views through updateUI or
 * sets up the empty view. The refresh button in the empty view sends the same request again.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.TodayTaskSituation;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.util.Common;

/*
 * 今日运营概况
 */
public class TodayTaskSituationActivity extends ActivityLoginBase implements View.OnClickListener {

    /**
     * Created on the first onResume and then reused, so the same instance that addListener
     * registers is the one onStop removes.
     */
    private TodayTaskSituationListener mTodayTaskSituationListener;

    /**
     * Written by the listener just before the success code is sent and read only when that code is
     * handled; it stays null until the first successful load.
     */
    private TodayTaskSituation mTodayTaskSituation;

    private TextView mTvStartTime;

    private TextView mTvEndTime;

    private TextView mTvTotalMile;

    private TextView mTvCompletedMile;

    private TextView mTvCompleteMileRate;

    private TextView mTvTotalAddress;

    private TextView mTvCompletedAddress;

    private TextView mTvCompletedAddressRate;

    private TextView mTvToTransportCount;

    private TextView mTvTransportingCount;

    private TextView mTvJoyTps;

    private Button mBtnConfirm;

    private View mEmptyView;

    /**
     * Codes the listener sends through mHandler; handleMessage switches on them.
     */
    private static final int MSG_GET_TODAY_TASK_SITUATION_SUCCESS = 1000;

    private static final int MSG_GET_TODAY_TASK_SITUATION_FAILURE = 1001;

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
     * activities above it are closed, rather than a second copy being stacked.
     */
    public static void actionTodayTaskSituationActivity(Context context) {
        Intent intent = new Intent(context, TodayTaskSituationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message the base class consumes stops here, so only unconsumed messages reach the
        // switch below.
        if (super.handleMessage(msg)) {
            return false;
        }
        
        switch (msg.what) {
            case MSG_GET_TODAY_TASK_SITUATION_SUCCESS:
                dismissProgressDialog();
                // Only a value of exactly 1 hides the empty view and fills the figures. Any other
                // value, for example 0, shows the empty view with its icon and the
                // no_day_rent_car_content text.
                if (mTodayTaskSituation.getOnserving() == 1) {
                    mEmptyView.setVisibility(View.GONE);
                    updateUI();
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    UiUtilities.setVisibilitySafe(mEmptyView, R.id.empty_icon, View.VISIBLE);
                    UiUtilities.setText(mEmptyView, R.id.tv_empty,
                            getResources().getString(R.string.no_day_rent_car_content));
                }
                return true;

            // Reached for an error result or for any progress other than 0 or 100. Showing
            // btn_refresh gives the user the path through onClick that reloads the data.
            case MSG_GET_TODAY_TASK_SITUATION_FAILURE:
                dismissProgressDialog();
                mEmptyView.setVisibility(View.VISIBLE);
                UiUtilities.setVisibilitySafe(mEmptyView, R.id.btn_refresh, View.VISIBLE);
                UiUtilities.setText(mEmptyView, R.id.tv_empty,
                        getResources().getString(R.string.message_load_data_error));
                return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView, and its layout can
        // only be set after the content exists, so these three calls must stay in this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.today_task_situation_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The one listener is registered on every resume and removed in onStop, so callbacks only
        // arrive while the screen is visible and the data is reloaded each time it returns to the
        // foreground.
        if (mTodayTaskSituationListener == null) {
            mTodayTaskSituationListener = new TodayTaskSituationListener();
        }
        GalvavikController.getInstance().addListener(mTodayTaskSituationListener);
        // The dialog is dismissed by either message code. A callback with progress 0 sends
        // nothing, so on its own it leaves the dialog showing.
        showProgressDialog(R.string.message_load_data);
        GalvavikController.getInstance().getTodayTaskSituation(
                mUserInfoPre.getUserInfo().getToken(), mUserInfoPre.getUserInfo().getUid());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because the listener is removed here, results that arrive after the screen stops are not
        // delivered to this activity.
        GalvavikController.getInstance().removeListener(mTodayTaskSituationListener);
    }

    /**
     * Looks up every view once, so updateUI and handleMessage can use the fields directly. It also
     * wires the back button, the confirm button and the refresh button inside the empty view to
     * onClick.
     */
    private void initView() {
        mEmptyView = UiUtilities.getView(this, R.id.the_empty_view);
        UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(this);

        mTvStartTime = UiUtilities.getView(this, R.id.tv_start_time);
        mTvEndTime = UiUtilities.getView(this, R.id.tv_end_time);
        mTvTotalMile = UiUtilities.getView(this, R.id.tv_today_total_mileagle);
        mTvCompletedMile = UiUtilities.getView(this, R.id.tv_today_completed_mileagle);
        mTvCompleteMileRate = UiUtilities.getView(this,
                R.id.tv_today_completed_mileagle_rate);
        mTvTotalAddress = UiUtilities.getView(this, R.id.tv_today_total_pickup_address);
        mTvCompletedAddress = UiUtilities.getView(this,
                R.id.tv_today_completed_pickup_address);
        mTvCompletedAddressRate = UiUtilities.getView(this,
                R.id.tv_today_completed_pickup_address_rate);
        mTvToTransportCount = UiUtilities.getView(this, R.id.tv_to_transport_num);
        mTvTransportingCount = UiUtilities.getView(this, R.id.tv_transporting_num);
        mTvJoyTps = UiUtilities.getView(this, R.id.tv_joy_tips);

        mBtnConfirm = UiUtilities.getView(this, R.id.btn_off_word);
        mBtnConfirm.setOnClickListener(this);

        UiUtilities.setText(this, R.id.title,
                getResources().getString(R.string.main_driver_today_tast_situation));
        UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);
    }

    private void updateUI() {
        // getStartTime() is treated as seconds: multiplying by 1000L gives milliseconds for the
        // Common formatters and forces long arithmetic, so a large seconds value cannot overflow
        // int.
        mTvStartTime.setText(Common.formatDates(mTodayTaskSituation.getStartTime() * 1000L,
                "MM月dd日 HH")
                + getResources().getString(
                        R.string.time_unit,
                        Common.formatDate(mTodayTaskSituation.getStartTime() * 1000L, "HH")));
        // The end time is the start plus getWorkTime(), both in seconds. For example, a start of
        // 28800 and a work time of 36000 give 64800 s, which is 64,800,000 ms for the formatters.
        mTvEndTime.setText(Common.formatDates(mTodayTaskSituation.getStartTime() * 1000L
                + mTodayTaskSituation.getWorkTime() * 1000L, "MM月dd日 HH")
                + getResources().getString(
                        R.string.time_unit,
                        Common.formatDate(mTodayTaskSituation.getStartTime() * 1000L
                                + mTodayTaskSituation.getWorkTime() * 1000L, "HH")));

        mTvTotalMile.setText(getResources().getString(R.string.mile_unit,
                mTodayTaskSituation.getTaskMiles() / 1000));
        // The completed distance is divided as a float and rounded to the nearest whole unit: 2600
        // becomes 2600/1000f = 2.6, and Math.round gives 3.
        mTvCompletedMile.setText(getResources().getString(R.string.mile_unit,
                Math.round(mTodayTaskSituation.getMiles() / 1000f)));
        mTvTotalAddress.setText(getResources().getString(R.string.number_unit,
                mTodayTaskSituation.getTaskPickups()));
        mTvCompletedAddress.setText(getResources().getString(R.string.number_unit,
                mTodayTaskSituation.getPickup()));
        // Completion rates in whole percent; a day without planned miles or pickups shows 0.
        mTvCompleteMileRate.setText(getResources().getString(R.string.rate_unit,
                mTodayTaskSituation.getTaskMiles() == 0 ? 0
                        : mTodayTaskSituation.getMiles() * 100 / mTodayTaskSituation.getTaskMiles()));
        // Multiplying by 100 before dividing keeps the fraction when the values are integers: 3 of
        // 8 pickups gives 300/8 = 37, whereas 3/8*100 would give 0.
        mTvCompletedAddressRate.setText(getResources().getString(R.string.rate_unit,
                mTodayTaskSituation.getTaskPickups() == 0 ? 0
                        : mTodayTaskSituation.getPickup() * 100 / mTodayTaskSituation.getTaskPickups()));
        mTvToTransportCount.setText(getResources().getString(R.string.number_unit,
                mTodayTaskSituation.getTodo()));
        mTvTransportingCount.setText(getResources().getString(R.string.number_unit,
                mTodayTaskSituation.getDoing()));

        // This method only ever makes the tip and the confirm button visible. Once a load with
        // getFinish() == 1 shows them, they stay shown for the life of the activity.
        if (mTodayTaskSituation.getFinish() == 1) {
            mTvJoyTps.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                TodayTaskSituationActivity.this.finish();
                break;
            // The request goes through the listener that onResume registered. The empty view stays
            // visible until a success message whose getOnserving() is 1 hides it.
            case R.id.btn_refresh:
                showProgressDialog(R.string.message_load_data);
                GalvavikController.getInstance().getTodayTaskSituation(
                        mUserInfoPre.getUserInfo().getToken(), mUserInfoPre.getUserInfo().getUid());
                break;
            default:
                break;
        }
    }

    /**
     * Turns controller callbacks into message codes. A non-null result counts as failure. With a
     * null result, progress 0 is ignored, 100 is success, and every other value is failure.
     */
    class TodayTaskSituationListener extends GalvavikListener {
        @Override
        public void getTodayTaskSituationCallback(MessagingException result, int progress,
                TodayTaskSituation todayTaskSituation) {
            super.getTodayTaskSituationCallback(result, progress, todayTaskSituation);
            if (result == null) {
                switch (progress) {
                    case 0:
                        break;
                    case 100:
                        // The field is assigned before the message is sent, so the code handled in
                        // handleMessage always finds the new object in place.
                        mTodayTaskSituation = todayTaskSituation;
                        mHandler.sendEmptyMessage(MSG_GET_TODAY_TASK_SITUATION_SUCCESS);
                        break;
                    default:
                        mHandler.sendEmptyMessage(MSG_GET_TODAY_TASK_SITUATION_FAILURE);
                }
            } else {
                mHandler.sendEmptyMessage(MSG_GET_TODAY_TASK_SITUATION_FAILURE);
            }
        }
    }
}
