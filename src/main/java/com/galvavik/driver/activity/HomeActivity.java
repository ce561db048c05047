/*
 * Driver home screen: onCreate binds the layout and renders the locally stored Driver, and each
 * onResume without a pending forced logout calls checkOut. checkOut fetches the current status,
 * stores it, adjusts location frequency and posts a success or failure code that handleMessage
 * turns into updateUI or a retry hint. The driver field is shared by the renderers and the click
 * handlers, which open pages via H5PageFactory, task screens or the sign-in request. Launch
 * intents carrying a login time and device model instead log out and show a dialog that leads back
 * to the login screen.
 */
package com.galvavik.driver.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.LocationClientOption;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.http.SPDResponse;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.android.common.sharepreference.SPDConfigPreference;
import com.galvavik.android.common.util.DateFormat;
import com.galvavik.android.common.util.SPDActivityManager;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.AppDataConfig;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.base.DriverLoginActivityBase;
import com.galvavik.driver.entity.SignInfo;
import com.galvavik.driver.entity.account.Driver;
import com.galvavik.driver.store.DriverStorage;
import com.galvavik.driver.ui.popview.dialog.GalvavikConfirmDialog;
import com.galvavik.driver.util.Common;
import com.galvavik.driver.util.H5PageFactory;
import com.galvavik.driver.util.LocationUtil;
import com.galvavik.driver.view.CircleImageView;
import com.galvavik.driver.view.dialog.GalvavikAlertDialogBuilder;

import java.util.List;

/**
 * 首页
 */
public class HomeActivity extends DriverLoginActivityBase implements View.OnClickListener,
        DialogInterface.OnClickListener, DialogInterface.OnCancelListener, GalvavikConfirmDialog.Callback {

    /**
     * Message codes posted by checkOut's callbacks and handled in handleMessage; only codes the
     * base class does not consume reach that switch.
     */
    private static final int MSG_GET_AMOUNT_SUCCESS = 1000;//获取积分、收获单数成功
    private static final int MSG_GET_AMOUNT_FAILURE = 1001;//获取积分、收获单数失败
    /**
     * Dialog id passed to showDialog; onCreateDialog maps it to the forced-logout dialog.
     */
    public static final int DIALOG_LOGOUT = 1004;//强制退出提示框
    /**
     * Window in milliseconds within which a second back press closes the screen; see
     * onBackPressed.
     */
    private final static int BACK_TIME = 3000;
    public static final String TAG = HomeActivity.class.getName();

    /**
     * Starts at 0, so the first back press is always far outside the window and only shows the
     * hint.
     */
    private long mLastBackTime = 0;
    private boolean mActionRefresh;
    @InjectView(R.id.img_sign_new)
    ImageView mImgSignNew;
    @InjectView(R.id.car_type)
    TextView mCarType;
    @InjectView(R.id.driver_type)
    TextView mDriverType;
    @InjectView(R.id.driver_integral)
    TextView mDriverIntegral;
    @InjectView(R.id.ll_driver)
    LinearLayout mLlDriver;
    @InjectView(R.id.img_potho)
    CircleImageView mImgPotho;
    @InjectView(R.id.tv_car_number)
    TextView mTvCarNumber;
    @InjectView(R.id.fl_photo)
    FrameLayout mflPhoto;
    @InjectView(R.id.tv_driver_name)
    TextView mTvDriverName;
    @InjectView(R.id.tv_driver_type)
    TextView mTvDriverType;
    @InjectView(R.id.lin_top)
    LinearLayout mLinTop;
    @InjectView(R.id.rating)
    RatingBar mRating;
    @InjectView(R.id.tv_rating)
    TextView mTvRating;
    @InjectView(R.id.tv_task_tip)
    TextView mTvTaskTip;
    @InjectView(R.id.rl_task)
    RelativeLayout mRlTask;
    @InjectView(R.id.tv_order_home_or_person_center)
    TextView mTvOrderHomeOrPersonCenter;
    @InjectView(R.id.ll_today_task)
    LinearLayout mLlTodayTask;
    @InjectView(R.id.ll_account_message)
    LinearLayout mLlAccountMessage;
    @InjectView(R.id.tv_receipt_count)
    TextView mTvReceiptCount;
    @InjectView(R.id.ll_receipt)
    LinearLayout mLlReceipt;
    @InjectView(R.id.ll_driver_home)
    LinearLayout mLlDriverHome;

    @InjectView(R.id.tv_history_order)
    TextView mTVHistoryOrder;


    private Driver driver;
    /**
     * Kept so the shared DialogInterface callbacks can tell the two dialogs apart by reference.
     */
    private Dialog mLogoutDialog, mSignedDialog;
    /**
     * Login time from the launching intent, treated as seconds by createLogoutDialog. A value of
     * 0, or a null mDeviceModel, means no forced logout is pending.
     */
    private long mLoginTime;
    private String mDeviceModel;
    public static final String ACTION_TIP = "action_tip";
    private static boolean gpsPromptShown = false;


    /**
     * Plain entry point. CLEAR_TOP without SINGLE_TOP finishes any activities above an existing
     * HomeActivity and recreates it. No logout extras are set, so onResume refreshes the status.
     */
    public static void actionHomeActivity(Context packageContext) {
        Intent intent = new Intent(packageContext, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        packageContext.startActivity(intent);
    }

    //用于判断是否强制退出
    public static void actionHomeActivity(Context packageContext, long mLoginTime, String mDeviceModel) {
        Intent intent = new Intent(packageContext, HomeActivity.class);
        // SINGLE_TOP delivers to an instance already on top through onNewIntent instead of
        // creating another, which is why both onCreate and onNewIntent read these extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("loginTime", mLoginTime);
        intent.putExtra("deviceModel", mDeviceModel);
        packageContext.startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The base class gets the first chance, and the codes here are handled only when it
        // returns false. Returning true marks the message as consumed.
        if (!super.handleMessage(msg)) {
            switch (msg.what) {
                case MSG_GET_AMOUNT_SUCCESS:
                    updateUI();
                    mActionRefresh = false;
                    return true;
                case MSG_GET_AMOUNT_FAILURE:
                    // This exact text doubles as a retry flag: onClick for rl_task compares the
                    // tip against it and calls checkOut again.
                    mTvTaskTip.setText(getResources().getString(R.string.message_try_again));
                    return true;
            }

        }
        return false;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and ButterKnife.inject must come
        // after it so the ids exist. initView then relies on the bound fields.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        ButterKnife.inject(this);
        initView();
        //注册广播
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ACTION_TIP);
        // Registered here and unregistered in onDestroy, so the receiver lasts as long as this
        // activity instance.
        registerReceiver(mReceiver, mFilter);


        // A nonzero login time together with a device model marks a forced logout; in that case
        // showLogout clears the login and shows the dialog.
        mLoginTime = getIntent().getLongExtra("loginTime", 0);
        mDeviceModel = getIntent().getStringExtra("deviceModel");
        if (mLoginTime != 0 && mDeviceModel != null) {
            SPDLog.i(TAG, "mloginTime ==" + mLoginTime + "==== mDeviceModel ==" + mDeviceModel);
            showLogout();
        }
    }


    /**
     * 提示用户开启GPS
     */
    public void createDialog() {
        // Shown from checkOut, at most once per process and only when GPS reports off.
        GalvavikConfirmDialog.newInstanceByConfirm(R.string.gps_set, R.string.gps_open_set, R.string.gps_cancel, "").show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both values are overwritten, so a later intent without extras resets them to 0 and null,
        // and onResume starts refreshing again.
        mLoginTime = intent.getLongExtra("loginTime", 0);
        mDeviceModel = intent.getStringExtra("deviceModel");
        if (mLoginTime != 0 && mDeviceModel != null) {
            SPDLog.i(TAG, "mloginTime ==" + mLoginTime + "==== mDeviceModel ==" + mDeviceModel);
            showLogout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a forced logout is pending, the status is not fetched; otherwise every return to
        // the screen refreshes it.
        if(mLoginTime ==0 || mDeviceModel ==null){
            checkOut();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }


    private void initView() {
        // Renders the cached data first, so the screen is filled before checkOut's network reply
        // arrives.
        driver = DriverStorage.getInstance().getDriver();
        updateDriverInfo();
    }


    /**
     * 更新用户信息
     */
    private void updateDriverInfo() {
        // A null driver, when nothing has been stored yet, leaves the layout's defaults in place.
        if (driver != null) {
            mTvDriverName.setText(driver.getName());
            mCarType.setText(driver.getVtypeName());
            mTvDriverType.setText(driver.getVtypeName());
            imageLoader(driver.getFacePic(), mImgPotho);
            mTvCarNumber.setText(driver.getCarNo());

            // Rounds the star rating to the bar's half steps, turning any fractional part into .5.
            // For example, 4.2 and 4.8 both show 4.5, while 4.0 stays 4.
            float star = driver.getStar();
            if (star - (int) star > 0) {
                star = ((int) star) + 0.5f;
            } else {
                star = (int) star;
            }
            mRating.setRating(star);

            // The text still shows the unrounded value, e.g. 4.2 beside a bar at 4.5.
            mTvRating.setText(getResources().getString(R.string.driver_count, driver.getStar() + ""));
            mDriverType.setText(driver.getRank());
            mDriverIntegral.setText(driver.getBalance() + "");
            // getStatus also sets the tip color as a side effect, so it needs mTvTaskTip to be
            // bound.
            mTvTaskTip.setText(getStatus(driver.getCurrentStatus()));

            // Task-hall mode (see isTaskHallEntry) relabels the two entries as nearby orders and
            // one-way orders; otherwise they read personal center and history orders.
            if (isTaskHallEntry()) {
                mTvOrderHomeOrPersonCenter.setText(getResources().getString(R.string.txt_home_order_home));
                mTvOrderHomeOrPersonCenter.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.nearby_order,0,0);
                mTVHistoryOrder.setText(getResources().getString(R.string.txt_home_one_way_order));
                mTVHistoryOrder.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.on_way_order,0,0);

            } else {
                mTvOrderHomeOrPersonCenter.setText(getResources().getString(R.string.main_driver_info));
                mTvOrderHomeOrPersonCenter.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.person_center,0,0);

                mTVHistoryOrder.setText(getResources().getString(R.string.txt_home_history_order));
                mTVHistoryOrder.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.history_order,0,0);

            }

            // A value of 0 means not signed in; the same value gates the sign-in request in
            // onClick.
            if (driver.getIsSignedOn() == 0) {//未签到
                mImgSignNew.setImageResource(R.drawable.sign_back);
            } else {
                mImgSignNew.setImageResource(R.drawable.had_singed);
            }

            // In task-hall mode, the one-way icon set above is chosen again. It is active when the
            // driver is idle (status 1) or the stored _oneway flag is 1, and greyed otherwise.
            // onClick for ll_account_message uses the same test to open or refuse the one-way
            // page.
            if (isTaskHallEntry()) {

                if (driver.getCurrentStatus()==1) {
                    mTVHistoryOrder.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.on_way_order,0,0);
                }else{
                    Object oneWay = SPDConfigPreference.getInstance().get("_oneway");
                    // parseInt throws NumberFormatException if the stored value is not an integer
                    // string.
                    if (oneWay!=null && Integer.parseInt(oneWay.toString())==1) {
                        mTVHistoryOrder.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.on_way_order,0,0);
                    }else{
                        mTVHistoryOrder.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.on_way_order_false,0,0);
                    }
                }
            }
        }
    }


    /**
     * 更新UI
     */
    private void updateUI() {
        if (driver != null) {
            updateDriverInfo();
            // A zero count hides the badge; any other value is shown as digits.
            int todoReceipt = driver.getReceiptAmount();
            if (todoReceipt == 0) {
                mTvReceiptCount.setVisibility(View.GONE);
            } else {
                mTvReceiptCount.setText(driver.getReceiptAmount() + "");
                mTvReceiptCount.setVisibility(View.VISIBLE);
            }
        }
    }

    public String getStatus(int taskStatus) {
        // Statuses other than 1, 3, 4 and 5 return the empty string and leave the tip's current
        // color unchanged.
        String status = "";
        switch (taskStatus) {
            case 1:// 无任务
                mTvTaskTip.setTextColor(getResources().getColor(R.color.text_color_glay));
                status = getResources().getString(R.string.no_day_rent_car_content);
                break;
            case 3:// 待取货
                mTvTaskTip.setTextColor(getResources().getColor(R.color.text_color_blue));
                status = getResources().getString(R.string.text_task_status_get_goods);
                break;
            case 4:// 待验货
                mTvTaskTip.setTextColor(getResources().getColor(R.color.text_color_blue));
                status = getResources().getString(R.string.text_task_status_check_goods);
                break;
            case 5:// 配送中
                mTvTaskTip.setTextColor(getResources().getColor(R.color.text_color_blue));
                status = getResources().getString(R.string.text_task_status_Send_goods);
                break;
            default:
                break;
        }
        return status;
    }


    private void showLogout() {
        // Login state is cleared before the dialog is shown, not when the user answers it.
        LoginUserPreference.getInstance().logout();
        // showDialog builds the dialog through onCreateDialog only the first time this id is used
        // in the activity, and reuses that dialog afterwards.
        showDialog(DIALOG_LOGOUT);
    }

    /**
     * 图片显示
     */
    private void imageLoader(String imageUrl, ImageView imageView) {
        // A null or empty URL keeps whatever image the view already has. Otherwise ic_head serves
        // as both the default and the error image for the fetch.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageLoader imageLoader = SPDRequest.getImageLoader();
        imageLoader.get(imageUrl, ImageLoader.getImageListener(imageView, R.drawable.ic_head, R.drawable.ic_head));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids other than DIALOG_LOGOUT yield null.
        Dialog dg = null;
        switch (id) {
            case DIALOG_LOGOUT:
                dg = createLogoutDialog();
                break;
        }
        return dg;
    }

    private Dialog createLogoutDialog() {
        // mLoginTime is treated as seconds, so multiplying by 1000 gives milliseconds; for
        // example, 90 becomes 90000 before formatDate renders it as a clock time.
        String date = DateFormat.formatDate(mLoginTime * 1000, "HH:mm:ss");
        String msg = getResources().getString(R.string.message_logout, date, mDeviceModel);
        // Both the positive button and cancellation come back to this activity, which implements
        // both DialogInterface listeners.
        mLogoutDialog = new GalvavikAlertDialogBuilder(this).setMessage(msg).setPositiveButton(R.string.btn_ok, this).setOnCancelListener(this).create();
        return mLogoutDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling the logout dialog clears the activities and opens login, but without the
        // preference wipe that its OK button performs. Any other cancelled dialog only clears the
        // activities.
        if (dialogInterface == mLogoutDialog) {
            SPDActivityManager.popAllActivityExceptOne(null);
            LoginAcitivity.actionLoginAcitivity(HomeActivity.this);
        } else {
            SPDActivityManager.popAllActivityExceptOne(null);
        }
    }


    @Override
    @OnClick({R.id.img_sign_new, R.id.rl_task, R.id.driver_integral, R.id.lin_photo_name, R.id.ll_today_task, R.id.ll_account_message, R.id.ll_receipt, R.id.ll_driver_home, R.id.driver_type,R.id.car_type})
    public void onClick(View v) {
        switch (v.getId()) {
            //签到
            case R.id.img_sign_new:
                // Sign-in is posted only while the driver is not yet signed in, so tapping the
                // signed icon does nothing. Closing the reward dialog later calls checkOut, which
                // refreshes the icon.
                if (driver != null && driver.getIsSignedOn() == 0) {
                    SPDRequest.post("http://api.company.example/driver/common/punchin", null, SignInfo.class, new SPDResponse.CommonSuccess<SignInfo>() {
                        @Override
                        public void listener(SignInfo signInfo) {
                            // The points value is passed as text, and the cash as an int that
                            // decides whether the money line is shown.
                            createSignedDialog(signInfo.getIntegral() + "", signInfo.getCash()).show();
                        }
                    }, new SPDResponse.Failed() {
                        @Override
                        public void listener(List<Integer> errorCode, List<String> message) {
                            SPDUtils.showToast(message.get(0));
                        }
                    });
                }

                break;


            //进入详情
            case R.id.car_type:
                H5PageFactory.gotoPage("personalCenter", this);
                break;
            case R.id.driver_type:
                H5PageFactory.gotoPage("personalCenter", this);
                break;
            //会员积分
            case R.id.driver_integral:
                H5PageFactory.gotoPage("account", this);
                break;

            //跳转到司机信息
            case R.id.lin_photo_name:
                H5PageFactory.gotoPage("personalCenter", this);
                break;
            //当前任务
            case R.id.rl_task:

                // Matching against the retry text set on MSG_GET_AMOUNT_FAILURE turns this tile
                // into a retry button.
                String tip = mTvTaskTip.getText().toString().trim();
                if (tip.equals(getResources().getString(R.string.message_try_again))) {
                    checkOut();
                } else {
                    // Status 3 (pickup) and 5 (delivering) open route planning, and 4 (inspection)
                    // opens the cargo check. Status 1 (no task) and any other value do nothing.
                    if (driver != null && driver.getCurrentStatus() > 0) {

                        if (driver.getCurrentStatus() != 1) {
                            if (driver.getCurrentStatus() == 3 || driver.getCurrentStatus() == 5) {
                                RoutePlanActivity.actionNewRoutePlanActivity(this);
                            } else if (driver.getCurrentStatus() == 4) {
                                CheckCargoActivity.actionCheckCargoActivity(this);
                            }

                        }
                    }
                }

                break;
            //今日任务
            case R.id.ll_today_task:
                // The entry mode decides whether this tile opens the task hall or the personal
                // center.
                if (isTaskHallEntry()) {
                    H5PageFactory.gotoPage("taskhall", this);
                } else {
                    H5PageFactory.gotoPage("personalCenter", this);
                }
                break;
            //历史订单
            case R.id.ll_account_message:
                if (isTaskHallEntry()) {
                    // Uses the same idle-or-_oneway test as updateDriverInfo, so the page opens
                    // exactly when its icon is shown as active.
                    Object oneWay = SPDConfigPreference.getInstance().get("_oneway");
                    //无任务状态 跳转到单程
                    if (driver != null && driver.getCurrentStatus() == 1) {
                        H5PageFactory.gotoPage("oneWayOrder", this);
                    } else if (oneWay != null && Integer.parseInt(oneWay.toString()) == 1) {
                        H5PageFactory.gotoPage("oneWayOrder", this);
                    } else {
                        SPDUtils.showToast(R.string.no_doing);
                    }
                } else {
                    H5PageFactory.gotoPage("tasks", this);
                }
                break;
            //我的收益
            case R.id.ll_receipt:
                H5PageFactory.gotoPage("receipts", this);
                break;

            //司机之家
            case R.id.ll_driver_home:
                H5PageFactory.gotoPage("driverhome", this);
                break;
        }
    }

    @Override
    public void onConfirmDialogOk(String action) {
        //去打开GPS
        Common.openGPS(this);
    }

    @Override
    public void onConfirmDialogCancel(String action) {

    }


    /**
     * Lets other components post a notice on this screen by broadcasting ACTION_TIP with a text
     * extra; other actions are ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_TIP)) {
                show(intent.getStringExtra("text"));
            }
        }
    };


    public void show(String message) {
        Common.showNotify(this, R.id.mLyout, message);
    }


    private void checkOut() {
        SPDRequest.post("http://api.company.example/driver/currentStatus", null, Driver.class, new SPDResponse.CommonSuccess<Driver>() {
            @Override
            public void listener(Driver driver) {
                // Saving the fresh status means that initView in a later instance renders it
                // before its own fetch returns.
                DriverStorage.getInstance().saveDriver(driver);
                // The callback parameter shadows the field, hence the qualified
                // HomeActivity.this.driver for the assignment.
                HomeActivity.this.driver = driver;

                if(driver != null && driver.getCurrentStatus()!=1){
                    // gpsPromptShown is static, so the GPS prompt is shown at most once per
                    // process, even across new HomeActivity instances. It is set only when the
                    // prompt was actually shown.
                    if(!gpsPromptShown){
                        if(!Common.isOPen(HomeActivity.this)){
                            //提示框
                            createDialog();
                            gpsPromptShown = true;
                        }
                    }
                }


                // The frequency arrives in seconds, so freq 10 sets a 10000 ms interval. High
                // accuracy is used while on a task (status other than 1) and battery saving while
                // idle. A freq of 0 or less keeps the current setting.
                if (driver != null) {
                    if (driver.getFreq() > 0) {
                        if (driver.getCurrentStatus() != 1) {
                            LocationUtil.getInstance().updateFrequence(driver.getFreq() * 1000, LocationClientOption.LocationMode.Hight_Accuracy);
                        } else {
                            LocationUtil.getInstance().updateFrequence(driver.getFreq() * 1000, LocationClientOption.LocationMode.Battery_Saving);
                        }
                    }
                }
                // UI updates go through the handler rather than the callback; handleMessage then
                // calls updateUI with the new driver.
                HomeActivity.this.mHandler.sendEmptyMessage(MSG_GET_AMOUNT_SUCCESS);
            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> errorCode, List<String> message) {
                SPDUtils.showToast(message.get(0));
                // This makes handleMessage show the retry text that the rl_task click checks for.
                HomeActivity.this.mHandler.sendEmptyMessage(MSG_GET_AMOUNT_FAILURE);
            }
        });
    }

    private boolean isTaskHallEntry() {
        // A missing config entry counts as task-hall mode; otherwise only a value whose text is 1
        // selects it, so "0" or "2" give false.
        Object obj = AppDataConfig.get("_index_s1_entry");
        return obj == null || "1".equalsIgnoreCase(obj.toString());
    }


    @Override
    public void onBackPressed() {
        long sTime = System.currentTimeMillis();
        // Two presses within BACK_TIME close the screen. For example, presses at 0 ms and 2500 ms
        // exit, while a second press at 3500 ms only restarts the window and shows the hint again.
        if ((sTime - mLastBackTime) < BACK_TIME) {
            super.onBackPressed();
        } else {
            mLastBackTime = sTime;
            SPDUtils.showToast(R.string.message_back_two_hint);
        }
    }

    private Dialog createSignedDialog(String integral, int money) {
        View sView = LayoutInflater.from(this).inflate(R.layout.sign_view, null, false);

        TextView mTvIntegral = (TextView) sView.findViewById(R.id.tv_integral);
        TextView mTvMoney = (TextView) sView.findViewById(R.id.tv_money);
        TextView mTvMoneyEnd = (TextView) sView.findViewById(R.id.tv_money_end);
        TextView tvSigninDescribe = (TextView) sView.findViewById(R.id.tv_sigin_describe);


        mTvIntegral.setText(integral);
        // Zero or negative cash hides both money views, so only the points are shown.
        if (money <= 0) {
            mTvMoney.setVisibility(View.GONE);
            mTvMoneyEnd.setVisibility(View.GONE);
        } else {
            mTvMoney.setText(money + "");
            mTvMoney.setVisibility(View.VISIBLE);
            mTvMoneyEnd.setVisibility(View.VISIBLE);
        }

        GalvavikAlertDialogBuilder ad = new GalvavikAlertDialogBuilder(this)
                .setTitle(R.string.txt_home_sigin_ok)
                .setView(sView);

        if (isTaskHallEntry()) {
            ad.setPositiveButton(R.string.driver_info_speak_close, this);
        } else {
            ad.setPositiveButton(R.string.driver_info_speak_close, this);
        }

        mSignedDialog = ad.create();
        // Back on the reward dialog dismisses it and refreshes the status, as its button does.
        // Returning false lets the dialog carry on with its own key handling.
        mSignedDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    checkOut();
                }
                return false;
            }
        });
        return mSignedDialog;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK on the logout dialog dismisses it, closes the activity stack, wipes stored
        // preferences and opens login.
        if (dialog == mLogoutDialog) {
            if (mLogoutDialog != null) {
                mLogoutDialog.dismiss();
            }
            SPDActivityManager.popAllActivityExceptOne(null);
            Common.cleanSharedPreference(this);
            LoginAcitivity.actionLoginAcitivity(HomeActivity.this);
        } else if (dialog == mSignedDialog) {
            // BUTTON1 and BUTTON2 are the legacy names for the positive and negative buttons.
            // Either one dismisses the dialog and refreshes the status, so the sign-in icon and
            // points update.
            if (which == Dialog.BUTTON1) {
                if (isTaskHallEntry()) {
                    dialog.dismiss();
                    checkOut();
                } else {
                    dialog.dismiss();
                    checkOut();
                }
            } else if (which == Dialog.BUTTON2) {//取消
                dialog.dismiss();
                checkOut();
            }
        }
    }

}
