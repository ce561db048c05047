/*
 * Driver's personal center: it shows the name and car number from saved user info and opens the
 * car, personal-info, income, finance and password screens. It also edits the voice-broadcast
 * setting in a single-choice dialog made through the managed-dialog API (showDialog,
 * onCreateDialog, removeDialog). Tapping an item only changes settingItem. OK writes that choice
 * to the Galvavik preference, saves it, and refreshes the read-only checkbox, while cancel throws
 * the dialog away. The lifecycle overrides only log.
 */
package com.galvavik.driver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.lib.log.Log;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;

/**
 * 司机信息界面
 */
public class PersonalCenterActivity extends ActivityLoginBase implements
		View.OnClickListener, DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {

	public static final String TAG = PersonalCenterActivity.class
			.getSimpleName();

	/**
	 * Dialog id passed to showDialog and removeDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_VOICE_SETTING = 1000;// 语音播报提示框

	/**
	 * These are both the item indexes in R.array.kb_voice_brocast_type and the which values sent
	 * when an item is tapped. They cannot clash with BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2).
	 */
	private static final int OPEN_SETTING = 0;// 打开语音设置
	private static final int CLOSE_SETTING = 1;// 关闭语音设置

	private LinearLayout mLinCarInfo; // 车辆信息
	private LinearLayout mLinPersonalInfo; // 个人信息
	private LinearLayout mLinIncomeSituation; // 收入情况
	private LinearLayout mLinFinancial; // 财务查询
	private LinearLayout mLinVoiceSetting; // 语音播报
	private LinearLayout mLinChangePassword; // 修改密码
	private Button mBtnLogout; // 退出登录
	/**
	 * Display only. It is disabled in initView and driven from the saved preference by
	 * refreshVoiceSetting.
	 */
	private CheckBox mCbSpeak;
	private TextView mDriverName; // 司机姓名
	private TextView mTvCarInfo; // 车辆信息
	private TextView mTvPersonalInfo; // 个人信息

	private Dialog mDialogVoiceSetting; // 语音播报提示框
	private boolean isOpenVoiceSetting; // 是否打开语音
	/**
	 * The pick pending in the open dialog. It is seeded from the preference in onCreateDialog,
	 * changed by item taps, and written only when OK is pressed.
	 */
	private int settingItem;

	public static void actionDriverInfoActivity(Context context) {
		Intent intent = new Intent(context, PersonalCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Returns false for every message, without passing any to the base class.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.personal_center_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.actionbar_title);

		initView();

		Log.info(TAG, "onCreate");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.info(TAG, "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.info(TAG, "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.info(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.info(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.info(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.info(TAG, "onDestroy");
	}

	/**
	 * 初始化根布局
	 * 
	 */
	private void initView() {

		mLinCarInfo = UiUtilities.getView(this,
				R.id.lin_car_info);
		mLinPersonalInfo = UiUtilities.getView(this,
				R.id.lin_personal_info);
		mLinIncomeSituation = UiUtilities.getView(this,
				R.id.lin_income_situation);
		mLinFinancial = UiUtilities.getView(this,
				R.id.lin_financial_query);
		mLinVoiceSetting = UiUtilities.getView(this,
				R.id.lin_voice_broadcast_setting);
		mLinChangePassword = UiUtilities.getView(this,
				R.id.lin_change_password);

		mLinCarInfo.setOnClickListener(this);
		mLinPersonalInfo.setOnClickListener(this);
		mLinIncomeSituation.setOnClickListener(this);
		mLinFinancial.setOnClickListener(this);
		mLinVoiceSetting.setOnClickListener(this);
		mLinChangePassword.setOnClickListener(this);

		mDriverName = UiUtilities.getView(this, R.id.tv_driver_name);
		mTvCarInfo = UiUtilities.getView(this, R.id.tv_car_info);
		mTvPersonalInfo = UiUtilities.getView(this,
				R.id.tv_personal_info);
		// The name appears in both the header and the personal-info row. These views are filled
		// once in initView, so later changes show only when the activity is created again.
		mDriverName.setText(mUserInfoPre.getUserInfo().getName());
		mTvCarInfo.setText(mUserInfoPre.getUserInfo().getCarNo());
		mTvPersonalInfo.setText(mUserInfoPre.getUserInfo().getName());
		mCbSpeak = UiUtilities.getView(this, R.id.cb_voice_speak);
		mCbSpeak.setEnabled(false);
		mBtnLogout = UiUtilities.getView(this, R.id.btn_logout);
		mBtnLogout.setOnClickListener(this);
		UiUtilities.setText(this, R.id.title, getResources().getString(
				R.string.main_driver_info));

		UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);

		// The checkbox starts from the saved preference, not from its layout default.
		refreshVoiceSetting();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.lin_back: // 返回
			finish();
			break;
		case R.id.lin_car_info: // 车辆信息
			CarInfoActivity.actionCarInfoActivity(this);
			break;
		case R.id.lin_personal_info: // 个人信息
			PersonalInfoActivity.actionPersonalInfoActivity(this);
			break;
		case R.id.lin_income_situation: // 收入情况
			EveryDayIncomeActivity.actionEveryDayIncomeActivity(this);
			break;
		case R.id.lin_financial_query: // 财务查询
			AccountQueryActivity.actionAccountQueryActivity(this);
			break;
		case R.id.lin_voice_broadcast_setting: // 语音播报
			// showDialog caches the dialog by id, so onCreateDialog runs only on first use or
			// after removeDialog. That is why a rebuild re-reads the preference.
			showDialog(DIALOG_VOICE_SETTING);
			break;
		case R.id.lin_change_password: // 修改密码
			PasswordAcitivity.actionPasswordAcitivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_VOICE_SETTING:

			// The saved value is read each time the dialog is built, so the preselected item
			// matches what was last saved.
			isOpenVoiceSetting = AppInitializer.getInstance()
					.getConfiguration().getGalvavikPreference()
					.isOpenVoiceSetting();

			if (isOpenVoiceSetting) {
				settingItem = OPEN_SETTING;
			} else {
				settingItem = CLOSE_SETTING;
			}

			// This activity listens for item taps, both buttons, and cancel.
			dialog = new GalvavikAlertDialogBuilder(this)
					.setTitle(R.string.title_galvavik_prompt)
					.setSingleChoiceItems(R.array.kb_voice_brocast_type,
							settingItem, this)
					.setNegativeButton(R.string.btn_cancel, this)
					.setPositiveButton(R.string.btn_ok, this)
					.setOnCancelListener(this).create();
			// Kept so onClick can tell clicks from this dialog apart from any other dialog.
			mDialogVoiceSetting = dialog;
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is BUTTON_POSITIVE, BUTTON_NEGATIVE, or the index of the tapped item.
		if (dialog == mDialogVoiceSetting) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:

				AppInitializer
						.getInstance()
						.getConfiguration()
						.getGalvavikPreference()
						.setIsOpenVoiceSetting(settingItem == OPEN_SETTING);
				// Saved before the checkbox is refreshed, because refreshVoiceSetting reads the
				// value back from the preference.
				AppInitializer.getInstance().getConfiguration()
						.getGalvavikPreference().save();
				refreshVoiceSetting();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// Removing the dialog makes the next open rebuild it from the preference, dropping
				// the unsaved pick. For example, saved on, tap off, then Cancel: reopening shows
				// on again.
				removeAllDialog();
				break;
			case OPEN_SETTING:
				settingItem = OPEN_SETTING;
				break;
			case CLOSE_SETTING:
				settingItem = CLOSE_SETTING;
				break;
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		// Back or an outside tap cancels the dialog the same way Cancel does, so an unsaved pick
		// is discarded.
		removeAllDialog();

	}

	private void removeAllDialog() {

		removeDialog(DIALOG_VOICE_SETTING);

	}

	/**
	 * 刷新语音设置
	 */
	private void refreshVoiceSetting() {
		// This local shadows the field of the same name and is read fresh from the preference.
		boolean isOpenVoiceSetting = AppInitializer.getInstance()
				.getConfiguration().getGalvavikPreference()
				.isOpenVoiceSetting();
		mCbSpeak.setChecked(isOpenVoiceSetting);
	}

}
