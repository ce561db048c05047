/*
 * Shows a driver's income breakdown for one day. On each resume the fragment registers a listener
 * with the GalvavikController singleton, shows a progress dialog and requests the income info. The
 * listener stores the result and posts a success or failure message, which handleMessage turns
 * into either updateUI or the empty view with a refresh button. The listener is removed in
 * onPause, so results that arrive while the fragment is paused are not handled here. Taps on the
 * three summary rows open detail screens keyed by the loaded record's tsid, and the refresh button
 * repeats the request.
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

public class YesterdayIncomeFragment extends FragmentBase implements View.OnClickListener {
	
	/**
	 * Message codes posted from the controller callback to handleMessage; the base class sees each
	 * message first, so these must not collide with codes it consumes.
	 */
	private static final int MSG_INCOME_INFO_SUCCESS = 1000;
	private static final int MSG_INCOME_INFO_FAILURE = 1001;
	
	/**
	 * Last successfully loaded record; it stays null until the first load succeeds, and the row
	 * taps check for that.
	 */
	private IncomeInfo mIncomeInfo;
	
	/**
	 * Overlay shown on failure with an error text and a refresh button, and hidden again on
	 * success.
	 */
	private View mEmptyView;
	
	private LinearLayout mLinRunMile;
	private LinearLayout mLinPickAddressCount;
	private LinearLayout mLinUnloadingCount;
	
	private TextView mTvRunMile;
	private TextView mTvPickAddressCount;
	private TextView mTvUnloadingCount;
	
	private TextView mTvExceedMileCostTitle;
	private TextView mTvExceedPickAddressCostTitle;
	private TextView mTvUnloadingCountcostTitle;
	
	private TextView mTvBaseCost;
	private TextView mTvExceedMileCost;
	private TextView mTvExceedPickAddressCost;
	private TextView mTvUnloadingCountcost;
	private TextView mTvTotalCost;
	private TextView mTvCheckoutState;
	
	private IncomeInfoListener mIncomeInfoListener;
	
	/**
	 * Receives controller callbacks; only the income-info callback is overridden here.
	 */
	class IncomeInfoListener extends GalvavikListener {
		
		/**
		 * A null result with progress 100 means success, and progress 0 is ignored; any other
		 * progress, or any non-null result, counts as failure. mIncomeInfo is assigned before the
		 * message is sent, so handleMessage already sees the new record.
		 */
		public void getYesterdayIncomeInfoCallback(MessagingException result, int progress, IncomeInfo info) {
			
			super.getYesterdayIncomeInfoCallback(result, progress, info);
			
			if(result == null) {
				if(progress == 0) {
				} else if(progress == 100) {
					mIncomeInfo = info;
					mMainHandler.sendEmptyMessage(MSG_INCOME_INFO_SUCCESS);
				} else {
					mMainHandler.sendEmptyMessage(MSG_INCOME_INFO_FAILURE);
				}
			} else {
				mMainHandler.sendEmptyMessage(MSG_INCOME_INFO_FAILURE);
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		// The base class gets the message first; if it consumed it, this returns false without
		// checking the codes below.
		if(super.handleMessage(msg)) {
			return false;
		}
		
		switch (msg.what) {
		
		case MSG_INCOME_INFO_SUCCESS:
			dismissProgressDialog();
			mEmptyView.setVisibility(View.GONE);
			updateUI();
			return true;
			
		case MSG_INCOME_INFO_FAILURE:
			dismissProgressDialog();
			mEmptyView.setVisibility(View.VISIBLE);
			// Shows the refresh button, whose click runs loadYesterdayIncome again, and replaces
			// the empty-view text with the load-error string.
			UiUtilities.setVisibilitySafe(mEmptyView, R.id.btn_refresh, View.VISIBLE);
			UiUtilities.setText(mEmptyView, R.id.tv_empty, getResources().getString(R.string.message_load_data_error));
			return true;
			
		default:
			break;
		}
		return false;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yesterday_income_fragment, container, false);
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initView();
	}
	
	public void onResume() {
		super.onResume();
		// A new listener is registered on every resume and pairs with removeListener in onPause,
		// so the data is requested again each time the fragment comes back.
		mIncomeInfoListener = new IncomeInfoListener();
		GalvavikController.getInstance().addListener(mIncomeInfoListener);
		loadYesterdayIncome();
	}
	
	/**
	 * Shows the progress dialog, which both handleMessage branches dismiss. It then asks the
	 * controller for income info using the stored user's token and uid, a yyyyMMdd date from
	 * Common.formatDate with offset -1, and a final -1 passed as is.
	 */
	private void loadYesterdayIncome() {
		showProgressDialog(R.string.message_load_data);
		String day = Common.formatDate(-1, "yyyyMMdd");
		GalvavikController.getInstance().getIncomeInfo(mUserInfoPre.getUserInfo().getToken(), mUserInfoPre.getUserInfo().getUid(), day, -1);
	}
	
	public void onPause() {
		super.onPause();
		GalvavikController.getInstance().removeListener(mIncomeInfoListener);
	}
	
	public void onStop() {
		super.onStop();
	}
	
	private void initView() {
		
		// All views are found through the activity, and the three rows and the refresh button send
		// their clicks to onClick.
		mEmptyView = UiUtilities.getView(getActivity(), R.id.the_empty_view);
		UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(this);
		
		mLinRunMile = UiUtilities.getView(this.getActivity(), R.id.ll_yesterday_run_mileage);
		mLinPickAddressCount = UiUtilities.getView(this.getActivity(), R.id.ll_yesterday_pickup_and_derliver_count);
		mLinUnloadingCount = UiUtilities.getView(this.getActivity(), R.id.ll_yesterday_unloading_count);
		
		mLinRunMile.setOnClickListener(this);
		mLinPickAddressCount.setOnClickListener(this);
		mLinUnloadingCount.setOnClickListener(this);
		
		mTvRunMile = UiUtilities.getView(this.getActivity(), R.id.tv_yesterday_run_mileage);
		mTvPickAddressCount = UiUtilities.getView(this.getActivity(), R.id.tv_yesterday_pickup_count);
		mTvUnloadingCount = UiUtilities.getView(this.getActivity(), R.id.tv_yesterday_unloading_count);
		
		mTvExceedMileCostTitle = UiUtilities.getView(this.getActivity(), R.id.tv_yesterday_exceed_mile_cost_key);
		mTvExceedPickAddressCostTitle = UiUtilities.getView(this.getActivity(), R.id.tv_yesterday_exceed_address_count_cost_key);
		mTvUnloadingCountcostTitle = UiUtilities.getView(this.getActivity(), R.id.tv_yesterday_extra_unloading_cost_key);
		
		mTvBaseCost = UiUtilities.getView(this.getActivity(), R.id.tv_yesterday_base_cost);
		mTvExceedMileCost = UiUtilities.getView(this.getActivity(), R.id.tv_yesterday_exceed_mile_cost);
		mTvExceedPickAddressCost = UiUtilities.getView(this.getActivity(), R.id.tv_yesterday_exceed_address_count_cost);
		mTvUnloadingCountcost = UiUtilities.getView(this.getActivity(), R.id.tv_yesterday_extra_unloading_cost);
		mTvTotalCost = UiUtilities.getView(this.getActivity(), R.id.tv_yesterday_total_cost);
		mTvCheckoutState = UiUtilities.getView(this.getActivity(), R.id.tv_yesterday_checkout_state);
	}
	
	/**
	 * Fills every field from mIncomeInfo, so it must run only after a successful load. Money
	 * values are integers in hundredths and are shown with two decimals: for example, a
	 * getIncome() of 12345 is divided by 100f and shows as 123.45.
	 */
	private void updateUI() {
		
		mTvRunMile.setText(getActivity().getResources().getString(
				R.string.income_run_mileage, mIncomeInfo.getMiles(), mIncomeInfo.getExtraMiles()));
		mTvPickAddressCount.setText(getActivity().getResources().getString(
				R.string.income_pickup_and_deliver_count, mIncomeInfo.getPickup(), mIncomeInfo.getExtraPickup()));
		// The unloading row pairs the unload count with the unloading income, the same amount that
		// mTvUnloadingCountcost shows below.
		mTvUnloadingCount.setText(getActivity().getResources().getString(
				R.string.income_unloading_count, mIncomeInfo.getUnload(), String.format("%.2f", (float)mIncomeInfo.getUnloadIncome() / 100f)));
		
		// Item titles pair each extra quantity with its unit price, which is also in hundredths.
		mTvExceedMileCostTitle.setText(getActivity().getResources().getString(R.string.income_item_exceed_mile_cost, 
				mIncomeInfo.getExtraMiles(), String.format("%.2f", (float)mIncomeInfo.getExMilePrice() / 100f)));
		mTvExceedPickAddressCostTitle.setText(getActivity().getResources().getString(R.string.income_item_exceed_address_cost, 
				mIncomeInfo.getExtraPickup(), String.format("%.2f", (float)mIncomeInfo.getExPickupPrice() / 100f)));
		mTvUnloadingCountcostTitle.setText(getActivity().getResources().getString(R.string.income_item_unloading_count, 
				mIncomeInfo.getUnload()));
		
		mTvBaseCost.setText(String.format("%.2f", (float)mIncomeInfo.getBasicCharge() / 100f));
		mTvExceedMileCost.setText(String.format("%.2f", (float)mIncomeInfo.getExMileIncome() / 100f));
		mTvExceedPickAddressCost.setText(String.format("%.2f", (float)mIncomeInfo.getExPickupIncome() / 100f));
		mTvUnloadingCountcost.setText(String.format("%.2f", (float)mIncomeInfo.getUnloadIncome() / 100f));
		
		mTvTotalCost.setText(String.format("%.2f", (float)mIncomeInfo.getIncome() / 100f));
	}

	@Override
	public void onClick(View v) {
		
		// The refresh button sits inside the empty view that is shown after a failure.
		switch (v.getId()) {
		
		case R.id.btn_refresh:
			loadYesterdayIncome();
			break;
			
		case R.id.ll_yesterday_run_mileage:
		case R.id.ll_yesterday_pickup_and_derliver_count:
			// The mileage row and the pickup row both open the mileage screen with the same tsid.
			// This needs mIncomeInfo, so before a successful load the tap does nothing.
			if (mIncomeInfo == null) {
				break;
			}
			ViewMileageActivity.actionViewMileageActivity(getActivity(), mIncomeInfo.getTsid());
			break;
			
		// The unloading row opens the unloading-goods screen for the same tsid, with the same null
		// guard as the rows above.
		case R.id.ll_yesterday_unloading_count:
			if (mIncomeInfo == null) {
				break;
			}
			UnloadingGoodsActivity.actionUnloadingGoodsActivity(getActivity(), mIncomeInfo.getTsid());
			break;
			
		}
	}
}
