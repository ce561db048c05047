/*
 * Shows one day's income breakdown for the driver: base charge, extra mileage, extra pickups,
 * unloading and the total, all received as integers in hundredths. The day comes from the "day"
 * extra, from a date picked in the DatePickerDialog, or else from today; every path ends in a
 * GalvavikController.getIncomeInfo request. IncomeInfoListener turns the callback into a success,
 * empty or failure message. handleMessage then switches between the detail view and the empty view
 * and dismisses the progress dialog. The listener is added in onResume and removed in onStop. The
 * detail rows open the mileage or unloading screen for the loaded record's tsid.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.galvavik.driver.R;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.IncomeInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.lib.util.Common;
import com.galvavik.driver.uiutilities.UiUtilities;

import java.util.Calendar;

/**
 * The activity listens to its own clicks and to the date picker's result.
 */
public class MoreIncomeActivity extends ActivityLoginBase implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener {

	private static final String TAG = "MoreIncomeActivity";
	private IncomeInfoListener mIncomeInfoListener;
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
	/**
	 * Captured when the activity is constructed; day, month and year below copy it, with month
	 * 0-based as in Calendar.
	 */
	public Calendar mCalendar = Calendar.getInstance();
	private int day = mCalendar.get(Calendar.DAY_OF_MONTH); // 初始化的日期和时间属性
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);
	/**
	 * Created in initView with the construction-time date. After recreation, the picker on screen
	 * may be a restored fragment rather than this instance.
	 */
	public DatePickerDialog mDatePickerDialog;
	/**
	 * Holds the day last set by the extra or by the picker. It stays null until one of them sets
	 * it, and loadIncome then falls back to today.
	 */
	private String mDisplayTime;
	private TextView tvDisplayDate;
	private View mIncomeDetailView;
	private View mEmptyView;
	/**
	 * Holds the last successfully loaded income record. Empty or failed loads leave it unchanged,
	 * and the row clicks read its tsid.
	 */
	private IncomeInfo mBeforeIncomeInfo;
	public static final String DATEPICKER_TAG = "datepicker";
	private LinearLayout mLinDateLine;
	/**
	 * These message codes are posted by IncomeInfoListener and numbered consecutively: 1002, 1003
	 * and 1004.
	 */
	private static final int MSG_BEFORE_INCOME_INFO_SUCCESS = 1002;
	private static final int MSG_BEFORE_INCOME_INFO_FAILURE = MSG_BEFORE_INCOME_INFO_SUCCESS + 1;
	private static final int MSG_BEFORE_INCOME_INFO_EMPTY = MSG_BEFORE_INCOME_INFO_FAILURE + 1;

	/**
	 * Opens the screen for a specific day. loadIncome makes that day string the title and hides
	 * the date line.
	 */
	public static void actionMoreIncomeActivity(Context context, String day) {
		Intent intent = new Intent(context, MoreIncomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("day", day);
		context.startActivity(intent);
	}
	
	/**
	 * Without the extra, the screen starts on today and the date line stays visible.
	 */
	public static void actionMoreIncomeActivity(Context context) {
		Intent intent = new Intent(context, MoreIncomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.more_income_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.actionbar_title);

		initView(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is created once and reused. onStop removes it, so each resume registers it
		// again.
		if (mIncomeInfoListener == null) {
			mIncomeInfoListener = new IncomeInfoListener();
		}
		GalvavikController.getInstance().addListener(mIncomeInfoListener);
		// The extra is read on every resume. Without one, a date chosen in the picker stays the
		// day shown and loaded when the screen resumes.
		String sDay = getIntent().getStringExtra("day");		
		if (!TextUtils.isEmpty(sDay)) {
			mDisplayTime = sDay;
		}
		// Passes the raw extra, which may be null. loadIncome then takes either the fixed-day path
		// or the picked-or-today path.
		loadIncome(sDay);
	}
	
	private void loadIncome(String day) {
		
		// The progress dialog shown here is dismissed by each of the three result messages.
		showProgressDialog(R.string.message_load_data);
		if (!TextUtils.isEmpty(day)) {
			// A fixed day replaces the title with that string and hides the date line.
			UiUtilities.setText(this, R.id.title, day);
			mLinDateLine.setVisibility(View.GONE);
			GalvavikController
					.getInstance()
					.getIncomeInfo(
							mUserInfoPre.getUserInfo().getToken(),
							mUserInfoPre.getUserInfo().getUid(),
							day,-2);
		} else {
			// Without a day, the picked day is asked for, else offset 0 formatted as yyyyMMdd
			// requests today's income.
			String days = TextUtils.isEmpty(mDisplayTime) ? Common.formatDate(0, "yyyyMMdd") : mDisplayTime;
			GalvavikController
					.getInstance()
					.getIncomeInfo(
							mUserInfoPre.getUserInfo().getToken(),
							mUserInfoPre.getUserInfo().getUid(),
							days,-2);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Removal here pairs with addListener in onResume, so between onPause and onStop the
		// listener is still registered.
		GalvavikController.getInstance().removeListener(mIncomeInfoListener);
	}

	private void initView(Bundle savedInstanceState) {
		mLinDateLine = UiUtilities.getView(this, R.id.dateLine);
		mIncomeDetailView = UiUtilities.getView(this, R.id.income_detail_view);
		mEmptyView = UiUtilities.getView(this, R.id.the_empty_view);
		// The refresh button inside the empty view reloads mDisplayTime.
		UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(
				this);
		tvDisplayDate = (TextView) findViewById(R.id.tvDate);
		mLinRunMile = UiUtilities
				.getView(this, R.id.ll_run_mileage);
		mLinPickAddressCount = UiUtilities.getView(this,
				R.id.ll_pickup_and_derliver_count);
		mLinUnloadingCount = UiUtilities.getView(this,
				R.id.ll_unloading_count);

		mLinRunMile.setOnClickListener(this);
		mLinPickAddressCount.setOnClickListener(this);
		mLinUnloadingCount.setOnClickListener(this);

		mTvRunMile = UiUtilities.getView(this,
				R.id.tv_run_mileage);
		mTvPickAddressCount = UiUtilities.getView(this,
				R.id.tv_pickup_count);
		mTvUnloadingCount = UiUtilities.getView(this,
				R.id.tv_unloading_count);

		mTvExceedMileCostTitle = UiUtilities.getView(this,
				R.id.tv_exceed_mile_cost_key);
		mTvExceedPickAddressCostTitle = UiUtilities.getView(this,
				R.id.tv_exceed_address_count_cost_key);
		mTvUnloadingCountcostTitle = UiUtilities.getView(this,
				R.id.tv_extra_unloading_cost_key);

		mTvBaseCost = UiUtilities.getView(this, R.id.tv_base_cost);
		mTvExceedMileCost = UiUtilities.getView(this,
				R.id.tv_exceed_mile_cost);
		mTvExceedPickAddressCost = UiUtilities.getView(this,
				R.id.tv_exceed_address_count_cost);
		mTvUnloadingCountcost = UiUtilities.getView(this,
				R.id.tv_extra_unloading_cost);
		mTvTotalCost = UiUtilities.getView(this, R.id.tv_total_cost);
		UiUtilities.setText(this, R.id.title, getResources().getString(
				R.string.more_income_view_more_title));

		UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);
		UiUtilities.getView(this, R.id.btnChangeDate).setOnClickListener(this);
		// Shows the construction-time date in grey until a date is picked, which switches the text
		// to another colour.
		resetDate();
		mDatePickerDialog = DatePickerDialog.newInstance(this,
				mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), true);

		// After recreation, the fragment manager restores any open picker under DATEPICKER_TAG.
		// Its listener is pointed at this new instance so that onDateSet runs here.
		if (savedInstanceState != null) {
			DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager()
					.findFragmentByTag(DATEPICKER_TAG);
			if (dpd != null) {
				dpd.setOnDateSetListener(this);
			}
		}
	}

	/****************************************************************************
	 * 更新界面数据
	 ****************************************************************************/
	private void updateUI() {

		// This reads mBeforeIncomeInfo without a null check. It runs only on the success message,
		// which is sent after the field is set.
		mTvRunMile.setText(getResources().getString(
				R.string.income_run_mileage, mBeforeIncomeInfo.getMiles(),
				mBeforeIncomeInfo.getExtraMiles()));
		mTvPickAddressCount.setText(getResources().getString(
				R.string.income_pickup_and_deliver_count,
				mBeforeIncomeInfo.getPickup(),
				mBeforeIncomeInfo.getExtraPickup()));
		// Amounts are cast to float before dividing by 100, so 12345 shows as "123.45"; integer
		// division would drop the fraction and give 123.
		mTvUnloadingCount.setText(getResources().getString(
				R.string.income_unloading_count, mBeforeIncomeInfo.getUnload(),
				 String.format("%.2f", (float)mBeforeIncomeInfo.getUnloadIncome()/100)));

		// The extra-mileage title pairs the extra miles with the per-unit price, which is also
		// converted from hundredths.
		mTvExceedMileCostTitle.setText(getResources().getString(
				R.string.income_item_exceed_mile_cost,
				mBeforeIncomeInfo.getExtraMiles(),
				String.format("%.2f", (float)mBeforeIncomeInfo.getExMilePrice()/100)));
		
		mTvExceedPickAddressCostTitle.setText(getResources().getString(R.string.income_item_exceed_address_cost,
				mBeforeIncomeInfo.getExtraPickup(),
				String.format("%.2f", (float)mBeforeIncomeInfo.getExPickupPrice()/100)));
		
		mTvUnloadingCountcostTitle.setText(getResources().getString(R.string.income_item_unloading_count,
				mBeforeIncomeInfo.getUnload()));

		// Every cost column uses the same hundredths-to-two-decimals conversion. The total is read
		// from getIncome, not summed here.
		mTvBaseCost.setText(String.format("%.2f",(float)mBeforeIncomeInfo.getBasicCharge()/100));
		mTvExceedMileCost.setText(String.format("%.2f",(float)mBeforeIncomeInfo.getExMileIncome()/100));
		mTvExceedPickAddressCost.setText(String.format("%.2f",(float)mBeforeIncomeInfo.getExPickupIncome()/100));
		mTvUnloadingCountcost.setText(String.format("%.2f",(float)mBeforeIncomeInfo.getUnloadIncome()/100));
		mTvTotalCost.setText(String.format("%.2f",(float)mBeforeIncomeInfo.getIncome()/100));

	}

	class IncomeInfoListener extends GalvavikListener {
		@Override
		public void getIncomeInfoCallback(MessagingException result,
				int progress, IncomeInfo incomeInfo) {
			super.getIncomeInfoCallback(result, progress, incomeInfo);
			// With no error, progress 0 is ignored, 100 means the record arrived, and any other
			// non-zero value is reported as empty. Every error becomes a failure message.
			if (result == null) {
				if (progress != 0) {
					if (progress == 100) {
						// The record is stored before sending so that updateUI reads this one.
						mBeforeIncomeInfo = incomeInfo;
						mHandler.sendEmptyMessage(MSG_BEFORE_INCOME_INFO_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(MSG_BEFORE_INCOME_INFO_EMPTY);
					}
				}

			} else {
				mHandler.sendEmptyMessage(MSG_BEFORE_INCOME_INFO_FAILURE);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages the base handler consumes return false here without reaching the switch.
		if (super.handleMessage(msg)) {
			return false;
		}

		switch (msg.what) {
		case MSG_BEFORE_INCOME_INFO_SUCCESS:
			mIncomeDetailView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			dismissProgressDialog();
			updateUI();
			break;
		case MSG_BEFORE_INCOME_INFO_FAILURE:
			mIncomeDetailView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			// A failure shows the refresh button and an error text; the empty case below shows the
			// empty icon instead.
			UiUtilities.setVisibilitySafe(mEmptyView, R.id.btn_refresh,
					View.VISIBLE);
			UiUtilities.setText(
					mEmptyView,
					R.id.tv_empty,
					getResources().getString(
							R.string.message_load_data_error));
			dismissProgressDialog();
			break;
		case MSG_BEFORE_INCOME_INFO_EMPTY:
			mIncomeDetailView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			UiUtilities.setVisibilitySafe(mEmptyView, R.id.empty_icon,
					View.VISIBLE);
			UiUtilities.setText(mEmptyView, R.id.tv_empty,
					getResources().getString(R.string.message_empty));
			dismissProgressDialog();
			break;
		default:
			// Unknown codes are reported as unhandled.
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.btn_refresh:
			// Refresh reloads mDisplayTime; if it is still null, loadIncome requests today.
			loadIncome(mDisplayTime);
			break;
		case R.id.ll_run_mileage:
		// The mileage and pickup rows both open the mileage screen. Taps before any successful
		// load do nothing.
		case R.id.ll_pickup_and_derliver_count:
			if (mBeforeIncomeInfo == null) {
				break;
			}
			ViewMileageActivity.actionViewMileageActivity(this,mBeforeIncomeInfo.getTsid());
			break;
		case R.id.ll_unloading_count:			
			if (mBeforeIncomeInfo == null) {
				break;
			}
			UnloadingGoodsActivity.actionUnloadingGoodsActivity(this,mBeforeIncomeInfo.getTsid());
			break;
		case R.id.btnChangeDate:	
			// The picker is shown under DATEPICKER_TAG so that initView can find it again after
			// recreation.
			mDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
			break;
		}
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		// month is 0-based, hence the +1. Day 7 of month index 2 gives "03" and "07": joined with
		// spaces for display, and without spaces in the request string below.
		tvDisplayDate.setText(new StringBuilder().append(pad(year))
				.append(" ").append(pad(month + 1)).append(" ")
				.append(pad(day)));
		tvDisplayDate
				.setTextColor(getResources().getColor(R.color.personal_center_content_text));
		String sday = pad(year) + pad(month + 1) + pad(day);
		// Stored so that refresh and later resumes without an extra reload this day.
		mDisplayTime = sday;
		// The request is sent directly, without the progress dialog that loadIncome shows.
		GalvavikController
				.getInstance()
				.getIncomeInfo(
						mUserInfoPre.getUserInfo().getToken(),
						mUserInfoPre.getUserInfo().getUid(),
						sday,-2);

	}

	private void resetDate() {
		// Uses the fields captured at construction, not the current time.
		tvDisplayDate.setText(new StringBuilder().append(pad(year))
				.append(" ").append(pad(month + 1)).append(" ")
				.append(pad(day)));
		tvDisplayDate.setTextColor(getResources().getColor(
				android.R.color.darker_gray));
	}

	private static String pad(int c) {
		// Zero-pads single digits: 7 becomes "07", while 12 stays "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

}
