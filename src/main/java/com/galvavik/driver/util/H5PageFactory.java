/*
 * Opens the SPDWebView activity for a named page. The page name and an optional query-style
 * parameter string travel in the intent's extras bundle. The shorter overload forwards with null
 * parameters, and Page lists the accepted page names.
 */
package com.galvavik.driver.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvavik.driver.activity.SPDWebView;

import java.util.Map;

public class H5PageFactory {

    public static void gotoPage(String pageName, Context ctx) {
        gotoPage(pageName, null, ctx);
    }

    public static void gotoPage(String pageName, Map<String, String> params, Context ctx) {

                Bundle bundle = new Bundle();
        bundle.putString("pageName", pageName);
        StringBuffer paramsStr = new StringBuffer();
        if (params != null) {
            for (String key : params.keySet()) {
                // Each entry becomes key=value&. So {a=1, b=2} yields a=1&b=2& with a trailing
                // ampersand, in the map's iteration order. When params is null, the extra is an
                // empty string, not null.
                paramsStr.append(key + "=" + params.get(key) + "&");
            }
        }
        bundle.putString("params", paramsStr.toString());
        Intent intent = new Intent(ctx, SPDWebView.class);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * Holds the page name constants. They are compile-time constants, so H5PageFactory.Page.X
     * reads them without any instance.
     */
    public class Page {
        /*首页*/
        public static final String DRIVER_HOME = "driverhome";
        /*账户管理*/
        public static final String ACCOUNT = "account";
        /*任务管理*/
        public static final String TASKS = "tasks";
        /*个人中心*/
        public static final String PERSONAL_CENTER = "personalCenter";
        /*单程任务*/
        public static final String ONE_WAY_ORDER = "oneWayOrder";
        /*回单管理*/
        public static final String RECEIPTS = "receipts";
        /*已签约司机协议*/
        public static final String USER_SIGNED = "userSigned";
        /*任务大厅*/
        public static final String TASK_HALL = "taskhall";
        /*两程任务*/
        public static final String TASK_LINE = "taskLine";
        /*司机协议*/
        public static final String DRIVER_SERVER_PROTOCOL = "driverServerProtocol";
        /*订单详情*/
        public static final String TASK_DETAIL = "taskDetails";
    }
}
