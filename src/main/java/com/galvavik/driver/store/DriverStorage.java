/*
 * An eagerly created singleton that keeps the logged-in Driver in the "driverStorage" preferences.
 * The cached copy is filled on the first read and replaced only when saveObject succeeds.
 */
package com.galvavik.driver.store;

import com.galvavik.android.common.sharepreference.SPDPreference;
import com.galvavik.driver.entity.account.Driver;

/**
 * 司机登录信息内存储器
 */
public class DriverStorage extends SPDPreference {

    private static DriverStorage ins = new DriverStorage();

    public static DriverStorage getInstance() {
        return ins;
    }

    protected DriverStorage() {
        super("driverStorage");
    }

    /**
     * 缓存司机信息
     */
    private Driver driver = null;

    /**
     * 保存司机信息
     */
    public Driver saveDriver(Driver driver) {
        if (saveObject(driver)) {
            this.driver = driver;
        }

        return this.driver;
    }

    /**
     * 得到司机信息
     */
    public Driver getDriver() {
        if (driver != null) {
            return driver;
        }
        Driver stored = getObject(Driver.class);
        // When nothing is stored, a default Driver is cached and returned, so getDriver does not
        // return null and getUid then reports that default's uid.
        return (this.driver = stored == null ? new Driver() : stored);
    }

    /**
     * 得到司机id
     */
    public long getUid() {
        Driver driver = getDriver();
        return driver == null ? -1L : driver.getUid();
    }

}
