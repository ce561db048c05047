/*
 * Models a forced-logout push message; its nested DEntity carries a login time and a device model.
 */
package com.galvavik.driver.entity.push;

/**
 * 被踢下线
 */
public class PushLogOut {
    private DEntity d;
    private int t;

    public void setD(DEntity d) {
        this.d = d;
    }

    public void setT(int t) {
        this.t = t;
    }

    public DEntity getD() {
        return d;
    }

    public int getT() {
        return t;
    }

    public class DEntity {

        /**
         * An int, unlike the long times in other push fields, so the value must fit in 32 bits; a
         * millisecond timestamp such as 1,000,000,000,000 would not fit.
         */
        private int loginTime;
        private String deviceModel;

        public void setLoginTime(int loginTime) {
            this.loginTime = loginTime;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public int getLoginTime() {
            return loginTime;
        }

        public String getDeviceModel() {
            return deviceModel;
        }
    }
}
