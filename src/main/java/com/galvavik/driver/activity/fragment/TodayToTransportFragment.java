/*
 * Lists today's transport jobs and handles taps on them. A row tap opens the transport detail
 * screen. Each row's call and arrive buttons raise a confirm dialog, and the dialog's action
 * string comes back through onConfirmDialogOk to place a call or show an arrival toast.
 */
package com.galvavik.driver.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galvavik.driver.R;
import com.galvavik.driver.activity.ToTransportDetailActivity;
import com.galvavik.driver.activity.fragment.dialog.GalvavikConfirmDialog;
import com.galvavik.driver.adapter.TodayTransportAdapter;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.util.Common;

public class TodayToTransportFragment extends FragmentBase implements AdapterView.OnItemClickListener, GalvavikConfirmDialog.Callback{


    private TodayTransportAdapter mAdapter;
    private ListView mListView;
    /**
     * Action keys passed into the confirm dialogs and matched in onConfirmDialogOk; each one also
     * serves as that dialog's fragment tag.
     */
    private static final String DIALOG_ACTION_CALL = "dialog_call";
    private static final String DIALOG_ACTION_ARRIVE = "dialog_arrive";

    /**
     * Created in initView and handed to the adapter, which calls it for the row buttons.
     */
    private TransportAdapterCallback mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.today_transport_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Runs from onActivityCreated, so the list is found through the activity once the fragment
     * view is attached.
     */
    private void initView(){
        mCallback=new TransportAdapterCallback();
        mListView= UiUtilities.getView(getActivity(),R.id.lv_today);
        mAdapter=new TodayTransportAdapter(getActivity(),mCallback);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    /**
     * Position and id are not used; every row opens the detail activity with the same arguments 0
     * and 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ToTransportDetailActivity.actionToTransportDetailAcitivty(getActivity(),0,2);
    }

    /**
     * The dialog gets this fragment as its callback and reports back with DIALOG_ACTION_CALL.
     */
    private void showCallDialog(){
        GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByConfirm("张三 13800000000",
                R.string.title_contact_prompt,
                R.string.btn_call,
                R.string.btn_cancel,
                DIALOG_ACTION_CALL,
                this);
        sDialog.show(getFragmentManager(),DIALOG_ACTION_CALL);
    }

    /**
     * The dialog body is content_arrive_text formatted with the value 2.3.
     */
    private void showArriveDialog(){
        GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByConfirm(getResources().getString(R.string.content_arrive_text,2.3),
                R.string.title_arrive_prompt,
                R.string.btn_confirm_arrive,
                R.string.btn_cancel,
                DIALOG_ACTION_ARRIVE,
                this);
        sDialog.show(getFragmentManager(),DIALOG_ACTION_ARRIVE);
    }


    /**
     * Adapter button clicks land here; the row position is not used, so every row shows the same
     * dialogs.
     */
    private class TransportAdapterCallback implements TodayTransportAdapter.ClickCallBack{

        @Override
        public void onCallViewClick(View v, int position) {
            showCallDialog();
        }

        @Override
        public void onArriveViewClick(View v, int position) {
            showArriveDialog();
        }
    }

    /**
     * Dispatches on the action string the dialog returns; any other action does nothing.
     */
    @Override
    public void onConfirmDialogOk(String action) {
        if(action.equals(DIALOG_ACTION_CALL)){
            Common.call(getActivity(),"13800000000");

        }else if(action.equals(DIALOG_ACTION_ARRIVE)){
            Toast.makeText(getActivity(),"确认到达",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cancelling either dialog needs no action.
     */
    @Override
    public void onConfirmDialogCancel(String action) {

    }
}
