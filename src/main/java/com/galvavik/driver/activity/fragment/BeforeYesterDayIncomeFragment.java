/*
 * Shows one day's income breakdown: counts, unit prices, item amounts and the total, for the day
 * given by an offset of -2. onResume registers a listener once and requests the income info. The
 * listener stores a good reply in mBeforeIncomeInfo and posts a code, which handleMessage turns
 * into updateUI or into the error view. The mileage and pickup rows open ViewMileageActivity with
 * the reply's trip id, and the unloading row opens UnloadingGoodsActivity with it. Money values
 * are divided by 100 and shown with two decimals.
 */
package com.galvavik.driver.activity.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.activity.UnloadingGoodsActivity;
import com.galvavik.driver.activity.ViewMileageActivity;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.IncomeInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.lib.util.Common;
import com.galvavik.driver.uiutilities.UiUtilities;

public class BeforeYesterDayIncomeFragment extends FragmentBase implements View.OnClickListener {


    /**
     * Posted by BeforeIncomeInfoListener and read in handleMessage. The base class sees each
     * message first, so a code it also handles would not reach the switch here.
     */
    private static final int MSG_BEFORE_INCOME_INFO_SUCCESS = 1002;
    private static final int MSG_BEFORE_INCOME_INFO_FAILURE = 1003;

    private LinearLayout mLinBeforeRunMile;
    private LinearLayout mLinBeforePickAddressCount;
    private LinearLayout mLinBeforeUnloadingCount;
    private TextView mTvBeforeRunMile;
    private TextView mTvBeforePickAddressCount;
    private TextView mTvBeforeUnloadingCount;
    private TextView mTvBeforeExceedMileCostTitle;
    private TextView mTvBeforeExceedPickAddressCostTitle;
    private TextView mTvBeforeUnloadingCountcostTitle;
    private TextView mTvBeforeBaseCost;
    private TextView mTvBeforeExceedMileCost;
    private TextView mTvBeforeExceedPickAddressCost;
    private TextView mTvBeforeUnloadingCountcost;
    private TextView mTvBeforeTotalCost;
    private TextView mTvBeforeCheckoutState;
    /**
     * Null until the first good reply, and onClick relies on that. Each later good reply replaces
     * it.
     */
    private IncomeInfo mBeforeIncomeInfo;
    private BeforeIncomeInfoListener mIncomeInfoListener;
    private View mEmptyView;

    /**
     * The base class gets each message first; only when it returns false are the income codes
     * handled. Success hides the empty view and rewrites every text through updateUI. Failure
     * shows the empty view with the error text and its refresh button. The result is true only for
     * those two codes.
     */
    public boolean handleMessage(Message msg) {
        if (!super.handleMessage(msg)) {
            switch (msg.what) {
                case MSG_BEFORE_INCOME_INFO_SUCCESS:
                    dismissProgressDialog();
                    mEmptyView.setVisibility(View.GONE);
                    updateUI();
                    break;
                case MSG_BEFORE_INCOME_INFO_FAILURE:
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.before_yesterday_income_fragment, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here, after onCreateView has returned the inflated layout, so the views it
        // looks up through the activity are in place.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume but removed only in onStop, so between pause and stop callbacks can
        // still post to mMainHandler. The listener is made once, so a resume adds no second one.
        if (mIncomeInfoListener == null) {
            mIncomeInfoListener = new BeforeIncomeInfoListener();
        }
        GalvavikController.getInstance().addListener(mIncomeInfoListener);
        // Each resume requests fresh data, so coming back to this fragment reloads the figures.
        loadBeforeYesterdayIncome();
    }


    private void loadBeforeYesterdayIncome() {
        // The dialog shown here is dismissed in handleMessage on either outcome.
        showProgressDialog(R.string.message_load_data);
        // The same -2 offset goes to Common.formatDate and, as the last argument, to
        // getIncomeInfo. The yyyyMMdd pattern gives an eight-digit year-month-day string.
        String day = Common.formatDate(-2, "yyyyMMdd");
        GalvavikController.getInstance().getIncomeInfo(
                mUserInfoPre.getUserInfo().getToken(),
                mUserInfoPre.getUserInfo().getUid(),
                day,
                -2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the single listener instance built in onResume, the one that was added.
        GalvavikController.getInstance().removeListener(mIncomeInfoListener);
    }

    private void initView() {

        // The refresh button sits inside the empty view, and its clicks reach onClick, which calls
        // loadBeforeYesterdayIncome.
        mEmptyView = UiUtilities.getView(getActivity(), R.id.lin_empty_view);
        UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(this);
        mLinBeforeRunMile = UiUtilities.getView(getActivity(),
                R.id.ll_before_run_mileage);
        mLinBeforePickAddressCount = UiUtilities.getView(getActivity(),
                R.id.ll_before_pickup_and_derliver_count);
        mLinBeforeUnloadingCount = UiUtilities.getView(getActivity(),
                R.id.ll_before_unloading_count);

        // The three summary rows send their taps to onClick, which opens the matching detail
        // screen.
        mLinBeforeRunMile.setOnClickListener(this);
        mLinBeforePickAddressCount.setOnClickListener(this);
        mLinBeforeUnloadingCount.setOnClickListener(this);

        mTvBeforeRunMile = UiUtilities.getView(getActivity(),
                R.id.tv_before_run_mileage);
        mTvBeforePickAddressCount = UiUtilities.getView(getActivity(),
                R.id.tv_before_pickup_count);
        mTvBeforeUnloadingCount = UiUtilities.getView(getActivity(),
                R.id.tv_before_unloading_count);

        mTvBeforeExceedMileCostTitle = UiUtilities.getView(getActivity(),
                R.id.tv_before_exceed_mile_cost_key);
        mTvBeforeExceedPickAddressCostTitle = UiUtilities.getView(getActivity(),
                R.id.tv_before_exceed_address_count_cost_key);
        mTvBeforeUnloadingCountcostTitle = UiUtilities.getView(getActivity(),
                R.id.tv_before_extra_unloading_cost_key);

        mTvBeforeBaseCost = UiUtilities.getView(getActivity(),
                R.id.tv_before_base_cost);
        mTvBeforeExceedMileCost = UiUtilities.getView(getActivity(),
                R.id.tv_before_exceed_mile_cost);
        mTvBeforeExceedPickAddressCost = UiUtilities.getView(getActivity(),
                R.id.tv_before_exceed_address_count_cost);
        mTvBeforeUnloadingCountcost = UiUtilities.getView(getActivity(),
                R.id.tv_before_extra_unloading_cost);
        mTvBeforeTotalCost = UiUtilities.getView(getActivity(),
                R.id.tv_before_total_cost);
        mTvBeforeCheckoutState = UiUtilities.getView(getActivity(),
                R.id.tv_before_checkout_state);
    }

    /**
     * Rewrites every text view from mBeforeIncomeInfo, so it must run only after a good reply has
     * set that field. The summary rows pair a base count with its extra count.
     */
    private void updateUI() {
        mTvBeforeRunMile.setText(getActivity().getResources().getString(
                R.string.income_run_mileage,
                mBeforeIncomeInfo.getMiles(),
                mBeforeIncomeInfo.getExtraMiles()));

        mTvBeforePickAddressCount.setText(getActivity().getResources().getString(
                R.string.income_pickup_and_deliver_count,
                mBeforeIncomeInfo.getPickup(),
                mBeforeIncomeInfo.getExtraPickup()));

        // Money is divided by 100 before formatting. For example, getUnloadIncome 2550 gives 25.5,
        // which %.2f prints as "25.50".
        mTvBeforeUnloadingCount.setText(getActivity().getResources().getString(
                R.string.income_unloading_count,
                mBeforeIncomeInfo.getUnload(),
                String.format("%.2f", mBeforeIncomeInfo.getUnloadIncome() / 100f)));
        // The title rows show each item's count and unit price, and the value rows below show the
        // amounts. For example, 12 extra miles at a price of 150 read as 12 and "1.50".
        mTvBeforeExceedMileCostTitle.setText(getActivity().getResources().getString(
                R.string.income_item_exceed_mile_cost,
                mBeforeIncomeInfo.getExtraMiles(),
                String.format("%.2f", mBeforeIncomeInfo.getExMilePrice() / 100f)));
        mTvBeforeExceedPickAddressCostTitle.setText(getActivity().getResources().getString(
                R.string.income_item_exceed_address_cost,
                mBeforeIncomeInfo.getExtraPickup(),
                String.format("%.2f", mBeforeIncomeInfo.getExPickupPrice() / 100f)));
        mTvBeforeUnloadingCountcostTitle.setText(getActivity().getResources().getString(
                R.string.income_item_unloading_count,
                mBeforeIncomeInfo.getUnload()));

        // The same conversion by 100 applies to each amount. The total comes from getIncome and is
        // not added up from the rows above.
        mTvBeforeBaseCost.setText(String.format("%.2f",
                mBeforeIncomeInfo.getBasicCharge() / 100f));
        mTvBeforeExceedMileCost.setText(String.format("%.2f",
                mBeforeIncomeInfo.getExMileIncome() / 100f));
        mTvBeforeExceedPickAddressCost.setText(String.format("%.2f",
                mBeforeIncomeInfo.getExPickupIncome() / 100f));
        mTvBeforeUnloadingCountcost.setText(String.format("%.2f",
                mBeforeIncomeInfo.getUnloadIncome() / 100f));
        mTvBeforeTotalCost.setText(String.format("%.2f",
                mBeforeIncomeInfo.getIncome() / 100f));

    }

    /**
     * Both the mileage row and the pickup row open the same route screen. These rows use
     * mBeforeIncomeInfo, which stays null until a load has succeeded; until then a tap does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_before_run_mileage:
            case R.id.ll_before_pickup_and_derliver_count:
                if (mBeforeIncomeInfo == null) {
                    break;
                }
                // The trip id comes from the last good reply. The mileage and pickup rows both
                // fall through to this call.
                ViewMileageActivity.actionViewMileageActivity(
                        getActivity(),
                        mBeforeIncomeInfo.getTsid());
                break;
            case R.id.ll_before_unloading_count:
                if (mBeforeIncomeInfo == null) {
                    break;
                }
                UnloadingGoodsActivity.actionUnloadingGoodsActivity(
                        getActivity(),
                        mBeforeIncomeInfo.getTsid());
                break;
            // Repeats the request with its progress dialog, used after a failed load.
            case R.id.btn_refresh:
                loadBeforeYesterdayIncome();
                break;
        }
    }

    /**
     * Handles the controller's income result. Success needs both a null result and progress 100.
     * Progress 0 is ignored. Any other progress, or a non-null exception, posts the failure code.
     */
    class BeforeIncomeInfoListener extends GalvavikListener {
        @Override
        public void getIncomeInfoCallback(
                MessagingException result, int progress,
                IncomeInfo incomeInfo) {
            super.getIncomeInfoCallback(result, progress, incomeInfo);
            if (result == null) {
                if (progress == 0) {
                } else if (progress == 100) {
                    // Stored before posting, so handleMessage and later taps in onClick see this
                    // reply.
                    mBeforeIncomeInfo = incomeInfo;
                    mMainHandler.sendEmptyMessage(MSG_BEFORE_INCOME_INFO_SUCCESS);
                } else {
                    mMainHandler.sendEmptyMessage(MSG_BEFORE_INCOME_INFO_FAILURE);
                }
            } else {
                mMainHandler.sendEmptyMessage(MSG_BEFORE_INCOME_INFO_FAILURE);
            }
        }
    }

}
