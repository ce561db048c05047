/*
 * Keeps one shared location client for the app, picks its mode and scan interval from the driver's
 * status and the hour, and uploads each usable fix. initLocation sets a battery-saving baseline,
 * and onStart and onStop switch the client on and off. Every fix reaches MyLocationListener, which
 * re-runs updateLocationModel, stores the point through ConfigPreference and sends it as a "poi"
 * parameter. initLocation and updateFrequence both replace the client's options, and each writes
 * "low" or "high" under "locationType" in SPDConfigPreference to match the chosen mode.
 */
package com.galvavik.driver.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galvavik.android.common.SPDApplication;
import com.galvavik.android.common.entity.LoginUser;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.android.common.sharepreference.SPDConfigPreference;
import com.galvavik.driver.store.ConfigPreference;
import com.galvavik.driver.store.DriverStorage;

import java.util.HashMap;
import java.util.Map;

public class LocationUtil {
    public static final String TAG = LocationUtil.class.getName();

    /**
     * Built eagerly when the class loads, so SPDApplication.getInstance() must already return the
     * running application by the first use of LocationUtil.
     */
    private static LocationUtil mInstance = new LocationUtil();
    // 设置定位方式
    private LocationClientOption.LocationMode mTempMode = LocationClientOption.LocationMode.Battery_Saving;
    // 坐标类型
    private String mTempcoor = "bd09ll";
    // 设置自动定位上传位置频次
    private int mFrequence = 180 * 1000;
    // 设置定位频率为高的状态下上传位置频次
    private int mFrequenceHigh = 60 * 1000;

    // 定位SDK 入口类
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    private LocationUtil() {
        mLocationClient = new LocationClient(SPDApplication.getInstance().getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
    }

    public static LocationUtil getInstance() {
        return mInstance;
    }

    /**
     * Baseline options are Battery_Saving, bd09ll, a 180000 ms scan span, GPS on and addresses
     * requested. It stores "low" so that locationType matches this mode.
     */
    public void initLocation() {
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        String strLocationType = "low";
        SPDConfigPreference.getInstance().set("locationType", strLocationType);
        option.setLocationMode(mTempMode); 				// 设置定位模式
        option.setCoorType(mTempcoor); 					// 设置坐标类型
        option.setScanSpan(mFrequence); 				// 设置定位频次
        option.setOpenGps(true); 						// 使用GPS
        option.setIsNeedAddress(true); 					// 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);           // 应用定位参数
    }

    /** 判断当前时间是否属于20：00到凌晨5：00
     * @return true:当前时间位于20：00到凌晨5:00；false:当前时间为：5:00到20：00
     */
    public boolean currentTimeisNight() {
        int hour = Common.getHour();
        // Returns true for hours 20 through 23 and 0 through 5, as reported by Common.getHour().
        if (hour >= 20 || hour <= 5) {
            return true;
        } else {
            return false;
        }
    }

    /** 根据司机当前状态及当前时间设置定位
     */
    public void updateLocationModel() {
        // Status 1 always gets Battery_Saving at 180 s, by day or night. Any other status gets
        // Hight_Accuracy, scanning every 180 s at night and every 60 s by day. Example: status 2
        // at 14:00 selects 60000 ms with high accuracy.
        int current = DriverStorage.getInstance().getDriver().getCurrentStatus();

        if (currentTimeisNight()) {         // 夜间时间控制定位方式
            if (current == 1) {       // 设置省电模式
                updateFrequence(mFrequence, LocationClientOption.LocationMode.Battery_Saving);
            } else {
                updateFrequence(mFrequence, LocationClientOption.LocationMode.Hight_Accuracy);
            }
        } else {                            // 日间时间控制定位方式
            if (current == 1) {             // 设置省电模式
                updateFrequence(mFrequence, LocationClientOption.LocationMode.Battery_Saving);
            } else {
                updateFrequence(mFrequenceHigh, LocationClientOption.LocationMode.Hight_Accuracy); // 配置高定位精度模式与定位频率
            }
        }
    }

    public void onStart() {
        // 开启定位
        mLocationClient.start();
    }

    public void onStop() {
        // 停止定位
        mLocationClient.stop();
    }

    /**
     * Replaces the options only when the requested span or mode differs from the client's current
     * ones. Every fix calls updateLocationModel, so this check stops repeated calls with the same
     * choice from resetting the client each time. The parameter mTempMode shadows the field of the
     * same name, and the field is left unchanged.
     */
    public void updateFrequence(int second, LocationClientOption.LocationMode mTempMode) {
        LocationClientOption preOption = mLocationClient.getLocOption();

        if (second != preOption.getScanSpan() || preOption.getLocationMode() != mTempMode) {  // 如果定位频率或模式不一致，更改
            // 设置定位参数
            LocationClientOption option = new LocationClientOption();

            String strLocationType = "high";
            if (mTempMode == LocationClientOption.LocationMode.Battery_Saving) {
                strLocationType = "low";
            }
            SPDConfigPreference.getInstance().set("locationType", strLocationType);
            option.setLocationMode(mTempMode); 				// 设置定位模式
            option.setCoorType(mTempcoor); 					// 设置坐标类型
            option.setScanSpan(second); 					// 设置定位频次
            option.setOpenGps(true); 						// 使用GPS
            option.setIsNeedAddress(true); 					// 返回的定位结果包含地址信息

            mLocationClient.setLocOption(option);           // 应用定位参数
        }

    }

    /**
     * 定位结果监听，收到新位置时记录并上传
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            String address = location.getAddrStr();

            updateLocationModel();          // 重新设置定位模式

            LoginUser user = LoginUserPreference.getInstance().getLoginUser();
            // A fix with no uid and no client id is dropped, but only after the model update above
            // has already run.
            if (user.getUid() <= 0 && user.getClientId() == null) {
                return;
            }
            // A user with a client id but a uid below 1 is forced back to Battery_Saving at 180 s,
            // overriding what updateLocationModel just chose. The fix is still stored and
            // uploaded.
            if (user.getUid() < 1) {  // 防止用户未登录，定位服务高频率定位
                updateFrequence(mFrequence, LocationClientOption.LocationMode.Battery_Saving);
            }

            // A coordinate equal to Double.MIN_VALUE counts as no fix, so nothing is stored or
            // sent.
            if (lat == Double.MIN_VALUE || lng == Double.MIN_VALUE) {
                return;
            }

            // 记录上次更新的位置
            ConfigPreference.getInstance().updatePOI(lat, lng, address);            // 记录

            // 上传位置
            Map<String, String> param = new HashMap<String, String>();
            // Longitude comes first: lng 116.40 and lat 39.90 give "116.4,39.9".
            param.put("poi", lng + "," + lat);
            SPDRequest.get("http://www.tracker.example/r.gif", param, null);
        }
    }
}
