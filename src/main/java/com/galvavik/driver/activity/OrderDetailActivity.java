/*
 * Shows one delivery task's details and lets the driver accept a grab offer or move on to route
 * planning. The screen is started with a task id, a type and optional seconds or source extras;
 * init reads them, starts a countdown when seconds is given and posts tid and type to
 * getTaskDetail. On success the response fills the stop list, the order list, the income labels
 * and the button text. showMap then creates the Baidu map view once, adds one marker per route
 * stop and requests a driving route, whose result returns through actionDrivingRoute. toTop and
 * toBottom slide the content panel over the map, and the isMapShow flag and the static height
 * coordinate the two.
 */
package com.galvavik.driver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.http.SPDResponse;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.base.DriverLoginActivityBase;
import com.galvavik.driver.adapter.OrderDetailAdapter;
import com.galvavik.driver.adapter.OrderDetailContentAdapter;
import com.galvavik.driver.entity.DriverConfig;
import com.galvavik.driver.entity.task.TaskDetail;
import com.galvavik.driver.map.MyDrivingRouteOverlay;
import com.galvavik.driver.map.MyOnGetRoutePlanResultListener;
import com.galvavik.driver.store.ConfigPreference;
import com.galvavik.driver.ui.popview.dialog.GalvavikConfirmDialog;
import com.galvavik.driver.ui.popview.popview.DecisioningActivity;
import com.galvavik.driver.ui.popview.popview.basepopview.SPDPopView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.util.TtsPlayer;
import com.galvavik.driver.view.MultiStateView;
import com.galvavik.driver.view.SPDListView;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情<br>
 *
 */
public class OrderDetailActivity extends DriverLoginActivityBase implements GalvavikConfirmDialog.Callback, DialogInterface.OnClickListener, MyOnGetRoutePlanResultListener.ActionCallback {
    /**
     * Intent extra keys. EXTRA_SECONS carries the countdown as a decimal string, which init parses
     * back to an int.
     */
    private static final String EXTRA_TID = "tid";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_SECONS = "seconds";
    public static final int ASSIGN_TYPE = 1;            //分单

    /**
     * Used both as the fragment tag and as the action of the give-up dialog, so pressing OK
     * reaches onConfirmDialogOk with this value.
     */
    private static final String DIALOG_ACTION_BACK = "action_back";
    /**
     * mType is compared against these values. Grab offers ask for confirmation before leaving and
     * before accepting, ASSIGN_TYPE simply closes, and any other value takes the route-planning
     * branch. That includes 0, which is used when the extra is missing.
     */
    public static final int GRAB_TYPE = 3;              //抢单
    @InjectView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @InjectView(R.id.listView)
    SPDListView mListView;
    @InjectView(R.id.listViewContet)
    SPDListView mListViewContent;
    @InjectView(R.id.btn_start_task)
    Button mBtnStartTask;
    @InjectView(R.id.title)
    TextView mTitle;
    private OrderDetailAdapter mAdapter;
    private OrderDetailContentAdapter mContentAdapter;
    /**
     * Both values come from the intent extras and default to 0. getpara sends them unchanged to
     * getTaskDetail.
     */
    private int mTid;
    private int mType;
    /**
     * When the source is non-empty, a non-grab order shows the continue label whatever
     * isCurrentTask says.
     */
    private String mSource;

    @InjectView(R.id.ll_map)
    LinearLayout mLiMap;
    @InjectView(R.id.img_btn)
    ImageView mImgBtn;
    @InjectView(R.id.ll_content)
    LinearLayout mLiContent;
    @InjectView(R.id.tv_address_list)
    TextView mTvAddressList;
    @InjectView(R.id.tv_order_base_content)
    TextView mTvOrderBaseCOntent;
    @InjectView(R.id.ll_order_base_content)
    LinearLayout mLiOrderBaseContent;
    @InjectView(R.id.ll_address_list)
    LinearLayout mLiAddressList;
    @InjectView(R.id.tv_income)
    TextView mTvIncome;
    @InjectView(R.id.tv_add_income)
    TextView mTvAddIncome;

    private Marker mMarker;
    private BaiduMap mBaidumap;
    /**
     * Created by showMap on the first successful load and reused afterwards. It stays null until
     * then, which is why the lifecycle methods check it before forwarding calls.
     */
    MapView mMapView;
    /**
     * True while the panel is shortened and the map is visible. toTop runs only when it is true
     * and toBottom only when it is false, so each animation starts from the opposite state.
     */
    private boolean isMapShow = false;
    private OverlayOptions mOverlayOptions;
    private RoutePlanSearch mSearch;
    /**
     * Holds the last getTaskDetail response and is null until that response arrives. The list and
     * marker click handlers index its route list by position.
     */
    private TaskDetail task;
    /**
     * Rebuilt by createSureDialog on each grab press. The countdown's onFinish dismisses it if it
     * is still showing, so it does not outlive the screen.
     */
    private Dialog mSureDialog;
    private int countDownSeconds;
    ArrayList<LatLng> taskData;
    /**
     * Holds the markers in route order, so a marker's index in this list is also its index in
     * task.route. It is created in initMap.
     */
    List<Marker> listMarker;
    /**
     * Static, and set once when the map view is first built, as the multi-state view's height
     * minus 75dp. The map gets 2/5 of it, the shortened panel 3/5, and each slide moves by 2/5.
     * For example, 1150px minus 150px (75dp at density 2) gives 1000: a 400px map, a 600px panel
     * and a 400px slide.
     */
    private static int height;
    /**
     * -100 marks a start position that has not yet been captured. The first toBottom or toTop
     * records the panel's translationY here and reuses it afterwards, across instances, because
     * these fields are static.
     */
    private static float webviewTop1 = -100;
    private static float webviewTop2 = -100;
    /**
     * Copied from the response. A value of 0 selects the continue label and 1 the start label; any
     * other value leaves the button text unchanged.
     */
    private int isCurrentTask;



    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of this screen in
     * the task before the intent is delivered.
     */
    public static void actionOrderDetailActivity(Context context, int tid, int type) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_TID, tid);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * The seconds value travels as a string so that init can detect its absence with
     * TextUtils.isEmpty and then parse it with Integer.parseInt.
     */
    public static void actionOrderDetailActivity(Context context, int tid, int type, long sencods) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_TID, tid);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SECONS, "" + sencods);
        context.startActivity(intent);
    }


    /**
     * A non-empty source changes how loadOrderDetail labels the start button.
     */
    public static void actionOrderDetailActivity(Context context, int tid, int type, String source) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_TID, tid);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView and setFeatureInt after it for
        // the custom title layout to apply. inject follows setContentView so the views exist, and
        // init follows inject because it uses the bound fields.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.order_detail_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ButterKnife.inject(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view exists only after the first successful load. Forwarding the lifecycle keeps
        // the map paused and resumed together with the activity.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // mSearch is created in initMap, and destroy releases the route search along with the map.
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    private CountDownTimer mCountDownTimer;

    /**
     * Counts down countDwonTime seconds, ticking once per second and writing the remaining whole
     * seconds into the start button. Integer division truncates, so 4999 ms left shows 4. When the
     * count ends, onFinish closes any open confirmation dialog and finishes the screen, so an
     * unanswered offer expires.
     */
    public void timeContral(int countDwonTime) {
        mCountDownTimer = new CountDownTimer(countDwonTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnStartTask.setText(getResources().getString(R.string.grab_btn_text, millisUntilFinished / 1000 + ""));

            }

            @Override
            public void onFinish() {
                if (mSureDialog != null && mSureDialog.isShowing()) {
                    mSureDialog.dismiss();
                }
                finish();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onConfirmDialogOk(String action) {
        // Either action cancels the countdown before finishing, so onFinish cannot run later. The
        // TTS player is then released.
        if (action != null && action.equals(DIALOG_ACTION_BACK)) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            finish();
        } else {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            finish();
        }
        TtsPlayer.getInstance().onDestroy();
    }

    /**
     * Cancelling the give-up dialog leaves the screen and its countdown running.
     */
    @Override
    public void onConfirmDialogCancel(String action) {

    }

    @OnClick({R.id.lin_back, R.id.img_btn, R.id.tv_order_base_content, R.id.tv_address_list, R.id.btn_start_task, R.id.retry})
    public void onClick(View v) {
        // All bound clicks are dispatched here by view id.
        switch (v.getId()) {
            case R.id.lin_back:
                grabJump();
                break;
            case R.id.img_btn:
                // The arrow button toggles the panel: toTop when the map is showing, toBottom
                // otherwise.
                if (isMapShow) {
                    toTop();
                } else {
                    toBottom();
                }
                break;
            case R.id.btn_start_task:
                jumpToMap();
                break;
            case R.id.retry:
                loadOrderDetail();
                break;
            case R.id.tv_order_base_content:
                // The two tabs are mutually exclusive. Each shows its own panel, hides the other
                // and swaps the blue and white highlight between the two labels.
                mLiAddressList.setVisibility(View.GONE);
                mLiOrderBaseContent.setVisibility(View.VISIBLE);
                mTvOrderBaseCOntent.setBackgroundResource(R.drawable.blue_circle_rectangle);
                mTvOrderBaseCOntent.setTextColor(getResources().getColor(R.color.white));
                mTvAddressList.setBackgroundResource(R.drawable.while_circle_rectangle);
                mTvAddressList.setTextColor(getResources().getColor(R.color.grab_text_color));
                break;
            case R.id.tv_address_list:
                mLiAddressList.setVisibility(View.VISIBLE);
                mLiOrderBaseContent.setVisibility(View.GONE);
                mTvAddressList.setBackgroundResource(R.drawable.blue_circle_rectangle);
                mTvAddressList.setTextColor(getResources().getColor(R.color.white));
                mTvOrderBaseCOntent.setBackgroundResource(R.drawable.while_circle_rectangle);
                mTvOrderBaseCOntent.setTextColor(getResources().getColor(R.color.grab_text_color));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        grabJump();
    }

    /**
     * Handles both the back key and the back arrow. A grab offer asks for confirmation and
     * finishes only through onConfirmDialogOk, an assigned order stops TTS and closes, and any
     * other type opens route planning before closing.
     */
    private void grabJump(){
        if (mType == GRAB_TYPE) {
            showGiveUpTips();
        } else if (mType == ASSIGN_TYPE) {
            TtsPlayer.getInstance().onDestroy();
            finish();
        } else {
            RoutePlanActivity.actionNewRoutePlanActivity(this);
            finish();
        }
    }
    /*开始工作跳转*/
    private void jumpToMap() {
        // For a grab offer, the dialog's positive button reaches onClick(DialogInterface, int),
        // which calls accept.
        if (mType == GRAB_TYPE) {
            createSureDialog(task);
            mSureDialog.show();
        } else {
            RoutePlanActivity.actionNewRoutePlanActivity(this);
            TtsPlayer.getInstance().onDestroy();
            finish();
        }
    }

    /**
     * Reads the first order's stime1 and the first route stop's addrTitle, so it expects task to
     * be loaded with non-empty order and route lists. The displayed total is transCost plus
     * addCost. Both buttons report to this activity's onClick(DialogInterface, int).
     */
    private Dialog createSureDialog(TaskDetail param) {
        View sView = LayoutInflater.from(this).inflate(R.layout.grad_view, null, false);
        TextView mTvAddress = (TextView) sView.findViewById(R.id.tv_time);
        mTvAddress.setVisibility(View.GONE);
        String time = param.order.get(0).stime1;
        String content = getResources().getString(R.string.grab_order_content1, time, "" + (param.transCost + param.addCost), param.route.get(0).addrTitle);
        mTvAddress.setText(content);

        GalvavikAlertDialogBuilder ad = new GalvavikAlertDialogBuilder(this)
                .setTitle(R.string.grab_order_sure)
                .setView(sView);

        ad.setPositiveButton(R.string.confirm_text, this);
        ad.setNegativeButton(R.string.driver_info_speak_close, this);
        mSureDialog = ad.create();
        return mSureDialog;
    }


    /*放弃抢单提示*/
    private void showGiveUpTips() {
        GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByConfirm(R.string.message_git_up_grab, DIALOG_ACTION_BACK);
        sDialog.show(getSupportFragmentManager(), DIALOG_ACTION_BACK);
    }

    private void init() {
        // Missing extras give 0 for tid and type and null for source and seconds.
        mTid = getIntent().getIntExtra(EXTRA_TID, 0);
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mSource = getIntent().getStringExtra(EXTRA_SOURCE);
        String time = getIntent().getStringExtra(EXTRA_SECONS);

        // A countdown starts only when the seconds extra is present, which only the long overload
        // of actionOrderDetailActivity sets. The first text is written immediately so the button
        // does not wait for the first tick.
        if (!TextUtils.isEmpty(time)) {
            countDownSeconds = Integer.parseInt(time);
            mBtnStartTask.setText(getResources().getString(R.string.grab_btn_text, countDownSeconds + ""));
            timeContral(countDownSeconds);
        }
        mTitle.setText(R.string.order_detail_title);
        // 初始化默认显示订单信息
        mLiAddressList.setVisibility(View.GONE);
        mLiOrderBaseContent.setVisibility(View.VISIBLE);
        mAdapter = new OrderDetailAdapter(this);
        mContentAdapter = new OrderDetailContentAdapter(this);
        mListViewContent.setAdapter(mContentAdapter);
        mListView.setAdapter(mAdapter);
        // The load is asynchronous. The item listener below reads task and mBaidumap, which are
        // set only after a successful load has built the map.
        loadOrderDetail();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes task.route, the same list that was given to mAdapter, so the
                // row order matches the stop order. The map is centred on the stop and its address
                // is shown as a label.
                TaskDetail.RouteEntity rinfo = task.route.get(position);
                LatLng latLng = Common.parserLatLog(rinfo.poi);
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
                mBaidumap.animateMapStatus(update);
                showPopup(latLng, rinfo.address + "");
                if (!isMapShow) {
                    mAdapter.notifyDataSetChanged();
                    mListView.setSelection(position);
                }

            }
        });
    }

    /*显示便签*/
    private void showPopup(LatLng location, String content) {
        // 创建一个显示InfoWindow的View
        View view = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
        TextView mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mTvTime.setVisibility(View.GONE);
        TextView mTvVolume = (TextView) view.findViewById(R.id.tv_cargo_volume);
        view.findViewById(R.id.iv_corner).setVisibility(View.GONE);
        mTvVolume.setText(content);
        // The inflated view is rendered into a bitmap, so the label is a static image. The
        // InfoWindow is offset on the y axis by pop_show pixels, and the previous window is hidden
        // first so only one label shows at a time.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        InfoWindow infoWindow = new InfoWindow(bitmapDescriptor, location, (int) getResources().getDimension(R.dimen.pop_show), null);
        mBaidumap.hideInfoWindow();
        mBaidumap.showInfoWindow(infoWindow);
        // Slides the panel down so the label is visible; this does nothing when the map is already
        // showing.
        toBottom();
    }

    /*获取订单详情信息*/
    private void loadOrderDetail() {
        Map<String, String> para = getpara(mTid, mType);
        SPDRequest.post("https://api.driver-service.example/driver/getTaskDetail", para, TaskDetail.class, new SPDResponse.CommonSuccess<TaskDetail>() {
            @Override
            public void listener(TaskDetail result) {
                // task is stored first because the click handlers read it.
                task = result;
                isCurrentTask = result.isCurrentTask;
                // Grab offers keep the countdown text. Otherwise a non-empty source forces the
                // continue label, and without a source isCurrentTask chooses between the continue
                // and start labels.
                if (!TextUtils.isEmpty(mSource)) {
                    if (mType != GRAB_TYPE ) {
                        mBtnStartTask.setText(getResources().getString(R.string.go_on_start_task));
                    }
                } else {
                    if (mType!=GRAB_TYPE ) {
                        if(isCurrentTask==0){
                            mBtnStartTask.setText(getResources().getString(R.string.go_on_start_task));
                        }else if(isCurrentTask==1){
                            mBtnStartTask.setText(getResources().getString(R.string.start_task));
                        }
                    }
                }
                List<TaskDetail.RouteEntity> route = result.route;
                // With no route stops, the screen shows a toast and opens the home screen without
                // finishing itself or changing the view state.
                if (route == null || route.size() <= 0) {
                    SPDUtils.showToast(getResources().getString(R.string.rorder_data_error));
                    HomeActivity.actionHomeActivity(OrderDetailActivity.this);
                    return;
                }
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // miles is divided by 1000 as a float, so 12500 displays as 12.5.
                String km = result.miles / 1000f + "";
                mTvAddressList.setText(getResources().getString(R.string.view_mileage_title_text_km,km));
                // Both amounts are divided by 100 for display. An addCost of zero or less hides
                // the allowance line instead of showing it.
                if (result.addCost > 0) {
                    mTvAddIncome.setText(getResources().getString(R.string.order_income_allowance, result.addCost / 100 + ""));
                } else {
                    mTvAddIncome.setVisibility(View.GONE);
                }
                mTvIncome.setText(getResources().getString(R.string.order_income, (result.transCost / 100 + "")));

                if (result.route != null && result.route.size() > 0) {
                    mAdapter.setOrderListEntity(result.route);
                    mAdapter.notifyDataSetChanged();
                }
                if (result.order != null && result.order.size() > 0) {
                    mContentAdapter.setOrderListEntity(result.order);
                    mContentAdapter.notifyDataSetChanged();
                }
                // Builds the marker data from the route and hands it to showMap, which creates the
                // map on first use.
                showMap(getMarkerData(result));
            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> errorCode, List<String> msgs) {
                // The error state shows the retry view, whose click calls loadOrderDetail again.
                // The first message from the response is shown as a toast.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                SPDUtils.showToast(msgs.get(0));
            }
        });
    }

    /*获取marker对象*/
    private ArrayList<Map<String, Object>> getMarkerData(TaskDetail task) {
        // Produces one map per route stop, with "poi" holding the parsed LatLng and "type" holding
        // the stop's type, in route order. addMarker relies on that order matching task.route.
        ArrayList<Map<String, Object>> taskData = new ArrayList<Map<String, Object>>();
        List<TaskDetail.RouteEntity> rinfo = task.route;
        int size = rinfo.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("poi", Common.parserLatLog(rinfo.get(i).poi));
            map.put("type", rinfo.get(i).type);
            taskData.add(map);
        }
        return taskData;
    }


    private Map<String, String> getpara(int tid, int type) {
        Map<String, String> para = new HashMap<String, String>();
        para.put("tid", String.valueOf(tid));
        para.put("type", String.valueOf(type));
        return para;
    }





    /*接单*/
    private void accept() {
        // On success the countdown is cancelled, the decisioning pop view is shown, TTS is
        // released and the screen closes. On failure an alert dialog is shown.
        Map<String, String> para = getAcceptPara();
        SPDRequest.post("https://api.driver-service.example/driver/accept", para, String.class, new SPDResponse.CommonSuccess() {
            @Override
            public void listener(Object result) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                SPDPopView.show(OrderDetailActivity.this, DecisioningActivity.class, null);
                TtsPlayer.getInstance().onDestroy();
                finish();
            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> errorCode, List<String> msgs) {
                createDialog();
            }
        });
    }

    /*接单参数*/
    private Map<String, String> getAcceptPara() {
        // hour is always sent as 0. lat and lng come from the driver position stored in
        // ConfigPreference.
        Map<String, String> para = new HashMap<String, String>();
        para.put("tid", String.valueOf(mTid));
        para.put("hour", String.valueOf(0));
        DriverConfig driverConfig = ConfigPreference.getInstance().getDriverConfig();
        double currentLat = driverConfig.getLat();
        para.put("lng", String.valueOf(driverConfig.getLng()));
        para.put("lat", String.valueOf(currentLat));
        return para;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button accepts the offer and the negative button only dismisses the dialog;
        // any other button is ignored.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            accept();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }

    public void createDialog() {
        GalvavikConfirmDialog.newInstanceByAlert(R.string.order_grad_content, R.string.grab_order_failure, R.string.button_close).show(getSupportFragmentManager(), "");
    }

    /**
     * 初始化地图
     */
    public void initMap() {
        // Removes the MapView's child at index 1, hides the zoom and scale controls and limits
        // zoom to levels 3 to 18. Route results are wrapped around this activity so that they
        // arrive at actionDrivingRoute. listMarker is created here, so addMarker must run after
        // initMap.
        mBaidumap = mMapView.getMap();
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaidumap.setMaxAndMinZoomLevel(3, 18);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new MyOnGetRoutePlanResultListener(this));
        listMarker = new ArrayList<>();

        // Tapping the map hides the label. POI taps are left unhandled by returning false.
        mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mBaidumap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });


    }

    /**
     * 设置marker
     */
    public void addMarker(final ArrayList<Map<String, Object>> taskData) {
        // The first point becomes the start, the last the end and the rest pass-by nodes. For
        // example, four stops give start 0, pass 1 and 2, and end 3. With a single stop, end stays
        // null and searchProcess shows data_error instead of searching.
        mLiMap.setVisibility(View.VISIBLE);
        List<PlanNode> pass = new ArrayList<>();
        PlanNode start = null, end = null;

        int size = taskData.size();
        int i = 0;
        for (; i < size; i++) {
            LatLng latLngTemp= (LatLng) taskData.get(i).get("poi");
            if (i == 0) {
                start = PlanNode.withLocation(latLngTemp);
            } else if (i == size - 1) {
                end = PlanNode.withLocation(latLngTemp);
            } else {
                pass.add(PlanNode.withLocation(latLngTemp));
            }
        }
        // searchProcess clears the map, so the route search has to run before the markers are
        // added; otherwise the clear would remove them.
        searchProcess(start, pass, end);

        int passLatLngSize = taskData.size();
        for (i = 0; i < passLatLngSize; i++) {
            Map<String, Object> point = taskData.get(i);
            BitmapDescriptor bitmap;
            // The value is compared through toString ignoring case, so type "1" uses the pickup
            // icon and every other value the delivery icon.
            if (point.get("type").toString().equalsIgnoreCase("1")) {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.map_take);
            } else {
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.map_send);
            }
            OverlayOptions option = new MarkerOptions().position((LatLng) point.get("poi")).icon(bitmap);
            // Markers are appended in the same order as taskData, so index i maps back to route
            // stop i.
            listMarker.add((Marker) mBaidumap.addOverlay(option));
        }

        // A tapped marker is matched by identity to find its index, and then the map is centred
        // and the label is shown. setOnMarkerClickListener replaces any earlier listener, so once
        // actionDrivingRoute installs its overlay, that overlay receives marker taps instead.
        mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                int listMarkerSize = listMarker.size();
                if (listMarker.size() > 0) {
                    for (int i = 0; i < listMarkerSize; i++) {
                        if (marker == listMarker.get(i)) {
                            LatLng latLng = (LatLng) ((Map) taskData.get(i)).get("poi");
                            TaskDetail.RouteEntity rinfo = task.route.get(i);
                            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
                            mBaidumap.animateMapStatus(update);
                            showPopup(latLng, rinfo.address);
                        }
                    }

                }
                return false;
            }

        });
    }


    /**
     * Clears every overlay on the map, then requests a driving route with the pass-by nodes. A
     * missing search, start or end shows data_error instead.
     */
    public void searchProcess(PlanNode start, List<PlanNode> pass, PlanNode end) {
        if (mBaidumap != null) {
            mBaidumap.clear();
        }
        if (mSearch == null || start == null || end == null) {
            SPDUtils.showToast(R.string.data_error);
        } else {
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(start).passBy(pass).to(end));
        }
    }


    @Override
    public void actionDrivingRoute(DrivingRouteResult drivingRouteResult) {
        // A null result or any error code shows search_error. Otherwise the first route line is
        // drawn in red with sky icons at both ends, and the map zooms to fit the route.
        if (drivingRouteResult == null
                || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            SPDUtils.showToast(R.string.search_error);
            return;
        }

        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
                    mBaidumap);
            overlay.setEndIconId(R.drawable.sky);
            overlay.setLineColorId(getResources().getColor(R.color.red));
            overlay.setStartIconId(R.drawable.sky);
            mBaidumap.setOnMarkerClickListener(overlay);
            overlay.setData(drivingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }


    //点击向上动画
    private void toTop() {
        // Slides the panel up by 2/5 of height from the captured start position and restores its
        // full height. With height 1000 the panel moves 400px. The button and the multi-state view
        // are disabled for the 500 ms animation so it cannot be started again mid-way.
        if (isMapShow) {
            if(webviewTop2==-100){
                webviewTop2 = mLiContent.getTranslationY();
            }
            ObjectAnimator y = ObjectAnimator.ofFloat(mLiContent, "y",
                    webviewTop2, webviewTop2 - (2 * height / 5));
            y.setDuration(500);
            y.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mImgBtn.setEnabled(false);
                    mMultiStateView.setEnabled(false);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mImgBtn.setEnabled(true);
                    mMultiStateView.setEnabled(true);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mImgBtn.setEnabled(true);
                    mMultiStateView.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            y.start();
            ViewGroup.LayoutParams linearParams = mLiContent.getLayoutParams();
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mLiContent.setLayoutParams(linearParams);
            isMapShow = false;
            mImgBtn.setImageResource(R.drawable.xia);
        }

    }

    //点击向下动画
    private void toBottom() {
        // Slides the panel down by 2/5 of height and shortens it to 3/5 of height, which reveals
        // the map above it. Controls are disabled for the 500 ms animation, as in toTop.
        if (!isMapShow) {
            if(webviewTop1==-100){
                webviewTop1 = mLiContent.getTranslationY();
            }
            ObjectAnimator y = ObjectAnimator.ofFloat(mLiContent, "y",
                    webviewTop1, webviewTop1 + (2 * height / 5));

            y.setDuration(500);
            y.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mImgBtn.setEnabled(false);
                    mMultiStateView.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mImgBtn.setEnabled(true);
                    mMultiStateView.setEnabled(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mImgBtn.setEnabled(true);
                    mMultiStateView.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            y.start();
            ViewGroup.LayoutParams linearParams = mLiContent.getLayoutParams();
            linearParams.height = height * 3 / 5;
            mLiContent.setLayoutParams(linearParams);
            isMapShow = true;
            mImgBtn.setImageResource(R.drawable.shang);
        }


    }

    /**
     * The map view is built only on the first call. height is measured from the multi-state view
     * at that moment, so layout must already be done. Later calls reuse the view and only re-add
     * markers. isMapShow is set true even when toBottom had nothing to do.
     */
    public void showMap(final ArrayList<Map<String, Object>> taskData) {
        mLiMap.setVisibility(View.VISIBLE);
        mImgBtn.setVisibility(View.VISIBLE);
        if (mMapView == null) {
            height = mMultiStateView.getHeight() - Common.dip2px(this, 75);
            mLiMap.removeAllViews();
            mMapView = new MapView(this, new BaiduMapOptions());
            mMapView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height * 2 / 5));
            mLiMap.addView(mMapView);
            initMap();
        }
        addMarker(taskData);
        toBottom();
        isMapShow = true;
    }


}
