/*
 * An eagerly created singleton that persists a single DriverConfig in the "spdconfig" preferences
 * through the base class's saveObject and getObject, and keeps a cached copy. Each update method
 * reads the config through getDriverConfig, changes fields on that shared cached object, and
 * writes the whole object back with saveDriverConfig. Because the cached object is changed before
 * the save, the change stays in memory even when the save fails.
 */
package com.galvavik.driver.store;

import android.text.TextUtils;

import com.galvavik.android.common.sharepreference.SPDPreference;
import com.galvavik.driver.entity.DriverConfig;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class ConfigPreference extends SPDPreference {
    /**
     * The instance is built when the class is first loaded, so the constructor's reflection runs
     * at that point.
     */
    private static ConfigPreference ins = new ConfigPreference();

    public static ConfigPreference getInstance() {
        return ins;
    }

    protected ConfigPreference() {
        super("spdconfig");

        // This collects the names of the fields declared directly on DriverConfig, not inherited
        // ones. Field initializers run before this constructor body, so the empty set assigned
        // below is replaced here.
        Set<String> result = new HashSet<>();
        Field[] fs = DriverConfig.class.getDeclaredFields();
        for (Field f : fs) {
            result.add(f.getName());
        }
        configFields = result;

    }

    private Set<String> configFields = new HashSet<>();

    /**
     * 缓存配置
     */
    private DriverConfig driverConfig = null;

    /**
     * 保存对象
     */
    public DriverConfig saveDriverConfig(DriverConfig driverConfig) {
        // The cache is replaced only when the write succeeds. The return value is whatever is
        // cached, which after a failed first save can be null.
        if (saveObject(driverConfig)) {
            this.driverConfig = driverConfig;
        }

        return this.driverConfig;
    }

    /**
     * 得到对象
     */
    public DriverConfig getDriverConfig() {
        if (driverConfig != null) {
            return driverConfig;
        }
        // When nothing is stored, a default DriverConfig is cached but not written until the next
        // save.
        DriverConfig stored = getObject(DriverConfig.class);
        return (this.driverConfig = stored == null ? new DriverConfig() : stored);
    }


    public DriverConfig updatePOI(double lat, double lng, String address) {
        DriverConfig driverConfig = getDriverConfig();
        driverConfig.setLat(lat);
        driverConfig.setLng(lng);
        // A null address keeps the previous one, while the coordinates are always overwritten.
        if(address != null) {
            driverConfig.setAddress(address);
        }
        return saveDriverConfig(driverConfig);
    }

    /**
     * 更新GPS状态
     */
    public DriverConfig updateGps(boolean isOrNoGps) {
        DriverConfig driverConfig = getDriverConfig();
        // Both branches leave the flag equal to isOrNoGps: with stored true and argument true the
        // setter is skipped, and in every other case it is called.
        if(driverConfig.isOrNoGps() && isOrNoGps){

        }else{
            driverConfig.setIsOrNoGps(isOrNoGps);
        }
        return saveDriverConfig(driverConfig);
    }

    /**
     * 更新当前定位类型
     */
    public DriverConfig updateLocationType(String locationType) {
        DriverConfig driverConfig = getDriverConfig();
        // The type always ends up equal to the argument, ignoring case. For example, "GPS"
        // arriving over a stored "gps" keeps the stored spelling.
        if (TextUtils.isEmpty(driverConfig.getLocationType())) {
            driverConfig.setLocationType(locationType);
        }else{
            if(!driverConfig.getLocationType().equalsIgnoreCase(locationType)){
                driverConfig.setLocationType(locationType);
            }
        }
        return saveDriverConfig(driverConfig);
    }

    /**
     * 保存闹钟时间
     */
    public DriverConfig updateAlarmTime(long alarmTime) {
        DriverConfig driverConfig = getDriverConfig();
        driverConfig.setAlarmTime(alarmTime);
        return saveDriverConfig(driverConfig);
    }

    /**
     * 下载apk的地址
     */
    public DriverConfig updateApkAddress(String apkAddress){
        DriverConfig driverConfig = getDriverConfig();
        // The stored address always ends up equal to apkAddress. A null apkAddress throws a
        // NullPointerException when an address is already stored.
        if(!TextUtils.isEmpty(driverConfig.getApkLoadeAddress())){
            if(!apkAddress.equals(driverConfig.getApkLoadeAddress())){
                driverConfig.setApkLoadeAddress(apkAddress);
            }
        }else{
            driverConfig.setApkLoadeAddress(apkAddress);
        }
        return saveDriverConfig(driverConfig);
    }
}
