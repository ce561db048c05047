/*
 * Lists completed transport tasks, 10 per page, and loads more pages as the list is pulled up.
 * onCreate registers TransportTaskListener for the whole life of the activity and asks for page 1.
 * Each successful page updates totalCount, page and hasNextPage. The page's tasks then travel in a
 * MSG_DATACHANGE message and are appended to mList, which TransportCompleteAdapter draws. Later
 * pages are requested by LoadMoreListener, and the refresh button reissues the current page, so
 * page and hasNextPage are shared between the listener and both loaders.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.entity.TransportTaskInfo;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.view.XLListView;

/**
 * @description 运输完成界面
 */
public class TransportCompleteActivity extends ActivityLoginBase implements View.OnClickListener {

    private XLListView mListView;

    private View mEmptyView;

    /**
     * Holds only the most recent page and is replaced on every successful callback; the
     * accumulated rows live in mList.
     */
    private Group<TransportTaskInfo> mTransportTaskInfoList;

    /**
     * The adapter's backing list. Rows are only ever appended to it, so it grows by one page per
     * MSG_DATACHANGE and is never cleared.
     */
    private Group<TransportTaskInfo> mList;

    private TransportCompleteAdapter mAdapter;

    private TransportTaskListener mTransportTaskListener;

    /**
     * Set to false once the last page has arrived. After that, LoadMoreListener sends
     * MSG_LOAD_NO_MORE instead of making a request.
     */
    private boolean hasNextPage = true;

    /**
     * The next page to request. It advances only after a non-empty page arrives while more pages
     * remain, so after a failure the refresh button asks for the same page again.
     */
    private int page = 1;

    /**
     * totalPage is derived from the server's count on each page; totalCount feeds the title.
     */
    private int totalPage, totalCount;

    /**
     * Message codes the listener and LoadMoreListener send through mHandler for handleMessage.
     */
    private static final int MSG_DATACHANGE = 1000;

    private static final int MSG_LOAD_DATA_FAILURE = 1001;

    private static final int MSG_LOAD_DATA_EMPTY = 1002;

    private static final int MSG_LOAD_NO_MORE = 1003;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and closes the activities
     * above it.
     */
    public static void actionTransportCompleteActivity(Context context) {
        Intent intent = new Intent(context, TransportCompleteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message the base class consumes stops here, so only unconsumed messages reach the
        // switch below.
        if (super.handleMessage(msg)) {
            return false;
        }

        switch (msg.what) {
            case MSG_DATACHANGE:
                dismissProgressDialog();
                mEmptyView.setVisibility(View.GONE);
                // The page arrives in the message and is appended here, on the UI thread that the
                // adapter reads mList from.
                mList.addAll((Group<TransportTaskInfo>) msg.obj);
                mAdapter.notifyDataSetChanged();
                // The title shows totalCount, the count reported by the server, not the number of
                // rows loaded so far.
                UiUtilities.setText(
                        this,
                        R.id.title,
                        getResources().getString(R.string.transport_complete_title,
                                totalCount));
                mListView.stopLoadMore();
                return true;

            // The empty view and refresh button are shown and the title is reset to the zero form,
            // while any pages already in mList stay in the adapter.
            case MSG_LOAD_DATA_FAILURE:
                dismissProgressDialog();
                mEmptyView.setVisibility(View.VISIBLE);
                UiUtilities.setVisibilitySafe(mEmptyView, R.id.btn_refresh, View.VISIBLE);
                UiUtilities.setText(mEmptyView, R.id.tv_empty,
                        getResources().getString(R.string.message_load_data_error));
                UiUtilities.setText(this, R.id.title,
                        getResources().getString(R.string.transport_complete_title_zero));
                mListView.stopLoadMore();
                return true;

            // Sent when a page comes back with no tasks. page and hasNextPage are left unchanged.
            case MSG_LOAD_DATA_EMPTY:
                dismissProgressDialog();
                mEmptyView.setVisibility(View.VISIBLE);
                UiUtilities.setVisibilitySafe(mEmptyView, R.id.empty_icon, View.VISIBLE);
                UiUtilities.setText(this, R.id.title,
                        getResources().getString(R.string.transport_complete_title_zero));
                UiUtilities.setText(mEmptyView, R.id.tv_empty,
                        getResources().getString(R.string.message_empty));
                return true;

            case MSG_LOAD_NO_MORE:
                // Reached only from LoadMoreListener. stopLoadMore ends the footer's loading state
                // even though nothing was requested.
                showToast(R.string.load_no_more);
                mListView.stopLoadMore();
                return true;
        }
        return false;
    }

    /**
     * initView must run before the listener is added and the first request is made, because
     * handling the result needs mList, mAdapter and mListView. The listener stays registered until
     * onDestroy, so results that arrive while the screen is stopped are still handled.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.transport_complete_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        initView();
        mTransportTaskListener = new TransportTaskListener();
        GalvavikController.getInstance().addListener(mTransportTaskListener);
        loadTransportCompleted();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        GalvavikController.getInstance().removeListener(mTransportTaskListener);
    }

    /**
     * Creates both lists empty and resets hasNextPage. It connects the footer and LoadMoreListener
     * to the list view and turns on pull-to-load. It also sets the zero-count title, which stays
     * until the first page arrives.
     */
    private void initView() {
        hasNextPage = true;
        mTransportTaskInfoList = new Group<TransportTaskInfo>();
        mList = new Group<TransportTaskInfo>();
        mListView = UiUtilities.getView(this, R.id.listview);
        LinearLayout footer = UiUtilities.getView(this, R.id.list_footer);
        mListView.setFooterView(footer);
        mListView.setListViewListener(new LoadMoreListener());
        mListView.setPullLoadEnable(true);
        mEmptyView = UiUtilities.getView(this, R.id.the_empty_view);
        UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(this);
        mAdapter = new TransportCompleteAdapter(this);
        mListView.setAdapter(mAdapter);
        UiUtilities.setText(this, R.id.title,
                getResources().getString(R.string.transport_complete_title_zero));
        UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                TransportCompleteActivity.this.finish();
                break;
            case R.id.btn_refresh:
                loadTransportCompleted();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the next page not yet loaded, 10 per page (page 1 at first); the trailing 2 is
     * passed unchanged to getTransportTask. Refresh also uses this, so a failed page is asked for
     * again.
     */
    private void loadTransportCompleted() {
        // Dismissed in handleMessage by the data, failure and empty codes. A callback with
        // progress 0 sends no message, so on its own it leaves the dialog showing.
        showProgressDialog(R.string.message_load_data);
        UserInfo ui = mUserInfoPre.getUserInfo();
        GalvavikController.getInstance().getTransportTask(ui.getToken(), ui.getUid(), page,
                10, 2);
    }

    /**
     * Reads mList directly, so rows appear only after handleMessage appends a page and calls
     * notifyDataSetChanged.
     */
    private class TransportCompleteAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        private Context mContext;

        public TransportCompleteAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflating with a null root means the item layout's root gets no layout params
                // from the list. The ViewHolder set as tag lets recycled rows skip the lookups.
                convertView = mInflater.inflate(R.layout.transport_complete_item, null);
                holder = new ViewHolder();
                holder.tvAddressFrom = UiUtilities.getView(convertView,
                        R.id.tv_address_from);
                holder.tvAddressTo = UiUtilities.getView(convertView, R.id.tv_address_to);
                holder.tvArriveTime = UiUtilities.getView(convertView,
                        R.id.tv_arrive_time);
                holder.tvPayMode = UiUtilities.getView(convertView, R.id.tv_complete_server);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TransportTaskInfo task = mList.get(position);
            holder.tvAddressFrom.setText(mContext.getResources().getString(
                    R.string.item_deliver_address_content, task.getSaddrTitle(),
                    task.getSaddress()));
            holder.tvAddressTo.setText(mContext.getResources().getString(
                    R.string.item_deliver_address_content, task.getRaddrTitle(),
                    task.getRaddress()));
            holder.tvArriveTime.setText(task.getFinishedTime());
            // Payway 1 and 3 show fixed strings, and 2 shows the amount due on arrival. Any other
            // value leaves tvPayMode unchanged.
            switch (task.getPayway()) {
                case 1:
                    holder.tvPayMode.setText(mContext.getResources().getString(
                            R.string.item_prepayway));
                    break;
                case 2:
                    holder.tvPayMode.setText(mContext.getResources().getString(
                            R.string.item_arrivepayway,
                            String.format("%.2f", task.getRpayPrice() / 100.0)));
                    break;
                case 3:
                    holder.tvPayMode.setText(mContext.getResources().getString(
                            R.string.item_afterpayway));
                    break;
                default:
                    break;
            }

            return convertView;
        }

        private class ViewHolder {
            TextView tvArriveTime;

            TextView tvAddressFrom;

            TextView tvPayMode;

            TextView tvAddressTo;
        }
    }

    /**
     * Asks for the current value of page, which the last successful callback has already advanced.
     * Unlike loadTransportCompleted, it shows no progress dialog.
     */
    class LoadMoreListener implements XLListView.ListViewListener {
        @Override
        public void onLoadMore() {
            if (hasNextPage) {
                UserInfo ui = mUserInfoPre.getUserInfo();
                GalvavikController.getInstance().getTransportTask(ui.getToken(), ui.getUid(),
                        page, 10, 2);
            } else {
                mHandler.sendEmptyMessage(MSG_LOAD_NO_MORE);
            }
        }
    }

    /**
     * A non-null result sends the failure code. With a null result, progress 100 is processed and
     * every other progress value is ignored.
     */
    class TransportTaskListener extends GalvavikListener {
        @Override
        public void getTransportTaskCallback(MessagingException result, int progress, TransportTaskInfo transportTaskInfo)
        {
            super.getTransportTaskCallback(result, progress, transportTaskInfo);
            if (result == null) {
                switch (progress) {
                    case 0:
                        break;
                    case 100:
                        totalCount = transportTaskInfo.getCount();
                        mTransportTaskInfoList = transportTaskInfo.getTransportTaskInfo();
                        if (mTransportTaskInfoList.size() == 0) {
                            mHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
                        } else {
                            int totalNum = transportTaskInfo.getCount();
                            // This is a ceiling division into pages of 10: a count of 25 gives (25
                            // + 9) / 10 = 3 pages, and a count of 20 gives 29 / 10 = 2.
                            totalPage = (totalNum + 10 - 1) / 10;
                            // For a count of 25 with page 1 loaded, 3 > 1, so page becomes 2. Once
                            // page 3 has loaded, 3 > 3 fails and hasNextPage turns false.
                            if (totalPage > page) {
                                page++;
                            } else {
                                hasNextPage = false;
                            }
                            // The page list travels as msg.obj, so handleMessage appends this
                            // exact page even if a later callback has already replaced
                            // mTransportTaskInfoList.
                            mHandler.obtainMessage(MSG_DATACHANGE, mTransportTaskInfoList).sendToTarget();
                        }
                        break;
                }
            } else {
                mHandler.sendEmptyMessage(MSG_LOAD_DATA_FAILURE);
            }
        }
    }
}
