package com.galvavik.driver.activity.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.activity.MoreIncomeActivity;
import com.galvavik.driver.adapter.TodoCheckoutAdapter;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.FinancialInfo;
import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.uiutilities.UiUtilities;

/**
 * Fragment showing the totals and daily list of pending checkout income loaded from
 * GalvavikController.
 */
public class TodoCheckoutFragment extends FragmentBase implements AdapterView.OnItemClickListener {

    /**
     * These values lie outside the base class's 10001–10004, so super.handleMessage returns false
     * for them and the switch here receives them.
     */
    private static final int MSG_FINANCIAL_INFO_SUCCESS = 1000;
    private static final int MSG_FINANCIAL_INFO_FAILURE = 1001;
    private ListView mListView;
    private TodoCheckoutInfoListener mFinancialInfoListener;
    private TextView mTvTodoTotal;
    /**
     * Day count and amount are copied from the reply; the amount is divided by 100 before display.
     */
    private int mWillIncomeDays;
    private float mWillIncomes;
    private TodoCheckoutAdapter mAdapter;
    /**
     * The same list is handed to the adapter and indexed by onItemClick to find the tapped day.
     */
    private Group<FinancialInfo> mFinancialInfoList;
    private View mEmptyView;

    @Override
    public boolean handleMessage(Message msg) {
        // The base class sees each message first; only codes it leaves unhandled reach this
        // switch.
        if (!super.handleMessage(msg)) {
            switch (msg.what) {
                case MSG_FINANCIAL_INFO_SUCCESS:
                    dismissProgressDialog();
                    // A reply queued before the fragment left its activity shows nothing.
                    if (getActivity() == null) {
                        break;
                    }
                    mEmptyView.setVisibility(View.GONE);
                    // The amount is divided by 100 and printed with two decimals; for example,
                    // mWillIncomes 12345 gives "123.45".
                    mTvTodoTotal.setText(getActivity().getResources().getString(R.string.to_checkout_total, mWillIncomeDays, String.format("%.2f", mWillIncomes/100)));
                    mAdapter.setData(mFinancialInfoList);
                    mAdapter.notifyDataSetChanged();
                    return true;
                case MSG_FINANCIAL_INFO_FAILURE:
                    dismissProgressDialog();
                    // On failure, the empty view replaces the list, showing its refresh button and
                    // an error text.
                    mEmptyView.setVisibility(View.VISIBLE);
                    UiUtilities.setVisibilitySafe(mEmptyView,R.id.btn_refresh,View.VISIBLE);
                    UiUtilities.setText(mEmptyView,R.id.tv_empty,getResources().getString(R.string.message_load_data_error));
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.todo_checkout_fragment,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * A fresh listener is registered on every resume and removed in onPause, so one listener is
     * active while the fragment is resumed, and the data is reloaded each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        mFinancialInfoListener = new TodoCheckoutInfoListener();
        GalvavikController.getInstance().addListener(mFinancialInfoListener);
        loadTodoCheckout();
    }

    private void loadTodoCheckout() {
        showProgressDialog(R.string.message_load_data);
        // Sends the stored token and uid with the fixed arguments 0, 1 and 10; the reply arrives
        // through the listener.
        GalvavikController.getInstance().getFinancialInfo(mUserInfoPre.getUserInfo().getToken(),mUserInfoPre.getUserInfo().getUid(),0,1,10);
    }


    @Override
    public void onPause() {
        super.onPause();
        GalvavikController.getInstance().removeListener(mFinancialInfoListener);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The refresh button inside the empty view re-runs the same load.
     */
    private void initView(){
        mEmptyView = UiUtilities.getView(getActivity(), R.id.the_empty_view);
        UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTodoCheckout();
            }
        });
        mTvTodoTotal= UiUtilities.getView(getActivity(),R.id.tv_todo_total);
        mListView=UiUtilities.getView(getActivity(),R.id.lv_to_checkout);
        mAdapter=new TodoCheckoutAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on mFinancialInfoList matching the adapter's rows, which holds because the
        // success branch sets the same list on the adapter.
        MoreIncomeActivity.actionMoreIncomeActivity(getActivity(),mFinancialInfoList.get(position).getDay());
    }

    /**
     * Controller callback that does no UI work itself; it stores the reply and posts to
     * mMainHandler, where handleMessage updates the views.
     */
    class TodoCheckoutInfoListener extends GalvavikListener {

        @Override
        public void getTodoCheckoutInfoCallback(MessagingException result, int progress, FinancialInfo financialInfo) {
            super.getTodoCheckoutInfoCallback(result, progress, financialInfo);
            // With no exception, progress 0 means started and is ignored, 100 means finished with
            // data, and any other value counts as failure; an exception is also treated as
            // failure.
            if(result==null){
                if (progress==0){
                    // request started, nothing to show yet
                }else if(progress==100){
                    // The fields are written before the message is sent, so handleMessage reads
                    // this reply's values.
                    mFinancialInfoList = financialInfo.getFinancialInfoList();
                    mWillIncomes = financialInfo.getWillIncomes();
                    mWillIncomeDays = financialInfo.getWillIncomeDays();
                    mMainHandler.sendEmptyMessage(MSG_FINANCIAL_INFO_SUCCESS);
                }else{
                    mMainHandler.sendEmptyMessage(MSG_FINANCIAL_INFO_FAILURE);
                }
            }else{
                mMainHandler.sendEmptyMessage(MSG_FINANCIAL_INFO_FAILURE);
            }
        }
    }
}
