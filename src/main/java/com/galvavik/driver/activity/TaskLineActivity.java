/*
 * Shows the driver's route tasks for today in an expandable list inside a MultiStateView. init
 * sets up the menu text, the titles and an adapter over the data list, then loadTodoCheckout posts
 * to the route-task endpoint. The success callback stores the result in loadedTasks and sends a
 * message to mHandler, and handleMessage copies it into data, refreshes the adapter and picks the
 * content, empty or error state. Retry repeats the load, and the menu opens a dialog with a
 * configured phone number that the OK callback dials.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.http.SPDResponse;
import com.galvavik.driver.AppDataConfig;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.base.DriverLoginActivityBase;
import com.galvavik.driver.adapter.TaskLineAdapter;
import com.galvavik.driver.entity.task.TodayTask;
import com.galvavik.driver.ui.popview.dialog.GalvavikConfirmDialog;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.view.MultiStateView;
import com.galvavik.driver.view.expandablelayout.ExpandableLayoutListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskLineActivity extends DriverLoginActivityBase implements GalvavikConfirmDialog.Callback{
    @InjectView(R.id.listview)
    ExpandableLayoutListView mListview;


    TaskLineAdapter adapter;
    ArrayList<TodayTask> data;

    /**
     * size holds the task count after each successful load; tel is the number read for the dialog
     * and dialled on OK.
     */
    int size;
    String tel;
    /**
     * Latest server result, kept until handleMessage copies it into data.
     */
    List<TodayTask> loadedTasks;

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @InjectView(R.id.tv_message)
    TextView mTvMessage;
    @InjectView(R.id.tv_tip)
    TextView mTvTip;
    /**
     * Not injected: init finds it by id, while its clicks are wired by the injector.
     */
    TextView mTvMenu;

    /**
     * Message codes sent to mHandler by the load callbacks and handled in handleMessage.
     */
    private static final int MSG_ORDER_INFO_SUCCESS    = 1005;
    private static final int MSG_ORDER_INFO_FAILURE    = 1006;
    private static final int MSG_LOAD_DATA_EMPTY    = 1007;

    public static void actionTaskLineActivity(Context context) {
        Intent intent = new Intent(context, TaskLineActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.task_line_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        mTvMenu= (TextView) findViewById(R.id.tv_memu);
        mTvMenu.setText(getResources().getString(R.string.task_adjust_sequence));
        mTvMenu.setVisibility(View.VISIBLE);

        data = new ArrayList<>();

        mTitle.setText(R.string.today_task_title);
        mTvTip.setText(R.string.no_day_rent_car_content);

        adapter = new TaskLineAdapter(this, data);
        mListview.setVerticalScrollBarEnabled(true);
        mListview.setAdapter(adapter);

        loadTodoCheckout();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The base class gets the message first; these codes are handled only when it returns
        // false.
        if (!super.handleMessage(msg)) {
            switch (msg.what) {
                case MSG_ORDER_INFO_SUCCESS:
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    // Clearing before addAll replaces the list, so a retry does not append a
                    // second copy of the tasks.
                    data.clear();
                    // loadedTasks is set by loadCompletedSuccess before this message is sent,
                    // so it is non-null here.
                    data.addAll(loadedTasks);
                    size = data.size();
                    adapter.notifyDataSetChanged();
                    return true;
                case MSG_ORDER_INFO_FAILURE:
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    return true;
                case MSG_LOAD_DATA_EMPTY:
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    @OnClick({R.id.lin_back, R.id.tv_memu, R.id.retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_back:
                finish();

                break;
            case R.id.tv_memu:
                createDialog();
                break;
            case R.id.retry:
                // Sends the same request again; the view state changes only once a result message
                // arrives.
                loadTodoCheckout();
                break;
        }
    }

    public void createDialog() {
        String title = getResources().getString(R.string.adjust_sequence_cause);
        // Stored in tel so that onConfirmDialogOk can dial the same number.
        tel = AppDataConfig.get("_p400");
        GalvavikConfirmDialog.newInstanceByAlert(title, tel,
                R.string.call_phone, R.string.cancel, "")
                .show(this.getSupportFragmentManager(), "");
    }

    private void loadTodoCheckout() {
        SPDRequest.post("http://api.freight.example/driver/routeTask", getpara(), TodayTask.class,
                new SPDResponse.ListSuccess<TodayTask>() {
                    @Override
                    public void listener(List<TodayTask> result, int page, int pageSize, int total) {
                        loadCompletedSuccess(result);
                    }
                }, new SPDResponse.Failed() {
                    @Override
                    public void listener(List<Integer> errorCode, List<String> msgs) {
                        mHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);
                    }

                });

    }

    /**
     * The request goes out with an empty parameter map.
     */
    private Map<String, String> getpara() {
        Map<String, String> para = new HashMap<String, String>();
        return para;

    }

    /**
     * An empty list selects the empty state and any other list the content state; either way the
     * view changes only when mHandler handles the message.
     */
    public void loadCompletedSuccess(List<TodayTask> response) {
        loadedTasks = response;
        if (loadedTasks.size() == 0) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
        } else {
            mHandler.sendEmptyMessage(MSG_ORDER_INFO_SUCCESS);
        }
    }

    @Override
    public void onConfirmDialogOk(String action) {
        // Dashes are stripped so the dialer gets digits only, for example "400-123-4567" becomes
        // "4001234567".
        // After a recreation the number is read again; with none configured nothing is dialled.
        if (tel == null) {
            tel = AppDataConfig.get("_p400");
        }
        if (tel != null) {
            Common.call(this, tel.trim().replace("-", ""));
        }
    }

    /**
     * Cancel takes no action here.
     */
    @Override
    public void onConfirmDialogCancel(String action) {

    }

}
