/*
 * Lists tomorrow's transport jobs with the same interaction as the today list. Tapping a row opens
 * the transport detail screen. The call and arrive buttons on each row raise confirm dialogs, and
 * their action comes back through onConfirmDialogOk.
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
import com.galvavik.driver.adapter.TomorrowTransportAdapter;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.util.Common;

public class TomorrowToTransportFragment extends FragmentBase implements AdapterView.OnItemClickListener, GalvavikConfirmDialog.Callback {

    private TomorrowTransportAdapter mAdapter;
    private ListView mListView;
    /**
     * Keys matched in onConfirmDialogOk and reused as each dialog's tag in the fragment manager.
     */
    private static final String DIALOG_ACTION_CALL = "dialog_call";
    private static final String DIALOG_ACTION_ARRIVE = "dialog_arrive";

    /**
     * Created in initView and handed to the adapter, which calls it for button taps.
     */
    TransportAdapterCallback mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tomorrow_transport_fragment,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Called from onActivityCreated; the list view is found through the activity, so the
     * fragment's layout must already be in the activity's view hierarchy.
     */
    private void initView(){
        mCallback=new TransportAdapterCallback();
        mListView=UiUtilities.getView(getActivity(),R.id.lv_tomorrow);
        mAdapter=new TomorrowTransportAdapter(getActivity(),mCallback);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    /**
     * The confirm dialog gets this fragment as its callback and reports back with
     * DIALOG_ACTION_CALL.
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
     * The body text is content_arrive_text filled with 2.3, and confirming reports
     * DIALOG_ACTION_ARRIVE.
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
     * Both button callbacks ignore v and position, so they open the same dialog for any row.
     */
    private class TransportAdapterCallback implements TomorrowTransportAdapter.ClickCallBack{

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
     * A confirmed call dialog passes the fixed number to Common.call; a confirmed arrive dialog
     * only shows a long toast. Any other action is ignored.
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

    /**
     * Every row opens the detail activity with the same arguments 0 and 2, whatever its position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ToTransportDetailActivity.actionToTransportDetailAcitivty(getActivity(),0,2);
    }
}
