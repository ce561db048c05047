/*
 * Runs the driver's home screen: it shows the driver's name and car number and the waiting,
 * in-progress and finished transport counts, and it opens the matching screen when a row is
 * tapped. The counts start from values stored in GalvavikPreference. Each resume asks
 * GalvavikController for fresh counts. The result arrives in TaskAmountListener, which stores the
 * TaskAmount and posts messages. handleMessage turns those messages into a count update and, when
 * the result carries a non-empty URL, an upgrade dialog. The listener is added in onResume and
 * removed in onPause, so it is registered only while the screen is in the foreground.
 */
package com.galvavik.driver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.TaskAmount;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.lib.log.Log;
import com.galvavik.driver.service.GalvavikBindService;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;
import com.galvavik.lib.sharepreference.GalvavikPreference;

/**
 * The activity is its own click listener for the home rows and for the upgrade dialog's button,
 * and it is also the dialog's cancel listener.
 */
public class MainActivity extends ActivityLoginBase implements
		View.OnClickListener, DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {

	public static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * This is the dialog id passed to showDialog. onCreateDialog ignores the id and always builds
	 * the upgrade dialog.
	 */
	public static final int DIALOG_HAVE_NEW_VERSION = 1002;
	private LinearLayout mLLToTransport;
	private LinearLayout mLLTransporting;
	private LinearLayout mLLTransportComplete;
	private LinearLayout mLLTodayTask;
	private LinearLayout mLLDriverInfo;
	private LinearLayout mLLTransportWorkState;
	private TextView mTvTodoTransport;
	private TextView mTvDoingTransport;
	private TextView mTvDoneTransport;
	private TaskAmountListener mTaskAmountListener;
	/**
	 * Holds the last TaskAmount handed to the listener, on success or on failure. updateUI, the
	 * upgrade check and the dialog button all read it, so it is set before any message is sent.
	 */
	private TaskAmount mTaskAmountInfo;
	/**
	 * These message codes are posted by TaskAmountListener and dispatched in handleMessage.
	 */
	private static final int MSG_GET_AMOUNT_SUCCESS = 1000;
	private static final int MSG_GET_AMOUNT_FAILURE = 1001;
	public static final int MSG_GET_NEW_VERSION = 1003;
	private Dialog mUpgradeDialog;

	public static void actionMainActivity(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is already in the task, the activities
		// above it are finished so it returns to the top rather than stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView adds content, and the
		// title layout can only be set after that.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		GalvavikBindService.getInstance().bindService();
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
		// A fresh listener is registered on every resume and removed in onPause, which keeps one
		// registration per foreground period.
		mTaskAmountListener = new TaskAmountListener();
		GalvavikController.getInstance().addListener(mTaskAmountListener);
		final UserInfo userInfo = mUserInfoPre.getUserInfo();
		// Requests the counts with the stored token and uid. The result is not returned here; it
		// arrives later through TaskAmountListener.
		GalvavikController.getInstance().getTaskAmount(userInfo.getToken(),
				userInfo.getUid(), "");
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.info(TAG, "onPause");
		GalvavikController.getInstance().removeListener(mTaskAmountListener);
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

	private void initView() {
		mLLToTransport = UiUtilities.getView(this,
				R.id.ll_to_transport);
		mLLTransporting = UiUtilities.getView(this,
				R.id.ll_transporting);
		mLLTransportComplete = UiUtilities.getView(this,
				R.id.ll_transport_complete);
		mLLTodayTask = UiUtilities.getView(this,
				R.id.ll_today_task);
		mLLDriverInfo = UiUtilities.getView(this,
				R.id.ll_driver_info);
		mLLTransportWorkState = UiUtilities.getView(this,
				R.id.ll_transport_word_state);
		// The name and car number come from the stored user info. The car number is formatted into
		// the main_driver_kindly_tips string resource.
		String name = mUserInfoPre.getUserInfo().getName();
		UiUtilities.setText(this, R.id.tv_driver_name, name);
		String carNo = getResources().getString(
				R.string.main_driver_kindly_tips,
				mUserInfoPre.getUserInfo().getCarNo());
		UiUtilities.setText(this, R.id.tv_kandly_tips, carNo);

		mTvTodoTransport = UiUtilities.getView(this,
				R.id.tv_to_transport_count);
		mTvDoingTransport = UiUtilities.getView(this,
				R.id.tv_transporting_count);
		mTvDoneTransport = UiUtilities.getView(this,
				R.id.tv_transport_complete_count);
		GalvavikPreference galvavikPre = AppInitializer.getInstance()
				.getConfiguration().getGalvavikPreference();
		// Shows the counts cached in GalvavikPreference until the request finishes. Unlike
		// updateUI, this path shows a zero count instead of hiding it.
		mTvTodoTransport.setText(String.valueOf(galvavikPre.getTodoCount()));
		mTvDoingTransport.setText(String.valueOf(galvavikPre.getDoingCount()));
		mTvDoneTransport.setText(String.valueOf(galvavikPre.getDoneCount()));

		mLLToTransport.setOnClickListener(this);
		mLLTransportComplete.setOnClickListener(this);
		mLLTransporting.setOnClickListener(this);
		mLLTodayTask.setOnClickListener(this);
		mLLDriverInfo.setOnClickListener(this);
		mLLTransportWorkState.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/************************* 待运车辆 *************************/
		case R.id.ll_to_transport:
			SingleToTransportActivity
					.actionToSingleTransportingActivity(this);
			break;
		case R.id.ll_transporting:
			TransportingActivity.actionTransportingActivity(this);
			break;
		case R.id.ll_transport_complete:
			TransportCompleteActivity.actionTransportCompleteActivity(this);
			break;
		case R.id.ll_today_task:
			TodayTaskSituationActivity
					.actionTodayTaskSituationActivity(this);
			break;
		/************************* 司机信息 *************************/
		case R.id.ll_driver_info:
			PersonalCenterActivity.actionDriverInfoActivity(this);
			break;
		default:
			break;
		}
	}

	/**
	 * On success, only progress 100 counts as finished; other progress values send nothing. Both
	 * success and failure also post MSG_GET_NEW_VERSION, so the upgrade check runs whether or not
	 * the counts loaded.
	 */
	class TaskAmountListener extends GalvavikListener {
		@Override
		public void getTaskAmountCallback(MessagingException result,
				int progress, TaskAmount taskAmountInfo) {

			super.getTaskAmountCallback(result, progress, taskAmountInfo);
			if (result == null) {
				if (progress == 100) {
					// The result is stored before the messages go out so that handleMessage reads
					// this result.
					mTaskAmountInfo = taskAmountInfo;
					mHandler.sendEmptyMessage(MSG_GET_AMOUNT_SUCCESS);
					mHandler.sendEmptyMessage(MSG_GET_NEW_VERSION);
				}
			} else {
				// On failure, whatever TaskAmount the callback carries is kept. The upgrade check
				// in handleMessage guards against it being null.
				mTaskAmountInfo = taskAmountInfo;
				mHandler.sendEmptyMessage(MSG_GET_AMOUNT_FAILURE);
				mHandler.sendEmptyMessage(MSG_GET_NEW_VERSION);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning true tells the caller the message was consumed; unknown codes return false.
		boolean done = true;
		switch (msg.what) {
		case MSG_GET_AMOUNT_SUCCESS:
			updateUI();
			break;

		case MSG_GET_AMOUNT_FAILURE:

			// A failure leaves the displayed counts as they were.
			break;
		case MSG_GET_NEW_VERSION:
			// An upgrade is offered only when a TaskAmount is present and its URL is non-empty.
			if (mTaskAmountInfo != null
					&& !TextUtils.isEmpty(mTaskAmountInfo.getUrl())) {
				showUpgradeDialog();
			}
			break;

		default:
			done = false;
			break;
		}
		return done;
	}

	/****************************************************************************
	 * 更新界面数据
	 ****************************************************************************/
	private void updateUI() {

		// This reads mTaskAmountInfo without a null check. It runs only from the success message,
		// which is sent after the field is set.
		int todo = mTaskAmountInfo.getTodo();
		int doing = mTaskAmountInfo.getDoing();
		int done = mTaskAmountInfo.getDone();

		if (todo == 0) {
			mTvTodoTransport.setVisibility(View.GONE);
		} else {
			mTvTodoTransport.setVisibility(View.VISIBLE);
			mTvTodoTransport.setText(String.valueOf(mTaskAmountInfo.getTodo()));
		}
		if (doing == 0) {
			mTvDoingTransport.setVisibility(View.GONE);
		} else {
			mTvDoingTransport.setVisibility(View.VISIBLE);
			mTvDoingTransport.setText(String.valueOf(mTaskAmountInfo
					.getDoing()));
		}
		if (done == 0) {
			mTvDoneTransport.setVisibility(View.GONE);
		} else {
			mTvDoneTransport.setVisibility(View.VISIBLE);
			mTvDoneTransport.setText(String.valueOf(mTaskAmountInfo.getDone()));
		}
	}

	private void showUpgradeDialog() {
		// Activity.showDialog calls onCreateDialog only the first time for this id and reuses that
		// dialog afterwards, so the dialog text is built once.
		showDialog(DIALOG_HAVE_NEW_VERSION);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return createUpgradeDialog();
	}

	private Dialog createUpgradeDialog() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.galvavik_dialog_upgrade, null);
		TextView tv_content = UiUtilities.getView(view,
				R.id.tv_content);
		// Joins the description lines with a newline after each one: {"Faster sync", "Bug fixes"}
		// becomes "Faster sync\nBug fixes\n". getDesc() must not be null here.
		StringBuffer sb = new StringBuffer();
		int len = mTaskAmountInfo.getDesc().length;
		for (int i = 0; i < len; i++) {
			sb.append(mTaskAmountInfo.getDesc()[i]).append("\n");
		}
		tv_content.setText(sb.toString());

		// This activity is both the positive-button listener and the cancel listener, so pressing
		// back on the dialog leads to onCancel.
		mUpgradeDialog = new GalvavikAlertDialogBuilder(this)
				.setTitle(R.string.new_version_upgrade_titile).setView(view)
				.setPositiveButton(R.string.btn_upgrade, this)
				.setOnCancelListener(this).create();
		return mUpgradeDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case Dialog.BUTTON_POSITIVE:
			// The stored dialog is dismissed before Common.openUrl opens the update URL.
			if (mUpgradeDialog != null) {
				mUpgradeDialog.dismiss();
			}
			Common.openUrl(this, mTaskAmountInfo.getUrl());
			break;

		default:
			break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the upgrade, rather than accepting it, calls ActivityMonitor's
		// finishActivity.
		ActivityMonitor.getInstance().finishActivity();
	}

}
