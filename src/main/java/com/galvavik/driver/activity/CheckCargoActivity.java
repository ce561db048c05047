/*
 * Shows the current pickup task so the driver can check each delivery's volume and receipt, then
 * confirms loading. On creation it posts for the current task, fills the header views, and hands
 * the delivery list to a CheckCargoAdapter whose callbacks write edits back into the shared
 * Task.Rinfo objects. Confirm compares each volume with the snapshot in mTempMap. When none
 * changed it goes straight to checkCar and onBoard; when some changed it first posts to getCost
 * and shows a price dialog whose OK leads to checkCar. A successful onBoard opens route planning
 * and closes this screen.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.http.SPDResponse;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.AppDataConfig;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.base.DriverLoginActivityBase;
import com.galvavik.driver.adapter.CheckCargoAdapter;
import com.galvavik.driver.entity.task.Task;
import com.galvavik.driver.ui.popview.dialog.GalvavikConfirmDialog;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.view.MultiStateView;
import com.galvavik.driver.view.expandablelayout.ExpandableLayoutListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检货界面
 */
public class CheckCargoActivity extends DriverLoginActivityBase implements CheckCargoAdapter.ReceiptChangeCallBack,CheckCargoAdapter.VolumeChangeCallBack, GalvavikConfirmDialog.Callback {

    @InjectView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @InjectView(R.id.tv_pickup_time)
    TextView mTvPickupTime;
    @InjectView(R.id.tv_shiper)
    TextView mTvShiper;
    @InjectView(R.id.tv_total_volume)
    TextView mTvTotalVolume;
    @InjectView(R.id.tv_cargo_amount)
    TextView mTvCargoAmount;
    @InjectView(R.id.tv_delivery_number)
    TextView mTvDeliveryNumber;
    @InjectView(R.id.listview)
    ExpandableLayoutListView mListview;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.lin_order_id)
    LinearLayout mLinOrderId;
    @InjectView(R.id.lin_goods_count)
    LinearLayout mLinGoodsCount;
    @InjectView(R.id.tv_cargo_order_id)
    TextView mTvCargoOrderId;
    @InjectView(R.id.tv_memu)
    TextView mTvMenu;

    private Task.Sinfo mSinfoEntity;
    /**
     * Holds the same Rinfo objects as child, since addInfo adds references rather than copies, so
     * edits made through the adapter callbacks are visible here when checkCar reads it.
     */
    private List<Task.Rinfo> mRinfoEntities;

    /**
     * Shipper phone taken from the loaded task; it stays null until the first load succeeds.
     */
    private String mMobile;
    private final static String TAG = "CheckCargoActivity";

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and clears any activities
     * above it instead of stacking a second copy.
     */
    public static void actionCheckCargoActivity(Context context) {
        Intent intent = new Intent(context, CheckCargoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView. ButterKnife.inject runs only
        // after both the content and custom title layouts are set, so views from either layout can
        // be found.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.check_cargo_activity2);
        //自定义title
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title_link);
        ButterKnife.inject(this);
        init();
    }

    /**
     * The maps are created before the request starts so the success callback can fill mTempMap.
     */
    private void init() {
        mLinGoodsCount.setVisibility(View.GONE);
        mLinOrderId.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.check_cargo_title);
        mTempMap = new HashMap<>();
        originalData = new HashMap<>();
        loadCurrentTaskDetail();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A single handler for all five clickable ids; retry reloads the task after a failed load
     * switched the view to its error state.
     */
    @OnClick({R.id.lin_back, R.id.tv_memu, R.id.img_call_phone, R.id.btn_sure,R.id.retry})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                jumpToMain();
                break;
            case R.id.tv_memu:
                createDialog();
                break;
            case R.id.btn_sure:
                // checkVolume rebuilds oids and volumes, which the next line reads, so the order
                // of these two steps matters.
                if(checkVolume(child)){
                    checkUserAccountMessage(oids.toString(),volumes.toString());
                }else{
                    checkCar();
                }
                break;
            case R.id.retry:
                loadCurrentTaskDetail();
                break;

            case R.id.img_call_phone:
                Common.call(this, mMobile);
                break;
        }
    }

    /**
     * Joins the fields of every delivery with commas, for example toids 11 and 12 give "11,12".
     * The first entry is appended before the loop, so the list must hold at least one delivery.
     */
    public void checkCar(){
        StringBuilder toidSb = new StringBuilder();
        StringBuilder volumeSb = new StringBuilder();
        StringBuilder receiptSb = new StringBuilder();
        //非整车时才上传体积
        if (mSinfoEntity.getIsWholeCar() == 0) {
            toidSb.append(mRinfoEntities.get(0).getToid());
            volumeSb.append(mRinfoEntities.get(0).getGvolume());
            receiptSb.append(mRinfoEntities.get(0).getReceipt());
            int size=mRinfoEntities.size();
            for (int i = 1; i < size; i++) {
                toidSb.append(",").append(mRinfoEntities.get(i).getToid());
                volumeSb.append(",").append(mRinfoEntities.get(i).getGvolume());
                receiptSb.append(",").append(mRinfoEntities.get(i).getReceipt());
            }
        } else {
            toidSb.append(mRinfoEntities.get(0).getToid());
            receiptSb.append(mRinfoEntities.get(0).getReceipt());
            int size=mRinfoEntities.size();
            for (int i = 1; i < size; i++) {
                toidSb.append(",").append(mRinfoEntities.get(i).getToid());
                receiptSb.append(",").append(mRinfoEntities.get(i).getReceipt());
            }
        }
        String toid = toidSb.toString().trim();
        String volume = volumeSb.toString().trim();
        String receipt = receiptSb.toString().trim();
        onBoard(mTid,toid,volume,receipt);
    }
    /**
     * Filled by checkVolume and used right after by onClick for the getCost request.
     */
    private StringBuilder oids = new StringBuilder();
    private StringBuilder volumes = new StringBuilder();
    /**
     * Rebuilds oids and volumes on every call, so only the current changes are kept. Each changed
     * entry adds a trailing comma; for example, oids 5 and 7 give "5,7,". Positions with no
     * snapshot or a null entry are skipped.
     */
    public boolean checkVolume(List<Task.Rinfo> child){
        boolean changed = false;
        oids = new StringBuilder();
        volumes = new StringBuilder();
        int size = child.size();
        for(int i =0;i<size;i++){
            // The Float snapshot is compared with compareTo, so 2.5 against 2.50 counts as
            // unchanged, while 2.5 against 3.0 marks that delivery as changed.
            if(mTempMap.get(i)!=null&&child.get(i)!=null&&!(mTempMap.get(i).compareTo(child.get(i).getGvolume()) == 0)){
                changed = true;
                oids.append(child.get(i).getOid()+",");
                volumes.append(child.get(i).getGvolume()+",");
            }
        }
        return changed;
    }

    //服务电话, 用于下面的弹出框
    String tel;
    /**
     * tel is kept in a field because onConfirmDialogOk dials it later with dashes removed, for
     * example "123-456" becomes "123456".
     */
    public void createDialog() {
        tel = AppDataConfig.get("_p400");
        GalvavikConfirmDialog.newInstanceByAlert(tel, R.string.call_phone, R.string.cancel, ACTION_CALL_SERVER).show(getSupportFragmentManager(), ACTION_CALL_SERVER);
    }

    /**
     * The action string tags the dialog and is checked in onConfirmDialogOk to tell the
     * service-call dialog apart from the price dialogs.
     */
    private final String ACTION_CALL_SERVER = "action_call_server";
    private final String ACTION_ASK = "action_ask";
    /**
     * The money comes in fen and is shown in yuan with two decimals, 250 as 2.50. Only a
     * positive value uses the tip2 text and the communicate1 button. Zero or negative uses the
     * plain tip and communicate2.
     */
    public void createAskDialog(int money) {
        String title = getResources().getString(R.string.time_point);
        if(money>0){
            GalvavikConfirmDialog.newInstanceByAlert(getResources().getString(R.string.update_volume_tip2, String.format("%.2f", money / 100.0)), title, R.string.communicate1, R.string.cancel, "").show(getSupportFragmentManager(), ACTION_ASK);
        }else {
            GalvavikConfirmDialog.newInstanceByAlert(getResources().getString(R.string.update_volume_tip), title, R.string.communicate2, R.string.cancel, "").show(getSupportFragmentManager(), ACTION_ASK);
        }
    }

    /**
     * Opens the home screen and closes this one.
     */
    private void jumpToMain() {
        HomeActivity.actionHomeActivity(this);
        finish();

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this also opens the home screen.
        super.onBackPressed();
        jumpToMain();
    }

    /**
     * The list given to the adapter; index i here matches key i in mTempMap.
     */
    List<Task.Rinfo> child;
    /**
     * Records each delivery's gvolume at load time under its position. On a retry the same map is
     * reused and keys 0 to size-1 are overwritten.
     */
    private void initializeData(List<Task.Rinfo> rinfoEntities) {
        child = new ArrayList<>();
        int size=rinfoEntities.size();
        for (int i = 0;i<size; i++) {
            addInfo(rinfoEntities.get(i));
            mTempMap.put(i,rinfoEntities.get(i).getGvolume());
        }
    }


    private void addInfo(Task.Rinfo rinfoEntity) {
        child.add(rinfoEntity);
    }

    /**
     * Task id from the loaded sinfo, later sent to onBoard as tid.
     */
    private int mTid;

    /**
     * 加载当前任务详情
     */
    private void loadCurrentTaskDetail() {
        String url = "https://api.driver-service.example/driver/currentTask";
        SPDRequest.post(url, null, Task.class,
                new SPDResponse.CommonSuccess<Task>() {
                    @Override
                    public void listener(Task result) {
                        // The content state is shown before the fields are filled, all within this
                        // callback.
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        mSinfoEntity = result.getSinfo();
                        mRinfoEntities = result.getRinfo();
                        mTid = mSinfoEntity.getTid();
                        mTvCargoOrderId.setText(""+mSinfoEntity.getOid());
                        mTvPickupTime.setText(getResources().getString(R.string.time_unit, mSinfoEntity.getFtime()));
                        mTvShiper.setText(mSinfoEntity.getShipper());
                        // The volume arrives scaled by 100, so 250 is shown as 2.5 through the
                        // volume_unit format.
                        mTvTotalVolume.setText(getResources().getString(R.string.volume_unit, mSinfoEntity.getVolume() / 100f));
                        mTvCargoAmount.setText(String.valueOf(mSinfoEntity.getAmount()));
                        mTvDeliveryNumber.setText(String.valueOf(mRinfoEntities.size()));
                        mMobile = mSinfoEntity.getSmobile();
                        initializeData(mRinfoEntities);
                        // The activity serves as both the receipt callback and the volume
                        // callback, so adapter edits land in onReceiptChange and onVolumeChange.
                        adapter= new CheckCargoAdapter(CheckCargoActivity.this, child, result.getSinfo().getIsWholeCar(), CheckCargoActivity.this, CheckCargoActivity.this);
                        adapter.setTempVolumeMap(mTempMap);
                        mListview.setAdapter(adapter);
                    }
                }, new SPDResponse.Failed() {
                    @Override
                    public void listener(List<Integer> errorCode, List<String> msgs) {
                        // Shows the error state with its retry view and toasts the first message
                        // the server returned.
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        SPDUtils.showToast(msgs.get(0));
                    }
                });
    }
    CheckCargoAdapter adapter;
    /**
     * On success it jumps to route planning and finishes. On failure it shows a fixed load_failure
     * text instead of the server messages.
     */
    private void onBoard(int tid,String toid ,String volume,String receipt) {
        String url = "https://api.driver-service.example/driver/onBoard";
        Map<String, String> para = getOnBoardpara(tid,toid,volume,receipt);
        SPDRequest.post(url, para, String.class, new SPDResponse.CommonSuccess<String>() {
            @Override
            public void listener(String result) {
                //自动跳转到线路规划
                RoutePlanActivity.actionNewRoutePlanActivity(CheckCargoActivity.this);
                finish();
            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> errorCode, List<String> msgs) {
                SPDUtils.showToast(getResources().getString(R.string.load_failure));
            }
        });
    }

    /**
     * Sends the changed oids and volumes, each string ending with a comma, and passes the returned
     * integer to createAskDialog as the amount in fen.
     */
    private void checkUserAccountMessage(String toid,String volume){
        String url = "https://api.driver-service.example/driver/getCost";
        Map<String, String> para = getVolumesPara(toid,volume);
        SPDRequest.post(url, para, Integer.class, new SPDResponse.CommonSuccess<Integer>() {
            @Override
            public void listener(Integer result) {
                createAskDialog(result);
            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> errorCode, List<String> msgs) {
                SPDUtils.showToast(msgs.get(0));
            }
        });
    }

    /**
     * The parameters are logged before sending.
     */
    private Map<String, String> getOnBoardpara(int tid,String toid,String volume,String receipt) {
        Map<String, String> para = new HashMap<String, String>();

        para.put("tid", String.valueOf(tid));
        para.put("toid", toid);
        para.put("volume", volume);
        para.put("receipt", receipt);
        SPDLog.d(TAG, para.toString());
        return para;
    }

    /**
     * The toid argument is sent under the key "oids".
     */
    private Map<String, String> getVolumesPara(String toid,String volume) {
        Map<String, String> para = new HashMap<String, String>();

        para.put("oids", toid);
        para.put("volume", volume);
        return para;
    }

    Map<Integer,Float> originalData;
    /**
     * Snapshot of each delivery's volume at load time, keyed by list position; checkVolume
     * compares against it, and the adapter is given the same map.
     */
    private Map<Integer,Float> mTempMap;
    /**
     * The position indexes child, and the Rinfo object there is shared with mRinfoEntities, so
     * checkCar sends the new receipt.
     */
    @Override
    public void onReceiptChange(int childPosition, int receipt) {
        child.get(childPosition).setReceipt(receipt);

    }

    /**
     * The same sharing applies here: the new volume is seen by both checkVolume and checkCar.
     */
    @Override
    public void onVolumeChange(int childPosition, float volume) {
        child.get(childPosition).setGvolume(volume);
    }

    /**
     * Any action other than ACTION_CALL_SERVER, such as the one given to the price dialogs, goes
     * on to checkCar and submits the load.
     */
    @Override
    public void onConfirmDialogOk(String action) {
        if (ACTION_CALL_SERVER.equals(action)) {
            Common.call(this, tel.trim().replace("-", ""));
        } else {
            checkCar();
        }
    }

    /**
     * Cancel takes no action for either dialog.
     */
    @Override
    public void onConfirmDialogCancel(String action) {
    }
}
