/*
 * Shows the driver's profile (licence photo, name, gender, phone), fetched from GalvavikController
 * each time the activity resumes. PersonalInfoListener, registered in onResume and removed in
 * onStop, stores the result in mPersonalInfo and posts success or failure to mHandler.
 * handleMessage then either hides the empty view and fills the fields, or shows the empty view
 * with a refresh button that calls loadPersonalInfo again. The call button dials the service
 * number through Common.call.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.Galvavik;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.PersonalInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.util.AsyncImageLoader;
import com.galvavik.driver.util.Common;

/**
 * 个人信息Activity
 */
public class PersonalInfoActivity extends ActivityLoginBase implements
		View.OnClickListener {

	private static final int MSG_PERSONAL_INFO_SUCCESS = 1000;// 获取司机个人信息成功
	private static final int MSG_PERSONAL_INFO_FAILURE = 1001;// 获取司机个人信息失败
	private ImageView mIVDriverLicense; // 驾驶证
	private Button mBtnCall; // 联系客服
	private TextView mTvCarOwner; // 姓名
	private TextView mTvSex; // 性别
	private TextView mTvPhone; // 手机号

	private PersonalInfo mPersonalInfo;// 个人信息
	private PersonalInfoListener mPersonalInfoListener;// 个人信息监听
	private View mEmptyView;// 空布局

	public static void actionPersonalInfoActivity(Context context) {

		Intent intent = new Intent(context, PersonalInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {

		boolean result = true;

		if (super.handleMessage(msg)) {
			result = false;
		} else {
			switch (msg.what) {
			case MSG_PERSONAL_INFO_SUCCESS:
				dismissProgressDialog();
				mEmptyView.setVisibility(View.GONE);
				updateUI();
				break;

			case MSG_PERSONAL_INFO_FAILURE:
				dismissProgressDialog();
				mEmptyView.setVisibility(View.VISIBLE);

				// 0 is the value of View.VISIBLE, so this shows the refresh button inside the
				// empty view.
				UiUtilities
						.setVisibilitySafe(mEmptyView, R.id.btn_refresh, 0);
				UiUtilities.setText(mEmptyView, R.id.tv_empty, getResources()
						.getString(R.string.message_load_data_error));
				break;
			default:
				result = false;
			}
		}

		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.personal_info_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.actionbar_title);

		initView();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Created once and reused, so the object removed in onStop is the same one added here.
		if (mPersonalInfoListener == null) {
			mPersonalInfoListener = new PersonalInfoListener();
		}
		GalvavikController.getInstance().addListener(mPersonalInfoListener);

		// Data is reloaded on every resume, including when the user comes back from another
		// screen.
		loadPersonalInfo();
	}

	private void loadPersonalInfo() {
		showProgressDialog(R.string.message_load_data);

		GalvavikController.getInstance().getPersonalInfo(
				mUserInfoPre.getUserInfo().getToken(),
				mUserInfoPre.getUserInfo().getUid());
	}

	@Override
	protected void onStop() {

		super.onStop();

		GalvavikController.getInstance().removeListener(mPersonalInfoListener);
	}

	private void updateUI() {
		// The licence picture is loaded through a new AsyncImageLoader into mIVDriverLicense. The
		// other fields are set straight away.
		Common.getDrawable(new AsyncImageLoader(), mPersonalInfo.getPic(),
				mIVDriverLicense, 2);
		mTvCarOwner.setText(mPersonalInfo.getName());
		// Gender code 1 shows man_text and 2 shows woman_text; any other value keeps the unknown
		// text.
		String gender = Galvavik.getInstance().getApplicationContext()
				.getString(R.string.unknown);
		if (mPersonalInfo.getGender() == 1) {
			gender = Galvavik.getInstance().getApplicationContext()
					.getResources().getString(R.string.man_text);
		} else if (mPersonalInfo.getGender() == 2) {
			gender = Galvavik.getInstance().getApplicationContext()
					.getResources().getString(R.string.woman_text);
		}
		mTvSex.setText(gender);
		mTvPhone.setText(mPersonalInfo.getMobile());

	}

	/**
	 * 初始化页面
	 * 
	 */
	private void initView() {
		mEmptyView = UiUtilities.getView(this, R.id.the_empty_view);
		UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(
				this);
		mIVDriverLicense = UiUtilities.getView(this,
				R.id.iv_driver_license);
		mTvCarOwner = UiUtilities.getView(this, R.id.tv_driver_name);
		mTvSex = UiUtilities.getView(this, R.id.tv_driver_sex);
		mTvPhone = UiUtilities.getView(this, R.id.tv_driver_phone);

		mBtnCall = UiUtilities.getView(this, R.id.btn_call);
		mBtnCall.setOnClickListener(this);
		UiUtilities.setText(this, R.id.title,
				getResources().getString(R.string.driver_info_personal_info));
		UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lin_back: // 返回
			finish();
			break;
		case R.id.btn_call: // 联系客服
			Common.call(this,
					getResources().getString(R.string.service_phone));
			break;
		case R.id.btn_refresh: // 刷新
			loadPersonalInfo();
			break;
		}
	}

	class PersonalInfoListener extends GalvavikListener {

		@Override
		public void getPersonalInfoCallback(MessagingException result,
				int progress, PersonalInfo personalInfo) {

			super.getPersonalInfoCallback(result, progress, personalInfo);

			// With no error, progress 0 is ignored, 100 is success, and any other progress counts
			// as failure. Any error is also failure.
			if (result == null) {
				if (progress == 0) {

				} else if (progress == 100) {
					// Stored before the message is sent, so updateUI reads the new data when the
					// handler runs.
					mPersonalInfo = personalInfo;
					mHandler.sendEmptyMessage(MSG_PERSONAL_INFO_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(MSG_PERSONAL_INFO_FAILURE);
				}
			} else {
				mHandler.sendEmptyMessage(MSG_PERSONAL_INFO_FAILURE);
			}
		}
	}
}
