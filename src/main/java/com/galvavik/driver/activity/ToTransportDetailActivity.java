/*
 * Shows the delivery details of one task, picked by the tid and type extras, and lets the driver
 * either grab a new order or report arrival and then confirm each drop-off row. onResume registers
 * a controller listener and asks for the detail. The listener turns each callback into a Handler
 * message, and handleMessage applies it to the header, the list adapter and the empty view. After
 * a successful load, the activity and the adapter share one Group, so a row removed after a board
 * reply leaves both. For a new order (type 1), a one-second countdown loop redraws its label and
 * closes the screen when the count reaches -1.
 */
package com.galvavik.driver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.Galvavik;
import com.galvavik.driver.activity.fragment.dialog.GalvavikConfirmDialog;
import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.lib.controller.GalvavikClientHttpApi;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.entity.ToTransportTaskDetailInfo;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.lib.log.Log;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;
import com.galvavik.lib.sharepreference.GalvavikPreference;

public class ToTransportDetailActivity extends ActivityLoginBase implements View.OnClickListener,
		DialogInterface.OnClickListener, DialogInterface.OnCancelListener, GalvavikConfirmDialog.Callback {
	private static final String TAG = ToTransportDetailActivity.class.getSimpleName();
	/**
	 * Message codes matched in handleMessage; each value must stay distinct because one switch
	 * routes them all.
	 */
	private static final int MSG_DATACHANGE = 1000;
	private static final int COUNTDOWN_FLAG = 1011;
	private static final int MSG_HEADERCHANGE = 1001;
	private static final int MSG_NO_ORDER = 1002;
	private static final int MSG_NO_ARRIVE = 1003;
	private static final int MSG_FAIL = 1004;
	private static final int MSG_REFRESH_VIEW = 1005;
	private static final int MSG_LOAD_DATA_FAILURE = 1006;
	private static final int MSG_LOAD_DATA_SUCCESS = 1007;
	private static final int MSG_LOAD_DATA_EMPTY = 1010;
	// dialog
	private static final int DIALOG_WAYBILL = 1008;
	/**
	 * Ids for the managed onCreateDialog dialogs, together with DIALOG_WAYBILL above; they must
	 * not match each other.
	 */
	private static final int DIALOG_GRAB_TIPS = 1009;
	/**
	 * Used both as the fragment tag and as the action string that comes back to onConfirmDialogOk.
	 */
	private static final String DIALOG_ACTION_ARRIVE = "dialog_arrive";

	/**
	 * Indexes into the R.array.waybill_choose_type single-choice list; they cannot collide with
	 * the negative BUTTON_POSITIVE and BUTTON_NEGATIVE codes in onClick(DialogInterface, int).
	 */
	private static final int NOT_WAYBILL = 0;
	private static final int HAVE_WAYBILL = 1;

	/**
	 * Kept so onClick(DialogInterface, int) and btn_grab_known can tell which dialog fired.
	 */
	private Dialog mDialogWayBill;
	private Dialog mDialogGrabTips;
	private TextView mTvDownCount;

	private ListView mListView;
	private TransportDetailAdapter mAdapter;
	private View mHeader;
	private ToTransportDetailTaskListener mToTransportDetailTaskListener;

	private Group<ToTransportTaskDetailInfo> mTransportTaskDetailInfoList;
	/**
	 * Row index set from a button tag in the adapter's onClick and read by onBoard.
	 */
	private int mCurrentPosition;
	/** The row whose board request was sent last; its reply removes this row. */
	private ToTransportTaskDetailInfo mBoardInfo;
	/**
	 * Current waybill choice, starting at 0 (NOT_WAYBILL); it preselects the dialog item and is
	 * sent with the board request.
	 */
	private int waybill_Item;
	/**
	 * Both come from the intent, with 0 when absent; a type of 1 selects new-order mode and any
	 * other value selects deliver mode.
	 */
	private int mTid;
	private int mType;
	private View mEmptyView;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
	 */
	public static void actionToTransportDetailAcitivty(Context context, int tid, int type) {
		Intent intent = new Intent(context, ToTransportDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("tid", tid);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The base class gets the first chance, so only codes it does not claim reach the switch
		// below.
		if (super.handleMessage(msg))
			return true;
		switch (msg.what) {
		case MSG_DATACHANGE:
			dismissProgressDialog();
			// A board reply carries its row, which is dropped here on the UI thread.
			mTransportTaskDetailInfoList.remove(msg.obj);
			// With two rows, the first board reply leaves one row and refreshes the adapter; the
			// second leaves none and closes the screen.
			if (mTransportTaskDetailInfoList != null && mTransportTaskDetailInfoList.size() == 0) {
				finish();
				return true;
			}
			mAdapter.setData(mTransportTaskDetailInfoList);
			mAdapter.notifyDataSetChanged();
			return true;
		case MSG_HEADERCHANGE:
			// Hides the empty view left over from an earlier failure or empty result.
			mEmptyView.setVisibility(View.GONE);
			refreshHeader(msg);
			return true;
		// These three codes are consumed with no visible change.
		case MSG_NO_ORDER:
			return true;
		case MSG_NO_ARRIVE:
			return true;
		case MSG_FAIL:
			return true;
		case MSG_REFRESH_VIEW:
			dismissProgressDialog();
			// After a confirmed arrival, the arrive button goes away and the row confirm buttons
			// become usable.
			UiUtilities.setVisibilitySafe(this, R.id.rela_arrive, View.GONE);
			mAdapter.setEnable(true);
			mAdapter.notifyDataSetChanged();
			return true;
		case MSG_LOAD_DATA_FAILURE:
			dismissProgressDialog();
			mEmptyView.setVisibility(View.VISIBLE);
			// The refresh button calls loadDetail again through onClick.
			UiUtilities.setVisibilitySafe(mEmptyView, R.id.btn_refresh, View.VISIBLE);
			UiUtilities.setText(mEmptyView, R.id.tv_empty, getResources().getString(R.string.message_load_data_error));
			return true;
		case MSG_LOAD_DATA_SUCCESS:
			dismissProgressDialog();
			mAdapter.setData(mTransportTaskDetailInfoList);
			mAdapter.notifyDataSetChanged();
			return true;
		case MSG_LOAD_DATA_EMPTY:
			dismissProgressDialog();
			mEmptyView.setVisibility(View.VISIBLE);
			UiUtilities.setVisibilitySafe(mEmptyView, R.id.empty_icon, View.VISIBLE);
			UiUtilities.setText(mEmptyView, R.id.tv_empty, getResources().getString(R.string.message_empty));
			return true;
		case COUNTDOWN_FLAG:
			// The label is drawn before the check, so -1 is shown once before the screen closes;
			// otherwise the loop schedules the next tick one second later.
			mTvDownCount.setText(getResources().getString(R.string.new_order_countdown, Common.getCount(mTid)));
			if (Common.getCount(mTid) == -1) {
				finish();
				return true;
			}
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mHandler.sendEmptyMessage(COUNTDOWN_FLAG);
				}
			}, 1000);
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom title feature before setContentView, and the title layout is
		// set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.to_transport_detail_activity);
		// 设置标题栏
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title_with_menu);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is made once and registered again on every resume, and removed in onStop, so
		// a resume without a stop does not add a second one.
		if (mToTransportDetailTaskListener == null) {
			mToTransportDetailTaskListener = new ToTransportDetailTaskListener();
		}
		GalvavikController.getInstance().addListener(mToTransportDetailTaskListener);
		// Every resume fetches the detail again, so coming back to the screen reloads the list.
		loadDetail();
	}

	private void loadDetail() {// 加载数据
	   // The progress dialog is dismissed by whichever load result message arrives.
	   showProgressDialog(R.string.message_load_data);
		UserInfo userInfo = mUserInfoPre.getUserInfo();
		GalvavikController.getInstance().getSingleTaskDetail(userInfo.getToken(), userInfo.getUid(), mTid, mType);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with addListener in onResume, so callbacks stop reaching this activity while it
		// is stopped.
		GalvavikController.getInstance().removeListener(mToTransportDetailTaskListener);
	}

	private void initView() {// 初始化
		// 获取tid type
		mTid = getIntent().getIntExtra("tid", 0);
		mType = getIntent().getIntExtra("type", 0);

		// An empty Group gives the handler code a list before the first load finishes.
		mTransportTaskDetailInfoList = new Group<ToTransportTaskDetailInfo>();
		mEmptyView = UiUtilities.getView(this, R.id.the_empty_view);
		mTvDownCount = UiUtilities.getView(this, R.id.tv_downcount);
		UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(this);
		mHeader = LayoutInflater.from(this).inflate(R.layout.transport_detail_item_header, null);
		mListView = UiUtilities.getView(this, R.id.listview_detail);
		// The header is added before setAdapter. Adapter positions stored in button tags come from
		// getView, so they do not count the header.
		mListView.addHeaderView(mHeader);
		mAdapter = new TransportDetailAdapter(this);
		mListView.setAdapter(mAdapter);
		// 实现返回功能
		UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);
		UiUtilities.getView(this, R.id.rela_arrive).setOnClickListener(this);
		// Type 1 sets grab labels and starts the countdown loop; any other type sets arrive labels
		// and hides the countdown.
		if (mType == 1) {// 新订单
			UiUtilities.setText(this, R.id.title, getResources().getString(R.string.new_order_information));
			UiUtilities.setText(this, R.id.tv_arrive, getResources().getString(R.string.button_grab));
			mTvDownCount.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessage(COUNTDOWN_FLAG);
		} else {// 待送货
			UiUtilities.setText(this, R.id.title, getResources().getString(R.string.to_transport_detail_title));
			UiUtilities.setText(this, R.id.tv_arrive, getResources().getString(R.string.actionbar_menu_arrive));
			mTvDownCount.setVisibility(View.GONE);
		}
	}

	private void refreshHeader(Message msg) {// 刷新头部信息
		// Keys must match those written in getSingleTaskDetailCallback; volume arrives already
		// divided by 100.
		Bundle bundle = msg.getData();
		String time = bundle.getString("time");
		String address_title = bundle.getString("address_title");
		String address = bundle.getString("address");
		String shipper = bundle.getString("shipper");
		String mobile = bundle.getString("mobile");
		int amount = bundle.getInt("amount");
		double volume = bundle.getDouble("volume");
		int fromStatus = bundle.getInt("fromStatus");

		// A fromStatus of 1 gives the same state as a confirmed arrival (rows enabled, arrive
		// button hidden); any other value disables row confirms until arrival.
		if (fromStatus == 1) {
			mAdapter.setEnable(true);
			UiUtilities.setVisibilitySafe(this, R.id.rela_arrive, View.GONE);
		} else {
			mAdapter.setEnable(false);
		}
		UiUtilities.setText(mHeader, R.id.tv_time, getResources().getString(R.string.item_pick_goods_time, time));
		UiUtilities.setText(mHeader, R.id.tv_address, getResources().getString(R.string.item_deliver_address_content, address_title, address));
		UiUtilities.setText(mHeader, R.id.tv_phone, getResources().getString(R.string.item_deliver_phone, shipper, mobile));
		UiUtilities.setText(mHeader, R.id.tv_deliver_address_number,
				getResources().getString(R.string.item_deliver_goods_address_number, amount));
		UiUtilities.setText(mHeader, R.id.tv_need_space, getResources().getString(R.string.item_need_spaces, volume));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.rela_arrive:
			// For a new order the tips dialog shows once acceptTask has succeeded.
			if (mType == 1) {// 新订单
				// acceptTask runs off the main thread inside AssignTask.
				new AssignTask().execute();
			} else {// 待送货列表 到货
				String message = getResources().getString(R.string.content_arrive_text);
				showArriveDialog(message);
			}
			break;
		case R.id.btn_refresh:
			loadDetail();
			break;
		case R.id.btn_grab_known:
			// Acts only while the grab tips dialog is showing; dismissing it also closes the
			// screen.
			if (mDialogGrabTips != null && mDialogGrabTips.isShowing()) {
				mDialogGrabTips.dismiss();
				finish();
			}
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		switch (id) {
		case DIALOG_WAYBILL:
			// The activity handles item, button and cancel events; the initial checked item is the
			// last waybill_Item.
			d = new GalvavikAlertDialogBuilder(this).setTitle(R.string.title_whether_waybill)
					.setSingleChoiceItems(R.array.waybill_choose_type, waybill_Item, this).setNegativeButton(R.string.btn_cancel, this)
					.setPositiveButton(R.string.btn_ok, this).setOnCancelListener(this).create();

			mDialogWayBill = d;
			break;
		case DIALOG_GRAB_TIPS:

			// The tips button sends its clicks to this activity's onClick, which handles
			// btn_grab_known.
			View contentView = LayoutInflater.from(getApplication()).inflate(R.layout.grab_tips_dialog_transport_detail_layout, null);
			UiUtilities.setText(contentView, R.id.tv_grab_tips_title,
					getResources().getString(R.string.grab_order_tips_title, mUserInfoPre.getUserInfo().getName()));
			UiUtilities.getView(contentView, R.id.btn_grab_known).setOnClickListener(this);
			d = new GalvavikAlertDialogBuilder(this).setView(contentView).setOnCancelListener(this).create();
			mDialogGrabTips = d;
			break;
		default:
			d = super.onCreateDialog(id);
			break;
		}

		return d;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// List items arrive as which 0 or 1 and buttons as negative codes. Tapping the second item
		// sets HAVE_WAYBILL, and OK then calls onBoard with that choice.
		if (dialog == mDialogWayBill) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				onBoard();
				return;
			case DialogInterface.BUTTON_NEGATIVE:
				removeDialog(DIALOG_WAYBILL);
				return;
			case NOT_WAYBILL:
				waybill_Item = NOT_WAYBILL;
				return;
			case HAVE_WAYBILL:
				waybill_Item = HAVE_WAYBILL;
				return;
			}
		}
	}

	private void onBoard() {
		UserInfo userInfo = mUserInfoPre.getUserInfo();
		// The row is saved now, so the board reply removes this exact object even if
		// mCurrentPosition changes meanwhile.
		mBoardInfo = mTransportTaskDetailInfoList.get(mCurrentPosition);
		GalvavikController.getInstance().onBoard(userInfo.getToken(), userInfo.getUid(), mBoardInfo.getToid(),
				waybill_Item);
	}

	@Override
	public void onCancel(DialogInterface dialog) {// 用来处理Dialog取消事件的监听者实现这个接口。
		// Removing the dialog makes the next showDialog rebuild it, preselecting the current
		// waybill_Item.
		removeDialog(DIALOG_WAYBILL);
	}

	private void showArriveDialog(String message) {
		// The same tag is passed as the action, so onConfirmDialogOk can recognise the arrive
		// confirmation.
		GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByConfirm(message, R.string.title_arrive_prompt, R.string.btn_confirm_arrive, R.string.btn_cancel, DIALOG_ACTION_ARRIVE);
		sDialog.show(getSupportFragmentManager(), DIALOG_ACTION_ARRIVE);
	}

	@Override
	public void onConfirmDialogOk(String action) {
		// Actions other than DIALOG_ACTION_ARRIVE are ignored.
		if (action.equals(DIALOG_ACTION_ARRIVE)) {
			confirmArrive();
		}

	}

	@Override
	public void onConfirmDialogCancel(String action) {
	}

	private void confirmArrive() {
		// On success, MSG_REFRESH_VIEW dismisses this progress dialog.
		showProgressDialog(R.string.message_confirm_text);
		UserInfo userInfo = mUserInfoPre.getUserInfo();
		GalvavikController.getInstance().Arrival(userInfo.getToken(), userInfo.getUid(),mTid);
	}

	/**
	 * Accepts the new order in the background, sending the last stored latitude and longitude. Any
	 * exception is logged and gives false; onPostExecute shows the tips dialog on true or a toast
	 * on false.
	 */
	class AssignTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				GalvavikPreference prefe = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
				GalvavikClientHttpApi.getInstance().acceptTask(mUserInfoPre.getUserInfo().getToken(), mUserInfoPre.getUserInfo().getUid(), mTid,
						prefe.getLastLat(), prefe.getLastLng());
			} catch (Exception e) {
				Log.error(TAG, "AssignTask", e);
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				showDialog(DIALOG_GRAB_TIPS);
			} else {
				Galvavik.getInstance().getGalvavikHandler().sendToastMsg(R.string.grab_order_failure);
			}
		}
	}

	/**
	 * Renders one row per delivery stop. It holds its own list reference, replaced through
	 * setData, and mEnable controls the row confirm buttons.
	 */
	class TransportDetailAdapter extends BaseAdapter implements View.OnClickListener {
		private Context mContext;
		private LayoutInflater mInflater;
		Group<ToTransportTaskDetailInfo> mTransportTaskDetailInfoList;
		private boolean mEnable;

		public TransportDetailAdapter(Context Context) {
			mContext = Context;
			mInflater = LayoutInflater.from(Context);
			mTransportTaskDetailInfoList = new Group<ToTransportTaskDetailInfo>();
		}

		private void setData(Group<ToTransportTaskDetailInfo> transportTaskDetailInfoList) {
			mTransportTaskDetailInfoList = transportTaskDetailInfoList;
		}

		private void setEnable(boolean enable) {
			mEnable = enable;
		}

		@Override
		public int getCount() {
			return mTransportTaskDetailInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mTransportTaskDetailInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position itself, so ids change whenever rows are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view gets a holder saved as its tag; a recycled view reuses that holder
			// instead of looking up its children again.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.transport_detail_item, null);
				holder = new ViewHolder();
				holder.tvDeliverAddress = UiUtilities.getView(convertView, R.id.tv_deliver_address);
				holder.tvDeliverPhone = UiUtilities.getView(convertView, R.id.tv_deliver_phone);
				holder.tvDeliverContent = UiUtilities.getView(convertView, R.id.tv_deliver_content);
				holder.tvServerContent = UiUtilities.getView(convertView, R.id.tv_server_content);
				holder.tvPayMode = UiUtilities.getView(convertView, R.id.tv_pay_mode);
				holder.btnConfirm = UiUtilities.getView(convertView, R.id.btn_confirm);
				holder.btnModifySize = UiUtilities.getView(convertView, R.id.btn_modify_size);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ToTransportTaskDetailInfo detailInfo = mTransportTaskDetailInfoList.get(position);

			holder.tvDeliverAddress.setText(mContext.getResources().getString(R.string.item_deliver_address_content, detailInfo.getRaddrTitle(), detailInfo.getRaddress()));
			holder.tvDeliverPhone.setText(mContext.getResources().getString(R.string.item_deliver_phone, detailInfo.getReceiver(), detailInfo.getRmobile()));

			if (TextUtils.isEmpty(detailInfo.getDescs())) {
				holder.tvDeliverContent.setVisibility(View.GONE);
			} else {
				holder.tvDeliverContent.setVisibility(View.VISIBLE);
				holder.tvDeliverContent.setText(detailInfo.getDescs());
			}
			String service = mContext.getResources().getString(
					detailInfo.getService() == 1 ? R.string.item_deliver_need_unload : R.string.item_deliver_not_need_unload);
			// Volume is stored in hundredths, so a getGvolume of 250 shows as 2.5.
			holder.tvServerContent.setText(mContext.getResources().getString(R.string.item_deliver_service_content, detailInfo.getGvolume() / 100.0, service));
			// Only payway values 1, 2 and 3 set the text; any other value keeps whatever a
			// recycled view last showed.
			switch (detailInfo.getPayway()) {
			case 1:// 预付
				holder.tvPayMode.setText(mContext.getResources().getString(R.string.item_prepayway));
				break;
			case 2:// 到付
				holder.tvPayMode.setText(mContext.getResources().getString(R.string.item_arrivepayway,
						String.format("%.2f", detailInfo.getRpayPrice() / 100.0)));
				break;
			case 3:// 后付
				holder.tvPayMode.setText(mContext.getResources().getString(R.string.item_afterpayway));
				break;
			}
			// The position tags are read back in onClick to set mCurrentPosition.
			holder.btnConfirm.setTag(position);
			holder.btnModifySize.setTag(position);
			holder.btnConfirm.setOnClickListener(this);
			holder.btnModifySize.setOnClickListener(this);
			// New orders cannot be confirmed per row, so the button is hidden.
			holder.btnConfirm.setVisibility(mType == 1 ? View.GONE : View.VISIBLE);
			
			holder.btnConfirm.setEnabled(mEnable);
			// Disabled confirm buttons get the muted list text color, and enabled ones get white.
			if (!mEnable) {
				holder.btnConfirm.setTextColor(mContext.getResources().getColor(R.color.spd_list_item_text));
			} else {
				holder.btnConfirm.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView tvDeliverAddress;
			TextView tvDeliverPhone;
			TextView tvDeliverContent;
			TextView tvServerContent;
			TextView tvPayMode;
			Button btnConfirm;
			Button btnModifySize;
		}

		@Override
		public void onClick(View v) {
			// Both row buttons set the position, but only btn_confirm leads to any action.
			mCurrentPosition = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.btn_confirm:
				showDialog(DIALOG_WAYBILL);
				break;
			}

		}
	}

	/**
	 * Receives controller results and forwards them to mHandler, so list and view changes happen
	 * in handleMessage.
	 */
	class ToTransportDetailTaskListener extends GalvavikListener {
		@Override
		public void getSingleTaskDetailCallback(MessagingException result, int progress, ToTransportTaskDetailInfo toTransportTaskDetailInfo) {
			super.getSingleTaskDetailCallback(result, progress, toTransportTaskDetailInfo);
			// Only a progress of 100 with no error is treated as a finished load; other progress
			// values are ignored, and any error shows the failure view.
			if (result == null) {
				if (progress != 0) {
					if (progress == 100) {// 完成
						{
							// This replaces the activity's list with the server's list. The
							// adapter gets the same object through setData, so removing a row after
							// a board reply affects both.
							mTransportTaskDetailInfoList = toTransportTaskDetailInfo.getToTransportDetailTaskInfo();
							// An empty result shows the empty view and skips the header update.
							if (mTransportTaskDetailInfoList.size() == 0) {
								mHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
								return;
							} else {
								// The header message is queued before MSG_LOAD_DATA_SUCCESS, and
								// the handler processes them in that order.
								Message msg = Message.obtain();
								msg.what = MSG_HEADERCHANGE;
								Bundle bundle = new Bundle();
								bundle.putString("time", toTransportTaskDetailInfo.getFtime());
								bundle.putString("address_title", toTransportTaskDetailInfo.getAddrTitle());
								bundle.putString("address", toTransportTaskDetailInfo.getAddress());
								bundle.putString("shipper", toTransportTaskDetailInfo.getShipper());
								bundle.putString("mobile", toTransportTaskDetailInfo.getSmobile());
								bundle.putInt("amount", toTransportTaskDetailInfo.getAmount());
								// Stored in hundredths, so 350 is sent as 3.5.
								bundle.putDouble("volume", toTransportTaskDetailInfo.getVolume() / 100.0);
								bundle.putInt("fromStatus", toTransportTaskDetailInfo.getFromStatus());
								msg.setData(bundle);
								mHandler.sendMessage(msg);
								mHandler.sendEmptyMessage(MSG_LOAD_DATA_SUCCESS);
							}
						}
					}
				}
			} else {
				mHandler.sendEmptyMessage(MSG_LOAD_DATA_FAILURE);
			}
		}

		@Override
		public void onBoardCallback(MessagingException result, int progress) {
			super.onBoardCallback(result, progress);
			if (result == null && progress == 100) {
				// The row sent in onBoard is dropped by MSG_DATACHANGE, which then closes the
				// screen once the list is empty.
				mHandler.obtainMessage(MSG_DATACHANGE, mBoardInfo).sendToTarget();
			} else if (result != null && progress == 0) {
				switch (result.getExceptionType()) {
				// Each of these exception types maps to a toast. Other types are ignored without
				// feedback.
				case MessagingException.NO_ORDER:
					Galvavik.getInstance().getGalvavikHandler().sendToastMsg("无此订单");
					break;
				case MessagingException.NO_ARRIVE:
					Galvavik.getInstance().getGalvavikHandler().sendToastMsg("未到取货点");
					break;
				case MessagingException.FAIL:
					Galvavik.getInstance().getGalvavikHandler().sendToastMsg("失败，请重试");
					break;
				case MessagingException.UNSPECIFIED_EXCEPTION:
				case MessagingException.IOERROR:
					Galvavik.getInstance().getGalvavikHandler().sendToastMsg("请求错误");
					break;
				}
			}
		}

		@Override
		public void arrivalCallback(MessagingException result, int progress) {
			super.arrivalCallback(result, progress);
			// Success needs progress 100, and errors are acted on only with progress 0.
			if (result == null && progress == 100) {
				mHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
			} else if (result != null && progress == 0) {
				switch (result.getExceptionType()) {
				// REFRESH and IOERROR show toasts through this activity; other exception types
				// give no feedback.
				case MessagingException.REFRESH:
					showToast(getResources().getString(R.string.message_try_again));
					break;
				case MessagingException.REFRESHTOKEN:
					// An expired token on arrival triggers a re-login instead of a message.
					Common.autoLogin();
					break;
				case MessagingException.IOERROR:
					showToast(getResources().getString(R.string.message_load_data_error));
					break;
				}
			}
		}
	}
}
