/*
 * Holds one permission name constant under a nested permission class.
 */
package com.galvavik.driver;

public final class Manifest {
    public static final class permission {
        /**
         * 个推推送权限
         */
        public static final String driver = "getui.permission.GetuiService.com.galvavik.driver";
    }
}
