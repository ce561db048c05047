/*
 * Shows the driver's pending transport tasks in a list and lets the driver call a task's shipper
 * or confirm arrival at it. While the screen is resumed, a listener registered with the controller
 * receives load and arrival results. Load results are posted as handler messages, so handleMessage
 * updates the adapter and the empty view. Row buttons report through the adapter callback, which
 * stores the chosen task in a shared field before opening a confirm dialog. The dialog's OK
 * callback then reads that field to dial or to send the arrival request, and a successful arrival
 * opens the detail screen.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvavik.driver.R;
import com.galvavik.driver.activity.fragment.dialog.GalvavikConfirmDialog;
import com.galvavik.driver.adapter.TodayTransportAdapter;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.entity.ToTransportTaskInfo;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.util.Common;

public class SingleToTransportActivity extends ActivityLoginBase implements View.OnClickListener,
		AdapterView.OnItemClickListener, GalvavikConfirmDialog.Callback {
	/**
	 * Message codes sent by the load listener and handled in handleMessage only after the base
	 * class declines the message.
	 */
	private static final int MSG_DATACHANGE = 1000;
	private static final int MSG_LOAD_DATA_FAILURE = 1001;
	private static final int MSG_LOAD_DATA_EMPTY = 1002;
	/**
	 * Dialog action tags serve both as fragment tags and as the action string passed back to
	 * onConfirmDialogOk, which uses them to tell the two dialogs apart.
	 */
	private static final String DIALOG_ACTION_CALL = "dialog_call";
	private static final String DIALOG_ACTION_ARRIVE = "dialog_arrive";
	
	private TodayTransportAdapter mAdapter;
	private ListView mListView;
	private ToTransportTaskListener mToTransportTaskListener;
	/**
	 * Replaced as a whole by each successful load; row positions from item clicks and adapter
	 * callbacks index into it, so it must match what the adapter was last given.
	 */
	private Group<ToTransportTaskInfo> mTransportTaskInfoList;
	private View mEmptyView;
	private TransportAdapterCallback mCallback;
	/**
	 * Task whose call or arrive button was pressed last; the dialog OK handler and the arrival
	 * callback read it, and it stays null until a row button is pressed.
	 */
	private ToTransportTaskInfo mTransportTaskInfo;
	
	@Override
	public boolean handleMessage(Message msg) {
		// The base class gets the first chance at every message; codes it declines and that are
		// not listed here fall through to return false.
		if (!super.handleMessage(msg)) {
			switch (msg.what) {
			case MSG_DATACHANGE:
				dismissProgressDialog();
				mEmptyView.setVisibility(View.GONE);
				mAdapter.setData(mTransportTaskInfoList);
				mAdapter.notifyDataSetChanged();
				return true;

			case MSG_LOAD_DATA_FAILURE:
				dismissProgressDialog();
				mEmptyView.setVisibility(View.VISIBLE);
				// On failure the refresh button in the empty view is shown, so the driver can
				// retry through onClick, which calls loadToTransport again.
				UiUtilities.setVisibilitySafe(mEmptyView, R.id.btn_refresh, View.VISIBLE);
				UiUtilities.setText(mEmptyView, R.id.tv_empty,
						getResources().getString(R.string.message_load_data_error));
				return true;

			case MSG_LOAD_DATA_EMPTY:
				dismissProgressDialog();
				mEmptyView.setVisibility(View.VISIBLE);
				UiUtilities.setVisibilitySafe(mEmptyView, R.id.empty_icon, View.VISIBLE);
				UiUtilities.setText(mEmptyView, R.id.tv_empty, getResources().getString(R.string.message_empty));
				// The empty case still rebinds the adapter, so rows left from an earlier load are
				// cleared.
				mAdapter.setData(mTransportTaskInfoList);
				mAdapter.notifyDataSetChanged();
				return true;
			}
		}

		return false;
	}
	
	public static void actionToSingleTransportingActivity(Context context) {
		Intent intent = new Intent(context, SingleToTransportActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and finishes the activities
		// above it instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.to_single_transporting_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
		// Starts with an empty group so the list has data to bind before the first load completes.
		mTransportTaskInfoList = new Group<ToTransportTaskInfo>();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh listener is registered on each resume and removed in onPause, so results reach
		// the screen only while it is in the foreground; the list also reloads on every resume.
		mToTransportTaskListener = new ToTransportTaskListener();
		GalvavikController.getInstance().addListener(mToTransportTaskListener);
		loadToTransport();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GalvavikController.getInstance().removeListener(mToTransportTaskListener);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void initView() {
		mListView = UiUtilities.getView(this, R.id.listview);
		mEmptyView = UiUtilities.getView(this, R.id.the_empty_view);
		
		UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(this);
		
		mCallback = new TransportAdapterCallback();
		mAdapter = new TodayTransportAdapter(this, mCallback);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		UiUtilities.setText(this, R.id.title, getResources().getString(R.string.to_transport_title));
		
		UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the detail screen for the tapped task by its id, with the trailing argument 2
		// passed as given.
		ToTransportDetailActivity.actionToTransportDetailAcitivty(this,
				mTransportTaskInfoList.get(position).getTid(),2);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.btn_refresh:
			loadToTransport();
			break;
		}
	}
	
	private void loadToTransport() {
		showProgressDialog(R.string.message_load_data);
		UserInfo userInfo = mUserInfoPre.getUserInfo();
		// The result comes back through getToTransportTaskCallback, which posts the message that
		// dismisses this progress dialog.
		GalvavikController.getInstance().getToTransportTask(userInfo.getToken(), userInfo.getUid(), "");
	}
	
	/**
	 * 联系
	 * 
	 * @param message
	 */
	private void showCallDialog(String message) {
		GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByConfirm(message,
				R.string.title_contact_prompt, R.string.btn_call, R.string.btn_cancel, DIALOG_ACTION_CALL);
		sDialog.show(getSupportFragmentManager(), DIALOG_ACTION_CALL);
	}
	
	/**
	 * 抵达
	 */
	private void showArriveDialog(String message) {
		GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByConfirm(message,
				R.string.title_arrive_prompt, R.string.btn_confirm_arrive, R.string.btn_cancel,
				DIALOG_ACTION_ARRIVE);
		sDialog.show(getSupportFragmentManager(), DIALOG_ACTION_ARRIVE);
	}
	
	@Override
	public void onConfirmDialogOk(String action) {
		// Both branches use mTransportTaskInfo, which the adapter callback set before the dialog
		// was shown.
		if (action.equals(DIALOG_ACTION_CALL)) {
			Common.call(this, mTransportTaskInfo.getSmobile());
		} else if (action.equals(DIALOG_ACTION_ARRIVE)) {
			confirmArrive();
		}
	}
	
	@Override
	public void onConfirmDialogCancel(String action) {
	}
	
	/**
	 * 确认抵达
	 */
	private void confirmArrive() {
		showProgressDialog(R.string.message_confirm_text);
		UserInfo userInfo = mUserInfoPre.getUserInfo();
		GalvavikController.getInstance().Arrival(userInfo.getToken(), userInfo.getUid(),
				mTransportTaskInfo.getTid());
	}
	
	class ToTransportTaskListener extends GalvavikListener {
		@Override
		public void arrivalCallback(MessagingException result, int progress) {
			super.arrivalCallback(result, progress);
			// Only a null error with progress 100 counts as success. An error with progress 0
			// dismisses the dialog. Other progress values do nothing and leave the progress dialog
			// showing.
			if (result == null && progress == 100) {
				dismissProgressDialog();
				ToTransportDetailActivity.actionToTransportDetailAcitivty(SingleToTransportActivity.this,
						mTransportTaskInfo.getTid(), 2);
			} else if (result != null && progress == 0) {
				dismissProgressDialog();
				// An expired token triggers auto login, a refresh asks to try again, an IO error
				// reports a load error; any other type only dismisses the dialog.
				switch (result.getExceptionType()) {
					case MessagingException.REFRESHTOKEN:
						Common.autoLogin();
						break;
					case MessagingException.REFRESH:
						showToast(getResources().getString(R.string.message_try_again));
						break;
					case MessagingException.IOERROR:
						showToast(getResources().getString(R.string.message_load_data_error));
						break;
				}
			}
		}
		
		@Override
		public void getToTransportTaskCallback(MessagingException result, int progress,
				ToTransportTaskInfo toTransportTaskInfo) {
			super.getToTransportTaskCallback(result, progress, toTransportTaskInfo);
			// Any error posts the failure message whatever the progress. With no error, only
			// progress 100 is acted on, and other values are ignored.
			if (result == null) {
				if (progress != 0) {
					if (progress == 100) {
						mTransportTaskInfoList = toTransportTaskInfo.getToTransportTaskInfo();
						// The size of the returned group decides whether the empty message or the
						// data message is posted.
						if (mTransportTaskInfoList.size() == 0) {
							mHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
						} else {
							mHandler.sendEmptyMessage(MSG_DATACHANGE);
						}
					}
				}
			} else {
				mHandler.sendEmptyMessage(MSG_LOAD_DATA_FAILURE);
			}
		}
	}
	
	/**
	 * Receives the row position of a button press from the adapter and records that task before
	 * opening its dialog.
	 */
	private class TransportAdapterCallback implements TodayTransportAdapter.ClickCallBack {
		@Override
		public void onCallViewClick(View v, int position) {
			mTransportTaskInfo = mTransportTaskInfoList.get(position);
			// The dialog text is the shipper name and phone number, separated by two spaces.
			showCallDialog(mTransportTaskInfo.getShipper() + "  " + mTransportTaskInfo.getSmobile());
		}
		
		@Override
		public void onArriveViewClick(View v, int position) {
			mTransportTaskInfo = mTransportTaskInfoList.get(position);
			String message = getResources().getString(R.string.content_arrive_text);
			showArriveDialog(message);
		}
	}
}
