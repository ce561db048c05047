/*
 * Screen for a regular-residence address, with an address text view and a save button under a
 * custom title bar. Of the click listeners it registers, onClick acts only on the back row, which
 * finishes the activity.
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
import com.galvavik.driver.uiutilities.UiUtilities;

/**
 * 经常居住地Activity
 */
public class RegularlyLiveActivity extends ActivityLoginBase implements
		View.OnClickListener {

	private Button mBtnSave; // 保存
	private TextView mTvRegularlyAddress;// 常居地

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance and clears any activities above it.
	 */
	public static void actionRegularlyLiveActivity(Context context) {
		Intent intent = new Intent(context, RegularlyLiveActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// This screen handles no messages; it returns false for all of them.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, and the title layout is set
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.regularly_live_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.actionbar_title);

		initView();
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void initView() {

		mTvRegularlyAddress = UiUtilities.getView(this,
				R.id.tv_regularly_live_address);
		mBtnSave = UiUtilities.getView(this, R.id.btn_save);
		mBtnSave.setOnClickListener(this);
		UiUtilities.setText(this, R.id.title,
				getResources().getString(R.string.regularly_address));
		UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lin_back: // 返回
			finish();
			break;
		}
	}

}
