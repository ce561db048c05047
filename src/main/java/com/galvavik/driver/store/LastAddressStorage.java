/*
 * An eagerly created singleton that stores one LastAddressInfo in the "lastAddressStorage"
 * preferences. The object is read from storage once, cached, and replaced only after a successful
 * save; clearing wipes both the file and the cached copy.
 */
package com.galvavik.driver.store;

import com.galvavik.android.common.sharepreference.SPDPreference;
import com.galvavik.driver.entity.LastAddressInfo;

public class LastAddressStorage extends SPDPreference {
    private static LastAddressStorage ins = new LastAddressStorage();

    public static LastAddressStorage getInstance() {
        return ins;
    }

    protected LastAddressStorage() {
        super("lastAddressStorage");
    }

    /**
     * 缓存最后地址信息
     */
    private LastAddressInfo lastAddressInfo = null;

    /**
     * 保存最后地址信息
     */
    public LastAddressInfo saveLastAddressInfo(LastAddressInfo lastAddressInfo) {
        if (saveObject(lastAddressInfo)) {
            this.lastAddressInfo = lastAddressInfo;
        }

        return this.lastAddressInfo;
    }

    /**
     * 得到对象
     */
    public LastAddressInfo getLastAddressInfo() {
        if (lastAddressInfo != null) {
            return lastAddressInfo;
        }
        LastAddressInfo stored = getObject(LastAddressInfo.class);
        return (this.lastAddressInfo = stored == null ? new LastAddressInfo() : stored);
    }

    /**
     * 清除该地址: the preferences file and the cached copy
     */
    public void clearThis() {
        // commit writes synchronously before the cache is dropped. The next getLastAddressInfo
        // then returns a new default object.
        getEditor().clear().commit();
        lastAddressInfo = null;
    }

    @Override
    public void clear() {
        // Sending the base clear here means that clearing through the shared API also drops the
        // cached object.
        clearThis();
    }
}
