/*
 * Loads the signed-in driver's vehicle record and shows it as text fields plus a two-page photo
 * pager. Each resume registers a VehicleInfoListener with the GalvavikController singleton and
 * requests the record with the stored token and uid, and onStop unregisters the listener. The
 * listener keeps the record in mVehicleInfo and posts a success or failure code to mHandler.
 * handleMessage then either fills the fields and rebuilds the pager, or shows the empty view,
 * whose refresh button repeats the request. Until a record arrives, the pager holds bundled
 * placeholder images.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.controller.GalvavikListener;
import com.galvavik.driver.lib.entity.VehicleInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.uiutilities.UiUtilities;
import com.galvavik.driver.util.AsyncImageLoader;
import com.galvavik.driver.util.Common;

import java.util.ArrayList;

/**
 * Shows the signed-in driver's vehicle details and a two-page pager of the driving licence and
 * vehicle licence photos, loaded through GalvavikController.
 */
public class CarInfoActivity extends ActivityLoginBase implements View.OnClickListener {

    /**
     * Message codes posted by VehicleInfoListener and read in handleMessage, which checks them
     * only when the base class's handler returns false for the message.
     */
    private static final int MSG_VEHICLEINFO_SUCCESS = 1000;
    private static final int MSG_VEHICLEINFO_FAILURE = 1001;

    /**
     * Starts this screen from any Context. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance on
     * the task forward and closes the activities above it, instead of stacking a second copy.
     */
    public static void actionCarInfoActivity(Context context) {
        Intent actionIntent = new Intent(context, CarInfoActivity.class);
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(actionIntent);
    }

    /**
     * Created on the first onResume and reused afterwards, so removeListener in onStop receives
     * the same object that addListener got.
     */
    private VehicleInfoListener mVehicleInfoListener;
    /**
     * Null until the first successful callback. getLicenseView uses it to choose between
     * downloaded photos and placeholders, and updateUI reads it without a null check, so it must
     * be set before MSG_VEHICLEINFO_SUCCESS is sent.
     */
    private VehicleInfo mVehicleInfo;

    /**
     * 车辆信息界面
     */
    private TextView mTvCarModel;
    private TextView mTvCarSize;
    private TextView mTvCarSpace;
    private TextView mTvCarNumber;
    private TextView mTvCarLoad;
    private TextView mTvCarTime;
    private Button mBtnCall;

    /**
     * Layout overlay shown after a failed load, holding a refresh button and an error text; hidden
     * again on success.
     */
    private View mEmptyView;



    private ViewPager mPager;
    /**
     * Pages backing LicensePagerAdapter in page order: index 0 is the driving licence photo and
     * index 1 the vehicle licence photo. Replaced as a whole in updateUI.
     */
    private ArrayList<View> listViews;

    /**
     * Page indicator dots; onPageSelected swaps circle_selected and circle_normal between them.
     */
    private ImageView iv_circle_driving_license;
    private ImageView iv_circle_vercle_photo;
    private LicensePagerAdapter mAdapter;

    /**
     * Page positions, also passed to getLicenseView and Common.getDrawable to pick which photo a
     * view shows.
     */
    private static final int LICENSE_INDEX_0 = 0;
    private static final int LICENSE_INDEX_1 = 1;

    @Override
    public boolean handleMessage(Message msg) {
        // Success hides the empty view and fills the screen from mVehicleInfo. Failure leaves any
        // earlier data in place but covers it with the empty view, forces the refresh button
        // visible and shows the load error text. Both paths close the progress dialog opened in
        // loadCarInfo.
        if (!super.handleMessage(msg)) {
            switch (msg.what) {
            case MSG_VEHICLEINFO_SUCCESS:
                dismissProgressDialog();
                mEmptyView.setVisibility(View.GONE);
                updateUI();
                return true;
            case MSG_VEHICLEINFO_FAILURE:
                dismissProgressDialog();
                mEmptyView.setVisibility(View.VISIBLE);
                UiUtilities.setVisibilitySafe(mEmptyView, R.id.btn_refresh, View.VISIBLE);
                UiUtilities.setText(mEmptyView, R.id.tv_empty,
                        getResources().getString(R.string.message_load_data_error));
                return true;
            default:
                break;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView for the custom title feature
        // to take effect.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.car_info_activity);
        // 使用自定义标题栏
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        // 进行初始化界面控件
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One listener, made on the first resume, is registered on each resume and removed in
        // onStop, so only one listener is registered however often the screen resumes.
        if (mVehicleInfoListener == null) {
            mVehicleInfoListener = new VehicleInfoListener();
        }
        // 注册监听
        GalvavikController.getInstance().addListener(mVehicleInfoListener);
        // 获取车辆信息
        loadCarInfo();
    }

    /**
     * Opens the progress dialog, then asks the controller for the record using the login token and
     * uid. The answer reaches this screen only through the listener added in onResume. A callback
     * with progress 0 posts nothing, so in that case the dialog stays open.
     */
    private void loadCarInfo() {
        showProgressDialog(R.string.message_load_data);
        GalvavikController.getInstance().getVehicleInfo(mUserInfoPre.getUserInfo().getToken(),
                mUserInfoPre.getUserInfo().getUid());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 移除监听
        GalvavikController.getInstance().removeListener(mVehicleInfoListener);
    }

    private void initView() {
        // 空界面
        mEmptyView = UiUtilities.getView(this, R.id.the_empty_view);
        UiUtilities.getView(mEmptyView, R.id.btn_refresh).setOnClickListener(this);
        // 获取两个圆圈的风景图
        iv_circle_driving_license = UiUtilities.getView(this, R.id.iv_circle_selected);
        iv_circle_vercle_photo = UiUtilities.getView(this, R.id.iv_circle_normal);

        mPager = UiUtilities.getView(this, R.id.viewpager);

        // 滑动图片拼接
        listViews = new ArrayList<View>();

        // initView runs from onCreate, before onResume starts the first load, so mVehicleInfo is
        // still null here and both pages get the bundled placeholder images.
        ImageView img_driving_license = getLicenseView(LICENSE_INDEX_0);
        ImageView img_driving_vehicle = getLicenseView(LICENSE_INDEX_1);

        listViews.add(img_driving_license);
        listViews.add(img_driving_vehicle);

        mAdapter = new LicensePagerAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new LicenseOnPageChangeListener());
        mPager.setCurrentItem(0);
        // 设置离屏缓存页数为2
        mPager.setOffscreenPageLimit(2);

        // 车辆信息控件
        mTvCarModel = UiUtilities.getView(this, R.id.tv_car_model);
        mTvCarSize = UiUtilities.getView(this, R.id.tv_car_size);
        mTvCarSpace = UiUtilities.getView(this, R.id.tv_car_space);
        mTvCarNumber = UiUtilities.getView(this, R.id.tv_car_number);
        mTvCarLoad = UiUtilities.getView(this, R.id.tv_car_load);
        mTvCarTime = UiUtilities.getView(this, R.id.tv_car_time);
        mBtnCall = UiUtilities.getView(this, R.id.btn_call);
        mBtnCall.setOnClickListener(this);

        // 设置标题
        UiUtilities.setText(this, R.id.title, getResources().getString(R.string.driver_info_car_info));
        // 设置返回按钮
        UiUtilities.getView(this, R.id.lin_back).setOnClickListener(this);
    }

    /**
     * Runs on MSG_VEHICLEINFO_SUCCESS. A service value of 0 shows the "none" load string, and any
     * other value shows the service string. The photo pages are rebuilt rather than updated: now
     * that mVehicleInfo is set, getLicenseView starts loading both photos into fresh ImageViews,
     * and a new adapter makes the pager show these views from page 0.
     */
    private void updateUI() {
        mTvCarModel.setText(mVehicleInfo.getVtype());
        mTvCarSize.setText(mVehicleInfo.getOuterSize());
        mTvCarSpace.setText(mVehicleInfo.getInnerSize());
        mTvCarNumber.setText(mVehicleInfo.getCarNo());
        mTvCarLoad.setText(mVehicleInfo.getService() == 0 ? getResources().getString(R.string.car_info_load_none)
                : getResources().getString(R.string.car_info_load_service));
        mTvCarTime.setText(mVehicleInfo.getJoinTime());

        // 更改图片

        // 滑动图片拼接
        listViews = new ArrayList<View>();

        ImageView img_driving_license = getLicenseView(LICENSE_INDEX_0);
        ImageView img_driving_vehicle = getLicenseView(LICENSE_INDEX_1);

        listViews.add(img_driving_license);
        listViews.add(img_driving_vehicle);

        mAdapter = new LicensePagerAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new LicenseOnPageChangeListener());
        mPager.setCurrentItem(0);
        // 设置离屏缓存页数为2
        mPager.setOffscreenPageLimit(2);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lin_back:
            this.finish();
            break;
        case R.id.btn_call:
            Common.call(this, getResources().getString(R.string.service_phone));
            break;
        // The refresh button sits inside mEmptyView and is only visible after a failed load; it
        // repeats the same request.
        case R.id.btn_refresh:
            loadCarInfo();
            break;
        default:
            break;
        }
    }

    /**
     * Receives controller callbacks and forwards results to the screen only by posting messages to
     * mHandler, so views are touched from handleMessage.
     */
    class VehicleInfoListener extends GalvavikListener {
        @Override
        public void getVehicleInfoCallback(MessagingException result, int progress, VehicleInfo vehicleInfo) {
            super.getVehicleInfoCallback(result, progress, vehicleInfo);

            // With no error, progress 0 is ignored, 100 means the record is complete, and any
            // other value counts as failure. The record is stored before posting success because
            // updateUI reads it from the field.
            if (result == null) {
                if (progress == 0) {

                } else if (progress == 100) {
                    mVehicleInfo = vehicleInfo;
                    mHandler.sendEmptyMessage(MSG_VEHICLEINFO_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(MSG_VEHICLEINFO_FAILURE);
                }
            } else {
                mHandler.sendEmptyMessage(MSG_VEHICLEINFO_FAILURE);
            }
        }
    }

    /**
     * Builds one full-size, centre-inside page view for the index. When a record is loaded, the
     * record's getDpic or getVpic value is handed to Common.getDrawable with a new
     * AsyncImageLoader; otherwise the matching placeholder drawable is set. An index other than 0
     * or 1 gives a blank ImageView.
     */
    private ImageView getLicenseView(int index) {
        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        img.setLayoutParams(params);

        // 获取最新的驾驶证和行驶证
        switch (index) {
        case LICENSE_INDEX_0:
            if (mVehicleInfo != null)
                Common.getDrawable(new AsyncImageLoader(), mVehicleInfo.getDpic(), img, LICENSE_INDEX_0);
            else
                img.setImageResource(R.drawable.ic_driver_license_photo);
            break;
        case LICENSE_INDEX_1:
            if (mVehicleInfo != null)
                Common.getDrawable(new AsyncImageLoader(), mVehicleInfo.getVpic(), img, LICENSE_INDEX_1);
            else
                img.setImageResource(R.drawable.ic_vehicle_license_photo);
            break;
        default:
            break;
        }
        return img;
    }

    // 适配
    public class LicensePagerAdapter extends PagerAdapter {

        /**
         * Serves the views in listViews directly. instantiateItem adds the view at that position
         * to the pager and returns the view itself as the page key, which is why isViewFromObject
         * is an identity test and destroyItem removes that same view.
         */
        @Override
        public void destroyItem(View view, int position, Object arg2) {
            ((ViewPager) view).removeView(listViews.get(position));
        }


        @Override
        public int getCount() {

            // initView and updateUI each fill listViews with exactly two views, so the pager has
            // two pages.
            return listViews.size();
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(listViews.get(position), 0);
            return listViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public class LicenseOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The scroll callbacks are required by the interface; only page selection is acted on.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Position 0 lights the first dot; any other position, which with two pages is 1,
            // lights the second.
            if (arg0 == 0) {

                iv_circle_driving_license.setImageResource(R.drawable.circle_selected);
                iv_circle_vercle_photo.setImageResource(R.drawable.circle_normal);

            } else {
                // 选中，并更改换成选择的图片
                iv_circle_driving_license.setImageResource(R.drawable.circle_normal);
                iv_circle_vercle_photo.setImageResource(R.drawable.circle_selected);
            }
        }
    }
}
