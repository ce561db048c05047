/*
 * Shows the driver's current pickup or delivery task on a Baidu map and lets the driver act on it.
 * loadCurrentTaskDetail is the hub, run from init, onNewIntent and the retry button. Its success
 * callback sets mCurrentStatus, taskType, the sender and receiver entities and the navigation
 * endpoints, fills the address card, then starts a driving route search. The search answers
 * asynchronously in onGetDrivingRouteResult, which draws the first route and opens an info window
 * through showPopup. The click handler, the overlay icons, the popup and launchNavigator all read
 * whatever state the last successful load left behind.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.http.SPDResponse;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.AppDataConfig;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.base.DriverLoginActivityBase;
import com.galvavik.driver.entity.DriverConfig;
import com.galvavik.driver.entity.task.Task;
import com.galvavik.driver.store.ConfigPreference;
import com.galvavik.driver.ui.popview.dialog.GalvavikConfirmDialog;
import com.galvavik.driver.ui.popview.popview.TaskLineConfirmActivity;
import com.galvavik.driver.ui.popview.popview.basepopview.SPDPopView;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.util.H5PageFactory;
import com.galvavik.driver.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutePlanActivity extends DriverLoginActivityBase implements OnGetRoutePlanResultListener, GalvavikConfirmDialog.Callback {
    private static final String TAG = "NewRoutePlanActivity";
    @InjectView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @InjectView(R.id.map)
    MapView mMapView;
    /**
     * Map controller of mMapView, taken in init; searchProcess clears it and the route result
     * draws on it.
     */
    private BaiduMap mBaidumap;
    //路径规划
    private RoutePlanSearch mSearch;
    @InjectView(R.id.tv_address_title)
    TextView mTvAddressTitle;
    @InjectView(R.id.tv_address)
    TextView mTvAddress;
    @InjectView(R.id.btn_operation)
    Button mBtnOperation;
    private Marker mMarker;
    private OverlayOptions mOverlayOptions;
    @InjectView(R.id.title)
    TextView mTitle;
    /**
     * Both point into the popup layout that showPopup inflates anew each time, so they hold only
     * the latest popup's views.
     */
    private TextView mTvTime, mTvVolume;
    @InjectView(R.id.tv_memu)
    TextView mTvMenu;
    //当前状态点 3.待提货 5.待出货 4.出货中
    private int mCurrentStatus = 3;
    /**
     * Number dialed by the btn_mobile click: the sender's mobile in status 3, the receiver's in
     * status 5.
     */
    private String mPhone;
    /**
     * Sender entry of the task, stored in status 3 and 5; the popup text and the order-detail
     * click read it.
     */
    private Task.Sinfo mSinfoEntity;
    /**
     * Navigation endpoints and labels read by launchNavigator. The load fills them per status; in
     * status 5 with taskType 3, the receiver becomes the start and the driver's position the end.
     */
    private String mStartAddress;
    private String mEndAddress;
    private double mStartNavLat;
    private double mStartNavLng;
    private double mEndNavLat;
    private double mEndNavLng;
    /**
     * Id that arrival sends as tid: the sender's tid in status 3, the receiver entry's toid in
     * status 5.
     */
    private int mTid;
    /**
     * First receiver entry of the task, set only in status 5; the operation button and the popup
     * read it only in that status.
     */
    private Task.Rinfo mRinfoEntity;
    /**
     * Task type from the last load. The value 3 reverses the delivery route and sends clicks to
     * the task-line screens instead of the receipt and order-detail ones.
     */
    private int taskType;

    /**
     * Number fetched by createDialog, kept in a field because onConfirmDialogOk dials it later.
     */
    String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; setFeatureInt
        // then sets the custom title layout after both.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.new_route_plan_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title_link);
        // Injection must follow setContentView so the ids resolve, and must precede init, which
        // uses the injected views.
        ButterKnife.inject(this);
        init();
    }

    public static void actionNewRoutePlanActivity(Context context) {
        Intent intent = new Intent(context, RoutePlanActivity.class);
        // CLEAR_TOP removes activities stacked above an existing instance; if that instance
        // receives the intent, onNewIntent reloads the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        //百度地图初始化
        BaiduNaviManager.getInstance().initEngine(this, Common.getSdcardDir(), mNaviEngineInitListener, new LBSAuthManagerListener() {
            @Override
            public void onAuthResult(int status, String message) {
                if (status!=0){
                    SPDUtils.showToast(message);
                }
            }
        });
    }

    private void init() {
        setGuideResId(new int[]{
                R.drawable.rount_guide_one
                , R.drawable.rount_guide_two
                , R.drawable.rount_guide_three
                , R.drawable.rount_guide_four});
        mTitle.setText(R.string.pick_cargo_task_title);
        mBaidumap = mMapView.getMap();
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaidumap.setMaxAndMinZoomLevel(3, 18);
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Registered before the first load, so the search that load triggers already reports to
        // onGetDrivingRouteResult.
        mSearch.setOnGetRoutePlanResultListener(this);
        loadCurrentTaskDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch that reaches this instance refreshes the task instead of keeping the old
        // state.
        loadCurrentTaskDetail();
    }

    /**
     * Handles every click that the injector wires, choosing the action by view id. For
     * btn_operation, status 3 reports arrival, status 5 goes to confirmation, and any other status
     * does nothing.
     */
    @OnClick({R.id.lin_back,
            R.id.tv_memu,
            R.id.btn_mobile,
            R.id.tv_navigation,
            R.id.btn_operation,
            R.id.tv_task,
            R.id.retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_back:
                onBackPressed();
                break;
            case R.id.tv_memu:
                createDialog();
                break;

            case R.id.retry:
                loadCurrentTaskDetail();
                break;
            case R.id.btn_mobile:
                Common.call(this, mPhone);
                break;
            case R.id.tv_navigation:
                launchNavigator();
                break;
            case R.id.btn_operation:
                if (mCurrentStatus == 3) {
                    arrival();

                } else if (mCurrentStatus == 5) {
                    // Type 3 deliveries confirm through the task-line popup, keyed by the
                    // receiver's toid. Others photograph a receipt when receipt is 1 or 2, and
                    // otherwise open the cargo receipt screen.
                    if (taskType==3){
                        Map<String,String> params = new HashMap<String, String>();
                        params.put("toid",""+mRinfoEntity.getToid());
                        SPDPopView.show(RoutePlanActivity.this, TaskLineConfirmActivity.class, params);
                    }else {
                        if (mRinfoEntity.getReceipt() == 1 || mRinfoEntity.getReceipt() == 2) {
                            TakePhotoActivity.actionTakePhotoActivity(this, mRinfoEntity);
                        } else {
                            ReceiptCargoActivity.actionReceiptCargoActivity(this, mRinfoEntity);
                        }
                    }

                }
                break;
            case R.id.tv_task:
                TaskLineActivity.actionTaskLineActivity(this);
                break;
        }
    }

    public void createDialog(){
        // Reads the number under its config key; the dialog shows it with call and cancel buttons.
        tel = AppDataConfig.get("_p400");
        GalvavikConfirmDialog.newInstanceByAlert(tel,R.string.call_phone,R.string.cancel,"").show(getSupportFragmentManager(),"");
    }

    //处理路线的方法调用
    public void searchProcess(LatLng originCoord, LatLng destinationCoord) {
        //开始路线规划搜索之前，清除地图
        if (mBaidumap != null) {
            // Clears the previous route, markers and info window, so a repeated load does not
            // stack overlays.
            mBaidumap.clear();
        }
        if (mSearch != null) {
            PlanNode stNode = PlanNode.withLocation(originCoord);
            PlanNode enNode = PlanNode.withLocation(destinationCoord);

            // The call returns at once; the result arrives later in onGetDrivingRouteResult
            // through the listener set in init.
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * searchProcess issues only driving searches, so the walking and transit results have nothing
     * to handle.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // A null result or any error code, the ambiguous-address one included, shows a
        // search-error toast and draws nothing.
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
           SPDUtils.showToast(R.string.search_error);
           return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
            mBaidumap.setOnMarkerClickListener(overlay);
            // Only the first returned route line is drawn and used for the start point.
            overlay.setData(drivingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            LatLng start = drivingRouteResult.getRouteLines().get(0).getStarting().getLocation();
            LatLng end = drivingRouteResult.getRouteLines().get(0).getTerminal().getLocation();
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            bounds.include(start);
            bounds.include(end);
            // newLatLng moves only the center, so the view keeps the zoom that zoomToSpan chose
            // but centers on the route start, where the popup opens.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(start);
            mBaidumap.animateMapStatus(update);
            showPopup(start);
        }
    }

    /**
     * Styles the drawn route with a red line, one custom texture, a fixed start icon and a
     * terminal icon chosen by status.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.red);
        }

        @Override
        public List<BitmapDescriptor> getCustomTextureList() {
            BitmapDescriptor mRedTexture =
                    BitmapDescriptorFactory.fromResource(R.drawable.ic_deliver_cargo);
            List<BitmapDescriptor> list = new ArrayList<BitmapDescriptor>();
            list.add(mRedTexture);
            return list;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_deliver_cargo);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            // Status 3 ends at the pickup point and gets the pickup icon. Other statuses get the
            // person icon, which for type 3 deliveries marks the driver's own position.
            return mCurrentStatus == 3 ? BitmapDescriptorFactory.fromResource(R.drawable.ic_take_cargo) : BitmapDescriptorFactory.fromResource(R.drawable.ic_location_man);
        }
    }

    @Override
    public void onConfirmDialogOk(String operation) {
        // Trims the ends and drops hyphens before dialing, so " 12-34 " is dialed as "1234".
        Common.call(RoutePlanActivity.this,tel.trim().replace("-", ""));
    }

    @Override
    public void onConfirmDialogCancel(String operation) {

    }

    @Override
    protected void onDestroy() {
        // Releases the search and the map before the base class finishes destroying the activity.
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Builds the info window shown at the route start, with text chosen by status. Volumes are
     * divided by 100 for display, so a volume of 250 shows as 2.5.
     */
    private void showPopup(LatLng start) {
        View infoWindow = LayoutInflater.from(RoutePlanActivity.this).inflate(R.layout.popup_view, null);
        mTvTime = (TextView) infoWindow.findViewById(R.id.tv_time);
        mTvVolume = (TextView) infoWindow.findViewById(R.id.tv_cargo_volume);
        if (mCurrentStatus == 3) {
            mTvTime.setText(getResources().getString(R.string.pop_pick_up_time, mSinfoEntity.getFtime()));
            mTvVolume.setText(getResources().getString(R.string.pop_cargo_volume, mSinfoEntity.getVolume() / 100f, mSinfoEntity.getAmount()));
        } else if (mCurrentStatus == 5) {
            mTvTime.setText(getResources().getString(R.string.pop_arrive_receiver, mRinfoEntity.getReceiver()));
            // Service 1 selects the wording for cargo that needs loading; the volume is divided by
            // 100 the same way.
            if (mRinfoEntity.getService() == 1) {
                mTvVolume.setText(getResources().getString(R.string.pop_arrive_cargo_need_load_volume, mRinfoEntity.getGvolume() / 100f));
            } else {
                mTvVolume.setText(getResources().getString(R.string.pop_arrive_cargo_volume, mRinfoEntity.getGvolume() / 100f));
            }
        }
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                // Type 3 tasks open the task-line web page, keyed by the sender's oid in status 3
                // or the receiver's oid otherwise. All other tasks open the order detail by the
                // sender's tid, in status 5 as well.
                if (taskType==3){
                    Map<String,String> params = new HashMap<String, String>();
                    if (mCurrentStatus == 3) {
                        params.put("tid",""+mSinfoEntity.getOid());
                    }else {
                        params.put("tid",""+mRinfoEntity.getOid());
                    }
                    params.put("isOid","1");
                    params.put("qiang","0");
                    params.put("taskType",""+taskType);
                    params.put("source","0");
                    H5PageFactory.gotoPage("taskLine",params,RoutePlanActivity.this);
                }else {
                    OrderDetailActivity.actionOrderDetailActivity(RoutePlanActivity.this, mSinfoEntity.getTid(), 1, "routeplan");
                }
            }
        };
        //构造InfoWindow
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(infoWindow);
        // The popup view becomes a bitmap, so the whole window is one click target. The y offset
        // comes from the pop_show dimension, truncated to whole pixels.
        InfoWindow mInfoWindow = new InfoWindow(bitmap, start, (int) getResources().getDimension(R.dimen.pop_show), listener);
        //显示InfoWindow
        mBaidumap.showInfoWindow(mInfoWindow);
    }

    private void launchNavigator() {
        DriverConfig driverConfig = ConfigPreference.getInstance().getDriverConfig();
        // Navigation starts from the driver's stored position, except for type 3 deliveries, whose
        // start loadCurrentTaskDetail set to the receiver (the driver being the end).
        if (taskType != 3) {
            mStartNavLat = driverConfig.getLat();
            mStartNavLng = driverConfig.getLng();
        }
        // BNaviPoint takes longitude before latitude, the opposite of LatLng, and both points are
        // given as BD09_MC coordinates.
        BNaviPoint startPoint = new BNaviPoint(mStartNavLng, mStartNavLat, mStartAddress, BNaviPoint.CoordinateType.BD09_MC);
        BNaviPoint endPoint = new BNaviPoint(mEndNavLng, mEndNavLat, mEndAddress, BNaviPoint.CoordinateType.BD09_MC);
        BaiduNaviManager.getInstance().launchNavigator(RoutePlanActivity.this,
                startPoint,
                endPoint,
                2, //算路方式
                true,
                1,
                new BaiduNaviManager.OnStartNavigationListener() {

                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
                        Intent intent = new Intent(RoutePlanActivity.this, BNavigatorActivity.class);
                        intent.putExtras(configParams);
                        startActivity(intent);
                    }

                    @Override
                    public void onJumpToDownloader() {
                    }
                });
    }

    /**
     * All three engine callbacks are empty; the listener is only passed to initEngine in onResume.
     * As a field initializer it already exists when onResume first runs.
     */
    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

        @Override
        public void engineInitSuccess() {
        }

        @Override
        public void engineInitStart() {
        }

        @Override
        public void engineInitFail() {
        }
    };

    /**
     * Posts with no parameters and parses a Task, then branches on currentStatus. Status 3 and 5
     * fill the UI and navigation fields and start a route search, 4 opens the cargo check screen,
     * and 0 closes this activity. Any other value only switches to the content view.
     */
    private void loadCurrentTaskDetail() {
        SPDRequest.post("https://api.cargo-app.example/driver/currentTask", null, Task.class, new SPDResponse.CommonSuccess<Task>() {
            @Override
            public void listener(Task result) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // These stay 0 when the poi string has fewer than two comma-separated parts, which
                // sends the route to latitude 0, longitude 0.
                double lat = 0;
                double lng = 0;
                double currentLat;
                double currentLng;
                String currentAddress;
                // The driver's position comes from the stored driver config, not from a live fix.
                DriverConfig driverConfig = ConfigPreference.getInstance().getDriverConfig();
                currentLat = driverConfig.getLat();
                currentLng = driverConfig.getLng();
                currentAddress = driverConfig.getAddress();
                mCurrentStatus = result.getCurrentStatus();
                taskType = result.getTaskType();
                if (mCurrentStatus == 3) {
                    mSinfoEntity = result.getSinfo();
                    mTid = mSinfoEntity.getTid();
                    mTvAddressTitle.setText(mSinfoEntity.getAddrTitle());
                    mTvAddress.setText(mSinfoEntity.getAddress());
                    mBtnOperation.setText(getResources().getString(R.string.arrive_text));
                    mTitle.setText(R.string.pick_cargo_task_title);
                    mPhone = mSinfoEntity.getSmobile();
                    mStartNavLat=currentLat;
                    mStartNavLng=currentLng;
                    mStartAddress=currentAddress;
                    LatLng origin = new LatLng(currentLat,currentLng);
                    String poi = mSinfoEntity.getPoi();
                    // poi holds longitude then latitude: "116.4,39.9" gives lng 116.4 and lat
                    // 39.9. Double.valueOf throws NumberFormatException for a part that is not a
                    // number.
                    String[] latlng = poi.split(",");
                    if (latlng != null && latlng.length > 1) {
                        lng = Double.valueOf(latlng[0]);
                        lat = Double.valueOf(latlng[1]);
                    }
                    mEndNavLat = lat;
                    mEndNavLng = lng;
                    mEndAddress=mSinfoEntity.getAddrTitle();
                    LatLng destination = new LatLng(lat,lng);
                    searchProcess(origin,destination);
                } else if (mCurrentStatus == 5) {
                    mSinfoEntity = result.getSinfo();
                    // Only the first receiver entry is used.
                    mRinfoEntity = result.getRinfo().get(0);
                    mTid = mRinfoEntity.getToid();
                    mTvAddressTitle.setText(mRinfoEntity.getRaddrTitle());
                    mTvAddress.setText(mRinfoEntity.getRaddress());
                    mBtnOperation.setText(getResources().getString(R.string.transporting_confirm_arrive));
                    mTitle.setText(R.string.deliver_cargo_task_title);
                    mPhone = mRinfoEntity.getRmobile();
                    String poi = mRinfoEntity.getRpoi();
                    String[] latlng = poi.split(",");
                    if (latlng != null && latlng.length > 1) {
                        lng = Double.valueOf(latlng[0]);
                        lat = Double.valueOf(latlng[1]);
                    }
                    // Type 3 runs the route from the receiver to the driver; other types run it
                    // from the driver to the receiver.
                    if (taskType==3){
                        mStartNavLng = lng;
                        mStartNavLat = lat;
                        mStartAddress=mRinfoEntity.getRaddrTitle();
                        mEndNavLat=currentLat;
                        mEndNavLng=currentLng;
                        mEndAddress=currentAddress;
                    }else {
                        mStartNavLng = currentLng;
                        mStartNavLat = currentLat;
                        mStartAddress=currentAddress;
                        mEndNavLat = lat;
                        mEndNavLng = lng;
                        mEndAddress=mRinfoEntity.getRaddrTitle();
                    }
                    // Built from the navigation fields, so the map route follows the same
                    // direction as launchNavigator.
                    LatLng origin = new LatLng(mStartNavLat,mStartNavLng);
                    LatLng destination = new LatLng(mEndNavLat,mEndNavLng);
                    searchProcess(origin,destination);
                } else if (mCurrentStatus == 4) {
                    // Status 4 leaves for the cargo check screen without updating the address card
                    // or button.
                    CheckCargoActivity.actionCheckCargoActivity(RoutePlanActivity.this);
                } else if (mCurrentStatus == 0) {
                    finish();
                }
            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> errorCode, List<String> msgs) {
                // The error state shows the retry view, whose click loads again; the toast shows
                // only the first message.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                SPDUtils.showToast(msgs.get(0));
            }
        });
    }

    //到达
    private void arrival() {
        Map<String, String> para = getArrivalpara();
        SPDRequest.post("https://api.cargo-app.example/driver/arrival", para, String.class, new SPDResponse.CommonSuccess<String>() {
            @Override
            public void listener(String result) {
                // After a successful arrival the app moves on to the cargo check screen; this
                // activity keeps its old status until the next load.
                CheckCargoActivity.actionCheckCargoActivity(RoutePlanActivity.this);
            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> errorCode, List<String> msgs) {
                SPDUtils.showToast(msgs.get(0));
            }
        });
    }

    private Map<String, String> getArrivalpara() {
        Map<String, String> para = new HashMap<String, String>();
        // mTid goes out as decimal text; before any successful load it is 0 and is sent as "0".
        para.put("tid", String.valueOf(mTid));
        SPDLog.d(TAG, para.toString());
        return para;
    }
}
