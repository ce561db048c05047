/*
 * Password-reset screen: it shows the driver's saved mobile number, requests an SMS code, and then
 * submits the code, the car number and a new password through GalvavikController. Results come
 * back on PasswordListener, which is registered in onResume and removed in onPause. On success the
 * listener posts a message to mHandler, and handleMessage updates the UI. A sent code starts a
 * countdown kept by Common under key 0L, and COUNTDOWN_FLAG messages re-post themselves each
 * second until the count reads -1. A successful change logs the user out and opens the login
 * screen.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.StatusInfo;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.view.ResizeLinearLayout;

/**
 * 忘记密码Activity
 */
public class PasswordAcitivity extends ActivityLoginBase implements
		View.OnClickListener {

	/**
	 * Message codes routed by msg.what in handleMessage. The switch tells them apart by value
	 * alone, so each must be distinct.
	 */
	private static final int COUNTDOWN_FLAG = 10;// 获取验证码倒计时
	private static final int MSG_PASSWORD_SUCCESS = 1000;// 修改密码成功
	private static final int MSG_SEND_FOR_CODE_SUCCESS = 1001;// 获取验证码成功
	private static final int MSG_ROOTLAYOUT_RESIZE = 1002;// 小键盘变大变小
	private PasswordListener mPasswordListener;// 修改密码监听
	private ScrollView mRootScroll;// 根布局
	private TextView mTvPhone;// 电话号码
	private EditText mEtSmsCode;// 短信验证码
	private EditText mEtCarNo;// 车牌号码
	private EditText mEtNewPsd;// 修改后的新密码
	private Button mBtnConfirm;// 确认
	private Button mBtnGetSmsCode;// 获取短信验证码
	/**
	 * Delay in milliseconds between a layout resize callback and the MSG_ROOTLAYOUT_RESIZE message
	 * being handled.
	 */
	private static final int DELAYED_TIME = 200; // 设置延迟获得窗口大小的值

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of this screen and clears any activities
	 * above it, rather than stacking a second copy.
	 */
	public static void actionPasswordAcitivity(Context context) {
		Intent intent = new Intent(context, PasswordAcitivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {

		boolean result = true;

		// The base class sees every message first. When it returns true, no case below runs and
		// this method returns false.
		if (super.handleMessage(msg)) {
			result = false;
		} else {
			switch (msg.what) {
			case MSG_ROOTLAYOUT_RESIZE:
				// 键盘弹出时滚动到车牌号输入框下方
				if ((Boolean) msg.obj) {
					// Scrolls to 500 px past the bottom of the car-number field. ScrollView clamps
					// scrollTo to its maximum scroll, so an overshoot just reaches the end.
					mRootScroll.scrollTo(0, mEtCarNo.getBottom() + 500);
				}
				break;
			case MSG_SEND_FOR_CODE_SUCCESS:
				dismissProgressDialog();
				// The first tick is sent at once, so the button shows the countdown without
				// waiting a second.
				Common.startCountDownThread(0L);
				mHandler.sendEmptyMessage(COUNTDOWN_FLAG);
				break;
			case MSG_PASSWORD_SUCCESS:
				dismissProgressDialog();
				// The order is: clear the login state, call ActivityMonitor's finishActivity, open
				// the login screen, then toast. The toast is shown from this activity's context
				// after the login screen is started.
				UserInfo.getInstances().logout();

				ActivityMonitor.getInstance().finishActivity();
				LoginAcitivity.actionLoginAcitivity(PasswordAcitivity.this);

				showToast(R.string.message_modify_password_success);
				break;
			case COUNTDOWN_FLAG:
				// Each tick writes the current count from Common into the button and disables it.
				// If the count is -1 the button gets its normal text and is re-enabled; otherwise
				// the next tick is posted 1000 ms later. The loop stops only when Common reports
				// -1.
				mBtnGetSmsCode.setText(getResources().getString(
						R.string.new_order_countdown,
						Common.getCount(0L)));
				mBtnGetSmsCode.setEnabled(false);
				if (Common.getCount(0L) == -1) {
					mBtnGetSmsCode.setText(getResources().getString(
							R.string.password_fress_get_sms));
					mBtnGetSmsCode.setEnabled(true);
				} else {
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							mHandler.sendEmptyMessage(COUNTDOWN_FLAG);
						}
					}, 1000);
				}
				break;
			default:
				result = false;
				break;
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or Android throws. setFeatureInt
		// then installs the custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.password_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.actionbar_title);

		initView();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// A fresh listener is made on each resume. onPause removes the same reference, so every
		// registration is paired with a removal.
		mPasswordListener = new PasswordListener();
		GalvavikController.getInstance().addListener(mPasswordListener);
	}

	@Override
	protected void onPause() {

		super.onPause();

		GalvavikController.getInstance().removeListener(mPasswordListener);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * 初始化根布局
	 */
	private void initView() {
		mRootScroll = UiUtilities.getView(this, R.id.root_scroll);
		mTvPhone = UiUtilities.getView(this, R.id.et_phone);
		// The phone number comes from the saved user info, not from typing. The code request
		// itself sends the saved token and uid, not this text.
		mTvPhone.setText(mUserInfoPre.getUserInfo().getMobile());
		mEtSmsCode = UiUtilities.getView(this, R.id.et_sms_code);
		mEtCarNo = UiUtilities.getView(this, R.id.et_car_no);
		mEtNewPsd = UiUtilities.getView(this, R.id.et_new_psd);
		mBtnConfirm = UiUtilities.getView(this, R.id.btn_confirm);
		mBtnConfirm.setOnClickListener(this);
		mBtnGetSmsCode = UiUtilities
				.getView(this, R.id.btn_get_sms_code);
		mBtnGetSmsCode.setOnClickListener(this);
		UiUtilities.setText(this, R.id.title,
				getResources().getString(R.string.password_find_title));
		UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);

		// 设置监听器，这个类的方法会自动被调用
		ResizeLinearLayout rootLayout = UiUtilities
				.getView(this, R.id.root_password);
		// The layout reports its size changes, and a smaller new height is taken to mean the
		// keyboard appeared. For example, h=900 with oldh=1600 gives true, so 200 ms later
		// handleMessage scrolls down; a growing height sends false, and nothing scrolls.
		rootLayout
				.setOnResizeListener(new ResizeLinearLayout.OnResizeListener() {
					@Override
					public void OnResize(int w, int h, int oldw, int oldh) {
						boolean keyboardShown = false;
						if (h < oldh) {
							keyboardShown = true;
						}
						Message msg = mHandler
								.obtainMessage(MSG_ROOTLAYOUT_RESIZE);
						msg.obj = keyboardShown;
						mHandler.sendMessageDelayed(msg, DELAYED_TIME);
					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lin_back: // 返回
			finish();
			break;
		case R.id.btn_get_sms_code: // 获取短信验证码
			// The only check before asking for a code is that the displayed number, after
			// trimming, is not empty.
			if (!TextUtils.isEmpty(mTvPhone.getText().toString().trim())) {
				showProgressDialog(R.string.message_send_for_code_ing);
				UserInfo userInfo = mUserInfoPre.getUserInfo();
				GalvavikController.getInstance().sendForCode(userInfo.getToken(),
						userInfo.getUid());
			} else {
				showToast(R.string.error_account_none);
			}
			break;
		case R.id.btn_confirm: // 确认
			// Argument order is phone, new password, SMS code, car number. Every value is trimmed,
			// as in the validation.
			if (checkModifyPasswordInfo()) {
				showProgressDialog(R.string.message_modify_password_ing);
				GalvavikController.getInstance().modifyPassword(
						mTvPhone.getText().toString().trim(),
						mEtNewPsd.getText().toString().trim(),
						mEtSmsCode.getText().toString().trim(),
						mEtCarNo.getText().toString().trim());
			}
			break;
		}
	}

	/**
	 * 校验信息填写是否正确
	 * 
	 * @return
	 */
	public boolean checkModifyPasswordInfo() {

		// Fields are checked in the order SMS code, password, car number, and only the first empty
		// one gets a toast. For example, with the code and car number both blank, only
		// error_sms_code_none shows. Trimming makes whitespace-only input count as empty.
		boolean isok = true;

		String pwd = mEtNewPsd.getText().toString().trim();
		String carNo = mEtCarNo.getText().toString().trim();
		String smsCode = mEtSmsCode.getText().toString().trim();

		if (TextUtils.isEmpty(smsCode)) {
			showToast(R.string.error_sms_code_none);
			isok = false;
		} else if (TextUtils.isEmpty(pwd)) {
			showToast(R.string.error_password_none);
			isok = false;
		} else if (TextUtils.isEmpty(carNo)) {
			showToast(R.string.error_car_no_none);
			isok = false;
		}

		return isok;
	}

	private class PasswordListener extends GalvavikListener {

		@Override
		public void sendForCodeCallback(MessagingException result,
				int progress, StatusInfo statusInfo) {

			super.sendForCodeCallback(result, progress, statusInfo);

			// With no error, progress 0 and any value other than 100 do nothing, and the progress
			// dialog stays up. Only 100 posts success. On error the dialog is dismissed and the
			// toast shown directly from the callback.
			if (result == null) {
				if (progress == 0) {

				} else if (progress == 100) {
					mHandler.sendEmptyMessage(MSG_SEND_FOR_CODE_SUCCESS);
				}
			} else {
				dismissProgressDialog();
				showToast(R.string.password_error_send_for_code);
			}
		}

		@Override
		public void modifyPasswordCallback(MessagingException result,
				int progress) {

			super.modifyPasswordCallback(result, progress);

			// The start notice (no error, progress 0) is ignored. Progress 100 is checked before
			// the error, so it counts as success even if an error object is present.
			if (result == null && progress == 0) {
				return;
			}

			if (progress == 100) {
				mHandler.sendEmptyMessage(MSG_PASSWORD_SUCCESS);
			} else if (result != null) {
				dismissProgressDialog();

				// The error payload is cast to UserInfo, and only the first error number is used:
				// -4 car number, -3 phone, -2 password, anything else a generic error. An empty
				// array shows no toast, after the dialog has already been dismissed.
				if (result.getGalvavikType() != null) {
					UserInfo sUserInfo = (UserInfo) result.getGalvavikType();
					Integer[] errorNoArray = sUserInfo.getErrorNo();
					if (errorNoArray.length > 0) {
						switch (errorNoArray[0]) {
						case -4:
							showToast(R.string.login_carno_err);
							break;
						case -3:
							showToast(R.string.login_phone_err);
							break;
						case -2:
							showToast(R.string.login_psd_err);
							break;
						default:
							showToast(R.string.login_other_err);
							break;
						}
					}
				} else {
					showToast(R.string.login_other_err);
				}
			}
		}
	}
}
