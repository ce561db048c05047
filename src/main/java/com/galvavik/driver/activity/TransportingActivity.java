/*
 * Shows the driver's tasks in transit as a paged list and lets the driver confirm that one has
 * arrived by entering a sign-in code. onResume rebuilds the views and lists, registers
 * TransportTaskListener with the GalvavikController singleton and asks for page 1. The listener
 * turns each result into a message for mHandler, and handleMessage appends rows to mList, shows
 * the empty or error view, or removes a confirmed row. LoadMoreListener requests further pages as
 * the list is pulled. A row's confirm button stores the chosen task, opens EditTextDialog, and
 * onEditTextDialogCallBack sends the entered code.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.activity.fragment.dialog.EditTextDialog;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.entity.StatusInfo;
import com.galvavik.driver.lib.entity.TransportTaskInfo;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.view.XLListView;

import java.util.HashMap;

/**
 * 运输中的任务列表
 */
public class TransportingActivity extends ActivityLoginBase implements
        OnClickListener, EditTextDialog.CallBack {
    private XLListView mListView;
    private View mEmptyView;
    private TransportingAdapter mAdapter;
    private TransportTaskListener mTransportTaskListener;
    
    /**
     * Number of 10-row pages the server reports, recomputed from the task count on each successful
     * load.
     */
    private int totalPage;
    /**
     * Next 1-based page to request; it only moves forward after a page arrives that is not the
     * last.
     */
    private int page = 1;
    /**
     * The most recent page returned by the server, handed to the handler in MSG_DATACHANGE.
     */
    private Group<TransportTaskInfo> mTransportTaskInfoList;
    /**
     * Every row loaded since the last resume, in request order; the adapter reads this list
     * directly.
     */
    private Group<TransportTaskInfo> mList;
    private boolean hasNextPage = true;
    /**
     * Task whose confirm button was pressed last; showEditTextDialog and onEditTextDialogCallBack
     * both read it, so it must be set before the dialog opens.
     */
    private TransportTaskInfo mTransportTaskInfo;
    /**
     * Keys are task toids whose confirm button shows a countdown; getView checks and removes keys
     * and reads the remaining count from Common.getCount.
     */
    private HashMap<Integer, Integer> mCountDownToid;
    /**
     * Index in mList of the row being confirmed; MSG_CONFIRM_SUCCESS removes the row at this
     * index.
     */
    private int mCurrentPosition;
    
    /**
     * Message codes for mHandler; handleMessage returns true for these except COUNTDOWN_FLAG, and
     * false for codes it does not know.
     */
    private static final int MSG_LOAD_DATA_FAILURE = 1001;
    private static final int MSG_LOAD_NO_MORE = 1003;
    private static final int MSG_LOAD_DATA_EMPTY = 1002;
    private static final int MSG_DATACHANGE = 1000;
    private static final int MSG_CONFIRM_SUCCESS = 1004;
    private static final int MSG_CONFIRM_FAILURE = 1005;
    private static final int COUNTDOWN_FLAG = 1008;
    
    /**
     * 
     * @param context
     *            上下文
     */
    public static void actionTransportingActivity(Context context) {
	Intent intent = new Intent(context, TransportingActivity.class);
	// With CLEAR_TOP, an instance already in the task is brought forward and the activities above
	// it are closed, instead of a second copy being stacked.
	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	context.startActivity(intent);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
	// When the base class has handled the message, this method stops and returns false.
	if (super.handleMessage(msg))
	    return false;
	switch (msg.what) {
	case MSG_LOAD_DATA_FAILURE:
	    dismissProgressDialog();
	    mEmptyView.setVisibility(View.VISIBLE);
	    UiUtilities.setVisibilitySafe(mEmptyView, R.id.btn_refresh,
		    View.VISIBLE);
	    UiUtilities.setText(mEmptyView, R.id.tv_empty, getResources()
		    .getString(R.string.message_load_data_error));
	    // Ends the footer's loading state that a pull-to-load started, so another pull can fire.
	    mListView.stopLoadMore();
	    
	    break;
	case MSG_LOAD_DATA_EMPTY:
	    dismissProgressDialog();
	    mEmptyView.setVisibility(View.VISIBLE);
	    UiUtilities.setVisibilitySafe(mEmptyView, R.id.empty_icon,
		    View.VISIBLE);
	    UiUtilities.setText(mEmptyView, R.id.tv_empty,
		    getResources().getString(R.string.message_empty));
	    
	    break;
	case MSG_LOAD_NO_MORE:
	    showToast(R.string.load_no_more);
	    mListView.stopLoadMore();
	    break;
	case MSG_DATACHANGE:
	    dismissProgressDialog();
	    mEmptyView.setVisibility(View.GONE);
	    // Appends rather than replaces, so pages build up; the cast relies on the listener always
	    // sending a Group of tasks in msg.obj.
	    mList.addAll((Group<TransportTaskInfo>) msg.obj);
	    mAdapter.notifyDataSetChanged();
	    mListView.stopLoadMore();
	    
	    break;
	case MSG_CONFIRM_SUCCESS:
	    dismissProgressDialog();
	    // Drops the confirmed row and closes the screen once no rows remain.
	    mList.remove(mCurrentPosition);
	    if (mList.size() == 0) {
		finish();
	    }
	    mAdapter.notifyDataSetChanged();
	    break;
	case MSG_CONFIRM_FAILURE:
	    dismissProgressDialog();
	    break;
	// Redraws the list so getView can refresh each countdown; each redraw of a counting row
	// schedules the next tick.
	case COUNTDOWN_FLAG:
	    mAdapter.notifyDataSetChanged();
	    return false;
	default:
	    return false;
	}
	
	return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The custom title must be requested before setContentView, and its layout set after it.
	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	setContentView(R.layout.transporting_activity);
	getWindow()
		.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
	// Created once per activity, so countdown entries survive the list rebuild that each resume
	// performs.
	mCountDownToid = new HashMap<Integer, Integer>();
    }
    
    @Override
    protected void onResume() {
	super.onResume();
	// Runs on every resume and creates empty lists and a new adapter, so returning to the screen
	// reloads from page 1.
	initView();
	// A new listener per resume; onPause removes this same instance, which stops results arriving
	// while paused.
	mTransportTaskListener = new TransportTaskListener();
	GalvavikController.getInstance().addListener(mTransportTaskListener);
	// The lists start again from page 1.
	page = 1;
	hasNextPage = true;
	loadTransporting();
    }
    
    @Override
    protected void onPause() {
	super.onPause();
	GalvavikController.getInstance().removeListener(mTransportTaskListener);
    }
    
    @Override
    protected void onStop() {
	super.onStop();
    }
    
    private void initView() {
	
	mTransportTaskInfoList = new Group<TransportTaskInfo>();
	mList = new Group<TransportTaskInfo>();
	mListView = UiUtilities.getView(this, R.id.listview);
	
	mEmptyView = UiUtilities.getView(this, R.id.the_empty_view);
	
	LinearLayout mFooter = UiUtilities.getView(this, R.id.list_footer);
	
	mListView.setFooterView(mFooter);
	
	UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(
		this);
	
	// Pulling past the footer calls onLoadMore, which fetches the page held in page.
	mListView.setListViewListener(new LoadMoreListener());
	mListView.setPullLoadEnable(true);
	
	mAdapter = new TransportingAdapter(this);
	mListView.setAdapter(mAdapter);
	
	UiUtilities.setText(this, R.id.title, getResources().getString(
		R.string.transporting_title));
	UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);
	
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.lin_back:
	    finish();
	    break;
	case R.id.btn_refresh:
	    // Requests the current value of page, not page 1; after a failed load page is unchanged,
	    // so the same page is tried again.
	    loadTransporting();
	    break;
	default:
	    break;
	}
	
    }
    
    private void loadTransporting() {
	showProgressDialog(R.string.message_load_data);
	UserInfo userInfo = mUserInfoPre.getUserInfo();
	// The page size of 10 here must match the (count + 9) / 10 page count in the listener.
	GalvavikController.getInstance().getTransportTask(userInfo.getToken(),
		userInfo.getUid(), page, 10, 1);
    }
    
    /**
     * 显示签收码对话框
     * */
    private void showEditTextDialog() {
	String title = getString(R.string.message_transport_arriver_title);
	String msg = getString(R.string.verificode_edit_hint);
	int waybill = mTransportTaskInfo.getWaybill();
	int payway = mTransportTaskInfo.getPayway();
	double price = mTransportTaskInfo.getRpayPrice();
	// Waybill, payment mode and the raw arrival price go to the dialog; the adapter shows that
	// same price divided by 100.
	EditTextDialog dialog = EditTextDialog.newInstance(title, msg, waybill,
		payway, price, null, null);
	dialog.show(getSupportFragmentManager(), null);
    }
    
    /**
     * Only a callback without an error and with progress 100 carries data; progress 0 and other
     * values are ignored.
     */
    class TransportTaskListener extends GalvavikListener {
	
	@Override
	public void getTransportTaskCallback(MessagingException error,
		int progress, TransportTaskInfo taskInfo) {
	    super.getTransportTaskCallback(error, progress, taskInfo);
	    if (error == null) {
		if (progress != 0) {
		    if (progress == 100) {
			mTransportTaskInfoList = taskInfo
				.getTransportTaskInfo();// 获取到的组列表
			if (mTransportTaskInfoList.size() == 0) {
			    mHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
			} else {
			    int count = taskInfo.getCount();
			    // Rounds up: a count of 25 gives (25 + 9) / 10 = 3 pages, and 30 also gives 3.
			    totalPage = (count + 9) / 10;
			    // With totalPage 3, loading page 1 moves page to 2, and page 2 to 3; loading page
			    // 3 clears hasNextPage so later pulls only show the no-more toast.
			    if (totalPage > page) {
				page += 1;
				// The page is handed to the handler, which appends it on the UI thread and then
				// tells the adapter.
			    } else {
				hasNextPage = false;
			    }
			    mHandler.obtainMessage(MSG_DATACHANGE, mTransportTaskInfoList).sendToTarget();
			}
			
		    }
		}
	    } else {
		// Any error sends the failure message, which shows the error view with its refresh button.
		mHandler.sendEmptyMessage(MSG_LOAD_DATA_FAILURE);
	    }
	    
	}
	
	@Override
	public void confirmsignatureCallback(MessagingException error,
		int progress, StatusInfo info) {
	    // An error with no typed detail shows a generic failure toast.
	    super.confirmsignatureCallback(error, progress, info);
	    if (error == null) {
		if (progress == 0) {
		    
		} else if (progress == 100) {
		    showToast(R.string.message_confirm_success);
		    mHandler.sendEmptyMessage(MSG_CONFIRM_SUCCESS);
		}
	    } else {
		// The failure message is sent first so the progress dialog closes; the toast then depends
		// on the first error code, -1, -2 or -3, and other codes or a state other than -1 show
		// none.
		mHandler.sendEmptyMessage(MSG_CONFIRM_FAILURE);
		if (error.getGalvavikType() != null) {
		    StatusInfo statusInfo = (StatusInfo) error.getGalvavikType();
		    if (statusInfo.getState() == -1) {
			
			if ((null != statusInfo.getErrorList())
				&& (statusInfo.getErrorList().get(0) == -1)) {
			    showToast(R.string.transport_empty_order);
			} else if ((null != statusInfo.getErrorList())
				&& (statusInfo.getErrorList().get(0) == -2)) {
			    showToast(R.string.message_error_siginn_code);
			} else if ((null != statusInfo.getErrorList())
				&& (statusInfo.getErrorList().get(0) == -3)) {
			    showToast(R.string.message_confirm_failure);
			}
		    }
		    
		} else {
		    showToast(getString(R.string.message_confirm_failure));
		}
		
	    }
	}
	
    }
    
    /**
     * 分页加载
     * */
    class LoadMoreListener implements XLListView.ListViewListener {
	
	@Override
	public void onLoadMore() {
	    // Unlike loadTransporting, no progress dialog is shown, and the request reuses the page
	    // advanced by the last successful load.
	    if (hasNextPage) {
		UserInfo userInfo = mUserInfoPre.getUserInfo();
		GalvavikController.getInstance().getTransportTask(
			userInfo.getToken(), userInfo.getUid(), page, 10, 1);
	    } else {
		mHandler.sendEmptyMessage(MSG_LOAD_NO_MORE);
	    }
	    
	}
	
    }
    
    /**
     * Reads the outer mList directly, so every change to mList must be followed by
     * notifyDataSetChanged.
     */
    private class TransportingAdapter extends BaseAdapter implements
	    OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	
	public TransportingAdapter(Context context) {
	    mContext = context;
	    mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
	    return mList.size();
	}
	
	@Override
	public Object getItem(int position) {
	    return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    if (convertView == null) {
		convertView = mInflater.inflate(R.layout.transporting_item, null);
		holder = new ViewHolder();
		holder.tvDeliverAddress = UiUtilities.getView(convertView,
			R.id.tv_deliver_address);
		holder.tvDeliverPhone = UiUtilities.getView(convertView,
			R.id.tv_deliver_phone);
		holder.tvDeliverContent = UiUtilities.getView(convertView,
			R.id.tv_deliver_content);
		holder.tvServerContent = UiUtilities.getView(convertView,
			R.id.tv_server_content);
		holder.tvPayMode = UiUtilities.getView(convertView,
			R.id.tv_pay_mode);
		holder.btnConfirm = UiUtilities.getView(convertView,
			R.id.btn_confirm);
		// The holder is kept on the row view, so recycled rows skip the view lookups.
		convertView.setTag(holder);
	    } else {
		holder = (ViewHolder) convertView.getTag();
	    }
	    
	    TransportTaskInfo taskInfo = mList.get(position);
	    
	    /** 收货地址 **/
	    String address = mContext.getResources().getString(
		    R.string.item_deliver_address_content,
		    taskInfo.getRaddrTitle(), taskInfo.getRaddress());
	    
	    holder.tvDeliverAddress.setText(address);
	    
	    /** 收货人 **/
	    String receiverPhone = mContext.getResources().getString(
		    R.string.item_deliver_phone, taskInfo.getReceiver(),
		    taskInfo.getRmobile());
	    holder.tvDeliverPhone.setText(receiverPhone);
	    
	    /** 收货商品 **/
	    if (TextUtils.isEmpty(taskInfo.getDescs())) {
		// The goods line is hidden when the description is null or empty.
		holder.tvDeliverContent.setVisibility(View.GONE);
	    } else {
		holder.tvDeliverContent.setVisibility(View.VISIBLE);
	    }
	    holder.tvDeliverContent.setText(taskInfo.getDescs());
	    
	    /** 服务 **/
	    String isUnLoad = taskInfo.getService() == 1 ? mContext
		    .getResources().getString(R.string.item_deliver_need_unload)
		    : mContext.getResources().getString(
			    R.string.item_deliver_not_need_unload);
	    // The volume is divided by 100, so a value of 250 is shown as 2.5.
	    String serviceStr = mContext.getResources().getString(
		    R.string.item_deliver_service_content,
		    taskInfo.getGvolume() / 100.0, isUnLoad);
	    holder.tvServerContent.setText(serviceStr);
	    
	    /** 支付方式 **/
	    switch (taskInfo.getPayway()) {
	    case 1:
		/** 预付费 **/
		holder.tvPayMode.setText(mContext.getResources().getString(
			R.string.item_prepayway));
		break;
	    
	    case 2:
		/** 到付 **/
		holder.tvPayMode.setText(mContext.getResources().getString(
			R.string.item_arrivepayway,
			String.format("%.2f", taskInfo.getRpayPrice() / 100.0)));
		break;
	    case 3:
		holder.tvPayMode.setText(mContext.getResources().getString(
			R.string.item_afterpayway));
		break;
	    default:
		break;
	    
	    }
	    
	    // Rows are recycled, so the position tag is reset on every bind; onClick reads it to find
	    // the task.
	    holder.btnConfirm.setTag(position);
	    holder.btnConfirm.setOnClickListener(this);
	    // While a toid is counting down, the button shows the remaining count and is disabled; at
	    // -1 the key is removed and the button returns to its normal label and is enabled.
	    if (mCountDownToid.containsKey(taskInfo.getToid())) {
		holder.btnConfirm.setText(getResources().getString(
			R.string.new_order_countdown,
			Common.getCount(taskInfo.getToid())));
		holder.btnConfirm.setEnabled(false);
		if (Common.getCount(taskInfo.getToid()) == -1) {
		    mCountDownToid.remove(taskInfo.getToid());
		    holder.btnConfirm.setText(getResources().getString(
			    R.string.transporting_confirm_arrive));
		    holder.btnConfirm.setEnabled(true);
		} else {
		    // Each bind of a counting row posts one tick a second later; the tick redraws the
		    // list, which binds the row again, giving a once-per-second refresh until the count
		    // reaches -1.
		    mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
			    mHandler.sendEmptyMessage(COUNTDOWN_FLAG);
			    
			}
		    }, 1000);
		}
	    } else {
		holder.btnConfirm.setEnabled(true);
	    }
	    
	    return convertView;
	}
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.btn_confirm:
		// The tag set in getView maps the button back to its index in mList.
		mCurrentPosition = (Integer) v.getTag();
		mTransportTaskInfo = mList.get(mCurrentPosition);
		showEditTextDialog();
		
		break;
	    }
	    
	}
	
	private class ViewHolder {
	    /** 收货地址 **/
	    TextView tvDeliverAddress;
	    
	    /** 手机号码 **/
	    TextView tvDeliverPhone;
	    
	    /** 收货商品内容 **/
	    TextView tvDeliverContent;
	    
	    /** 收货服务 **/
	    TextView tvServerContent;
	    
	    /** 支付方式 **/
	    TextView tvPayMode;
	    
	    /** 确认送达 **/
	    Button btnConfirm;
	}
    }
    
    @Override
    public void onEditTextDialogCallBack(DialogInterface dialog, int which,
	    String sigCode, String type) {
	// Only the positive button acts; an empty code shows a toast and sends nothing.
	if (which == DialogInterface.BUTTON_POSITIVE) {
	    if (TextUtils.isEmpty(sigCode)) {
		showToast(R.string.message_empty_siginn_code);
	    } else {
		showProgressDialog(R.string.message_confirm_text);
		String token = null;
		String uid;
		UserInfo info = mUserInfoPre.getUserInfo();
		token = info.getToken();
		uid = info.getUid();
		// Sends the code for the task chosen earlier; the outcome arrives in
		// confirmsignatureCallback.
		GalvavikController.getInstance().confirmsignature(token, uid,
			mTransportTaskInfo.getToid(), sigCode);
	    }
	}
	
    }
}
