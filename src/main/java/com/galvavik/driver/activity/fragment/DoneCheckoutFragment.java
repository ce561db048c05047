/*
 * Lists financial entries with a total line, loaded from the controller's financial info. onResume
 * registers a new listener and requests the data, and onPause removes it. The listener copies the
 * entry list, the pending amount and the day count into fields, then posts a code. handleMessage
 * fills the total text and the adapter, or shows the error view with a refresh button. Tapping a
 * row opens MoreIncomeActivity for that entry's day.
 */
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
import com.galvavik.driver.adapter.DoneCheckoutAdapter;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.FinancialInfo;
import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.uiutilities.UiUtilities;

public class DoneCheckoutFragment extends FragmentBase implements AdapterView.OnItemClickListener {

    private static final int MSG_FINANCIAL_INFO_SUCCESS = 1002;
    private static final int MSG_FINANCIAL_INFO_FAILURE = 1003;

    private TextView mTvDoneCheckout;
    private ListView mListView;
    private DoneCheckoutAdapter mAdapter;
    private TodoCheckoutInfoListener mFinancialInfoListener;
    /**
     * The same list is handed to the adapter, so a row position in onItemClick indexes the
     * matching entry here.
     */
    private Group<FinancialInfo> mFinancialInfoList;
    /**
     * Divided by 100 for display. For example, 123456 prints as "1234.56" next to mWillIncomeDays
     * in the total text.
     */
    private float mWillIncomes;
    private int mWillIncomeDays;
    private View mEmptyView;

    /**
     * The base class gets each message first, and only when it returns false are the two codes
     * handled here. Success fills the total and the list. Failure shows the error text with its
     * refresh button. The result is true only for those codes.
     */
    public boolean handleMessage(Message msg) {
        if (!super.handleMessage(msg)) {
            switch (msg.what) {
                case MSG_FINANCIAL_INFO_SUCCESS:
                    dismissProgressDialog();
                    // A reply queued before the fragment left its activity shows nothing.
                    if (getActivity() == null) {
                        break;
                    }
                    mEmptyView.setVisibility(View.GONE);
                    mTvDoneCheckout.setText(getActivity().getResources().getString(
                            R.string.to_checkout_total,
                            mWillIncomeDays,
                            String.format("%.2f", mWillIncomes / 100f)));
                    // The adapter gets the same list reference that onItemClick indexes, then
                    // redraws.
                    mAdapter.setData(mFinancialInfoList);
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_FINANCIAL_INFO_FAILURE:
                    dismissProgressDialog();
                    mEmptyView.setVisibility(View.VISIBLE);
                    UiUtilities.setVisibilitySafe(mEmptyView, R.id.btn_refresh, View.VISIBLE);
                    UiUtilities.setText(mEmptyView, R.id.tv_empty, getResources().getString(R.string.message_load_data_error));
                    break;
                default:
                    return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.done_checkout_fragment, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers a new instance, and onPause removes that same instance, which this
        // field keeps.
        mFinancialInfoListener = new TodoCheckoutInfoListener();
        GalvavikController.getInstance().addListener(mFinancialInfoListener);
        loadDoneCheckout();
    }

    private void loadDoneCheckout() {
        showProgressDialog(R.string.message_load_data);
        // Only the token and uid come from the stored user; the last three arguments are fixed
        // values passed as they stand.
        GalvavikController.getInstance().getFinancialInfo(
                mUserInfoPre.getUserInfo().getToken(),
                mUserInfoPre.getUserInfo().getUid(),
                1,
                1,
                10);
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

    private void initView() {
        mEmptyView = UiUtilities.getView(getActivity(), R.id.the_empty_view);
        // Reloads with the progress dialog, used after a failed load.
        UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDoneCheckout();
            }
        });
        mTvDoneCheckout = UiUtilities.getView(getActivity(), R.id.tv_done_total);
        mListView = UiUtilities.getView(getActivity(), R.id.lv_done_checkout);
        mAdapter = new DoneCheckoutAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MoreIncomeActivity.actionMoreIncomeActivity(
                getActivity(),
                mFinancialInfoList.get(position).getDay());
    }


    /**
     * Handles the controller's checkout result. Success needs both a null result and progress 100.
     * Progress 0 is ignored. Any other progress, or a non-null exception, posts the failure code.
     */
    class TodoCheckoutInfoListener extends GalvavikListener {
        @Override
        public void getDoneCheckoutInfoCallback(
                MessagingException result, int progress,
                FinancialInfo financialInfo) {
            super.getDoneCheckoutInfoCallback(result, progress, financialInfo);
            if (result == null) {
                if (progress == 0) {
                } else if (progress == 100) {
                    // All three fields are set before the message is posted, so handleMessage
                    // reads this reply.
                    mFinancialInfoList = financialInfo.getFinancialInfoList();
                    mWillIncomes = financialInfo.getWillIncomes();
                    mWillIncomeDays = financialInfo.getWillIncomeDays();
                    mMainHandler.sendEmptyMessage(MSG_FINANCIAL_INFO_SUCCESS);
                } else {
                    mMainHandler.sendEmptyMessage(MSG_FINANCIAL_INFO_FAILURE);
                }
            } else {
                mMainHandler.sendEmptyMessage(MSG_FINANCIAL_INFO_FAILURE);
            }
        }
    }

}
