/*
 * Holds the driver app's shared strings: error message texts, the User-Agent header name, endpoint
 * URLs on one host name, and key names for parameters and flags. Every field is a string literal
 * except the login URL. That one is assigned in the static initializer after a call to
 * AppInitializer.getInstance().
 */
package com.galvavik.driver.util;

import com.galvavik.driver.AppInitializer;

public class ConfigConst {

    /**
     * These are message texts for an unsupported data format, JSON errors, JSON format problems
     * and network errors. As literals, they are copied into each class that reads them, so a
     * change here only reaches classes that are recompiled.
     */
    public static final String EXCEPTION_ENCODING = "不支持的数据格式";
    public static final String EXCEPTION_JSON = "json异常" ;
    public static final String EXCEPTION_JSON_scheme = "json格式问题" ;
    public static final String EXCEPTION_NET = "联网异常" ;
    public static final String _SOURCE = "_source";

    /******************************************************Http*************************************************************/

    public static final String ANDROID = "Android";
    /**
     * This is the header name, User-Agent, not a version value.
     */
    public static final String CLIENT_VERSION_HEADER = "User-Agent";

    /******************************************************Parameters**********************************************************/
    public static final String APPLY = "http://api.freight.example/driver//apiv2/driver/apply";
    public static final String GET_SEND_FOR_CODE_URL = "http://api.freight.example/driver//api/dvcode";
    public static final String GET_SEND_FOR_RECOVER_CODE_URL = "http://api.freight.example/driver/getPasswdCode";
    /**
     * This field is a blank final, so it is not a compile-time constant. Reading it forces class
     * initialization, which runs the static block and its AppInitializer.getInstance() call. Reads
     * of the literal fields are inlined at the call site and never trigger that.
     */
    public static final String GET_LOGIN_URL;
    public static final String GET_MODIFY_PASSWORD_URL = "http://api.freight.example/driver/passwd";
    public static final String GET_GET_TO_TRANSPORT_TASK_URL = "http://api.freight.example/driver//api/driver/getWaitTasks";
    public static final String GET_ACCEPT_TASK_URL = "http://api.freight.example/driver//api/driver/accept";
    public static final String GET_GET_VEHICLE_INFO_URL = "http://api.freight.example/driver//api/driver/vehicle";
    public static final String GET_GET_TODAY_TASK_SITUATION_URL = "http://api.freight.example/driver//api/driver/todayTask";
    public static final String GET_GET_PERSONAL_INFO_URL = "http://api.freight.example/driver//api/driver/userInfo";
    public static final String GET_GET_FINANCIAL_INFO_URL = "http://api.freight.example/driver//api/driver/financial";
    public static final String GET_GET_SINGLE_TASK_DETAIL = "http://api.freight.example/driver//api/driver/getWaitTaskOrders";
    public static final String GET_GET_TRANSPORT_TASK_URL = "http://api.freight.example/driver//api/driver/getTaskOrders";
    public static final String GET_RECEIPT_URL = "http://api.freight.example/driver//api/driver/receiptList";
    public static final String GET_GET_CURRENT_TASK_URL = "http://api.freight.example/driver//api/driver/currentTask";
    public static final String GET_ARRIVEURL = "http://api.freight.example/driver//api/driver/arrival";
    public static final String GET_ONBOARDURL = "http://api.freight.example/driver//api/driver/onBoard";
    public static final String GET_GOODSRESIZE_URL = "http://api.freight.example/driver//api/driver/goodsResize";
    public static final String GET_DRIVER_URL = "http://api.freight.example/driver/family";
    public static final String GET_CONFIRMARRIVESIGNCODEURL = "http://api.freight.example/driver//api/driver/signCode";
    public static final String GET_CONFIRMSIGNATUREURL = "http://api.freight.example/driver//api/driver/signature";
    public static final String GET_GET_DAILY_UNLOAD_INFO_URL = "http://api.freight.example/driver//api/driver/dailyUnload";
    public static final String GET_GET_DAILY_FINISHED_TASK_URL = "http://api.freight.example/driver//api/driver/dailyFinishedTask";
    public static final String GET_RECEIPT_MESSAGE_URL = "http://api.freight.example/driver//api/driver/receiptSignCode";
    public static final String GET_RECEIPT_SENDED_URL = "http://api.freight.example/driver//api/driver/confirmReceipt";
    public static final String GET_REFRESHTOKEN_URL = "http://api.freight.example/driver/refreshToken";
    public static final String GET_BARGAINS = "http://api.freight.example/driver//api/driver/bargains";
    public static final String GET_GETBARGAINS_URL = "http://api.freight.example/driver//api/driver/getBargains";
    public static final String GET_GETTASKAMOUNT_URL = "http://api.freight.example/driver//api/driver/getTaskAmount";
    public static final String GET_GET_PRICE_URL = "http://api.freight.example/driver//api/driver/getCost";
    public static final String GET_GET_INCOME_INFO_URL = "http://api.freight.example/driver//api/driver/dailyInfo";
    public static final String GET_GET_ROUTE_INFO_URL = "http://api.freight.example/driver//api/driver/dailyRoute";
    public static final String GET_UPDATE_CID_URL = "http://api.freight.example/driver//api/driver/cid";
    /**
     * This is the same address as POI_UPLOAD_URL. Both point at an image path on the www host, not
     * the API host.
     */
    public static final String GET_UPLOAD_POI_URL = "http://www.freight.example/r.gif";
    public static final String GET_GET_LONG_RENT_DAILY_INFO_URL = "http://api.freight.example/driver//api/driver/monthDailyInfo";
    public static final String GET_GET_LONG_RENT_FINANCIAL_INFO_URL = "http://api.freight.example/driver//api/driver/monthFinancial";
    public static final String GET_GET_INVITATION_URL = "http://api.freight.example/driver//api/driver/myInvite";
    public static final String GET_WAIT_COMPETE_ORDERLIST = "http://api.freight.example/driver//apiv2/driver/getWaitCompeteOrderList";
    public static final String POI_UPLOAD_URL = "http://www.freight.example/r.gif";
    public static final String UP_POI_FREQUENCY_URL = "http://api.freight.example/driver//api/driver/upPoiFrequency";
    /**
     * The lowercase-named endpoints sit directly under /driver/ without the /api/driver segment.
     * For example, accept and arrival differ from GET_ACCEPT_TASK_URL and GET_ARRIVEURL only by
     * that segment.
     */
    public static final String accept = "http://api.freight.example/driver/accept";
    public static final String arrival = "http://api.freight.example/driver/arrival";
    public static final String timeSelect = "http://api.freight.example/driver/packageList";
    /**
     * This points at the getCost path, the same resource name that GET_GET_PRICE_URL uses under
     * /api/driver.
     */
    public static final String onBoardCheckUserAccount = "http://api.freight.example/driver/getCost";
    public static final String onBoard = "http://api.freight.example/driver/onBoard";
    public static final String signature = "http://api.freight.example/driver/signature";
    public static final String taskLine = "http://api.freight.example/driver/routeTask";
    public static final String getTaskDetail = "http://api.freight.example/driver/getTaskDetail";
    public static final String currentTask = "http://api.freight.example/driver/currentTask";
    public static final String driverCenter = "http://api.freight.example/driver/driverCenter";
    public static final String driverSign = "http://api.freight.example/driver/common/punchin";
    public static final String currentStatus = "http://api.freight.example/driver/currentStatus";
    /**
     * getUploadePhotoToken and uploadeFileToken hold the identical address.
     */
    public static final String getUploadePhotoToken = "http://api.freight.example/driver/uploadFileToken";
    public static final String uploadeFileToken = "http://api.freight.example/driver/uploadFileToken";
    public static final String uploadeFileSuccess = "http://api.freight.example/driver/uploadImagesRes";
    /**
     * From here on, the values are short key names, not URLs.
     */
    public static final String CANCELORDER = "cancelOrder";             //取消订单
    public static final String GRAD = "grad";                         //评级
    public static final String GRADRESULT = "gradResult";
    public static final String TASKLINE_SOUND = "taskline";                   //两程音频
    public static final String VOLUME = "volume";
    public static final String ELE_RECEIPT = "eleReceipt";                   //电子回单  flag
    public static final String CODE = "code";
    public static final String OID = "oid";
    public static final String RTOKEN = "rtoken";
    /**
     * The version key is the single letter v.
     */
    public static final String VERSION = "v";
    public static final String OIDS = "oids";
    /**
     * This holds the same text as VOLUME, so either name produces an identical key.
     */
    public static final String VOLUMES = "volume";
    public static final String TID = "tid";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String CITY = "city";
    public static final String TYPE = "type";

    public static final String LOCATION_HIGH = "high";                //最高精度，low 最低精度
    public static final String LOCATION_LOW = "low";

    public static final String UID = "uid";
    public static final String MODEL = "model";
    public static final String TOKEN = "token";
    public static final String DESIGNATED = "designated";
    public static final String TOID = "toid";
    public static final String POID = "poid";
    public static final String POI = "poi";
    public static final String HOUR = "hour";
    public static final String PAGE = "page";
    public static final String PAGESIZE = "pagesize";
    public static final String IMAGES_AMOUNT = "imagesAmount";
    public static final String RECEIPT = "receipt";

    static {
        // the app initializer is created before the login URL is set
        AppInitializer.getInstance();
        // Java requires this blank final to be assigned exactly once, here in the static
        // initializer. Unlike every other endpoint, it uses https. The two concatenated literals
        // give the base path followed by login.
        GET_LOGIN_URL = "https://api.freight.example/driver/" + "login";
    }
}
