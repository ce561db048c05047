/*
 * Hosts a bundled HTML5 app in a WebView and gives its JavaScript a bridge to native features:
 * login data, screen navigation, toasts, HTTP requests, address search and an embedded map with
 * markers and a driving route. Calls arrive through JavaScriptObject, which answers simple queries
 * at once as JSON and posts anything that touches views or the network to mHandler as numbered
 * messages. handleMessage does that work. Asynchronous results are stored in
 * jsCachedData/jsCachedStatus under the method name, the page is notified through jsCallback, and
 * getCachedData later returns and removes them. When a map is shown, the web container slides down
 * and shrinks to three fifths of the parent height, and toTop/toBottom switch between the two
 * layouts, guarded by isMapShow.
 */
package com.galvavik.driver.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ClientCertRequest;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.google.gson.Gson;
import com.galvavik.android.common.entity.LoginUser;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.http.SPDResource;
import com.galvavik.android.common.http.SPDResponse;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.android.common.sharepreference.SPDConfigPreference;
import com.galvavik.android.common.sharepreference.SPDTimeFlag;
import com.galvavik.android.common.util.FileUtil;
import com.galvavik.android.common.util.SPDUtils;
import com.galvavik.driver.R;
import com.galvavik.driver.activity.base.DriverLoginActivityBase;
import com.galvavik.driver.entity.AddressInfo;
import com.galvavik.driver.entity.DriverConfig;
import com.galvavik.driver.entity.LastAddressInfo;
import com.galvavik.driver.map.MyDrivingRouteOverlay;
import com.galvavik.driver.map.MyOnGetRoutePlanResultListener;
import com.galvavik.driver.store.ConfigPreference;
import com.galvavik.driver.store.LastAddressStorage;
import com.galvavik.driver.store.SPDTimeSave;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.galvavik.driver.util.Common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载本地H5页面并向JS提供调用接口的WebView页面
 */
public class SPDWebView extends DriverLoginActivityBase implements OnGetPoiSearchResultListener, MyOnGetRoutePlanResultListener.ActionCallback {
    public static final String TAG = SPDWebView.class.getName();

    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        // js->android method getLoginInfo

        /**
         * 获取登录用户信息
         */
        public String getLoginInfo(String method) {
            // The reply holds nothing but method, uid and status, so the uid is the useful part;
            // for example uid 42 gives {"method":"getLoginInfo","uid":42,"status":1}, with key
            // order left to the HashMap.
            return setJson(method);
        }

        /**
         * 跳转到登陆界面
         */
        public String goLogin(String method) {
            // Opens login without finishing this page, so coming back from login returns here and
            // onResume reloads the page.
            LoginAcitivity.actionLoginAcitivity(SPDWebView.this);
            return setJson(method);
        }

        /**
         * 获取当前位置
         */
        public String getCurrentAddress(String method) {
            // Unlike the setJson replies, this one carries no uid; it returns the address and
            // coordinates stored in the driver config, with status 1.
            DriverConfig dc = ConfigPreference.getInstance().getDriverConfig();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("method", method);
            map.put("address", dc.getAddress());
            map.put("lat", dc.getLat());
            map.put("lng", dc.getLng());
            map.put("status", 1);
            Gson gs = new Gson();
            return gs.toJson(map);
        }

        /**
         * 调用返回键
         */
        public String goBack(String method) {
            // The finish() happens in handleMessage on MSG_BACK rather than on the bridge call
            // itself; the reply goes back at once, before the page closes.
            mHandler.sendEmptyMessage(MSG_BACK);
            return setJson(method);
        }

        /**
         * 显示加载
         */
        public String showLoading(String method) {
            SPDUtils.showLoading(SPDWebView.this);
            return setJson(method);
        }

        /**
         * 隐藏加载
         */
        public String hideLoading(String method) {
            SPDUtils.hideLoading(SPDWebView.this);
            return setJson(method);
        }

        public String goRoutePlanActivity(String method) {
            RoutePlanActivity.actionNewRoutePlanActivity(SPDWebView.this);
            // Finishing after starting the next screen keeps this page off the back stack; goHome
            // below does the same.
            SPDWebView.this.finish();
            return setJson(method);
        }

        public String goHome(String method) {
            HomeActivity.actionHomeActivity(SPDWebView.this);
            SPDWebView.this.finish();
            return setJson(method);
        }


        public String goOrderDetailActivity(String method, String id) {
            // id must be a decimal integer string; otherwise parseInt throws
            // NumberFormatException, which leaves through appCall to the page.
            OrderDetailActivity.actionOrderDetailActivity(SPDWebView.this, Integer.parseInt(id), 1);
            SPDWebView.this.finish();
            return setJson(method);
        }


        public String setDriverHomeIsNewValue(String method, String key_value) {
            // key_value looks like "name=key", and the text between the first and any second '='
            // is used as the key. The key's current flag value is copied into the saved store, so
            // a later driverHomeIsNew reports "false" for that key.
            String str[] = key_value.split("=");
            String new_value = SPDTimeFlag.getInstance().get(str[1]).toString();
            SPDTimeSave.getInstance().set(str[1], new_value);
            return setJson(method);

        }


        public String clearLastAddress(String method) {
            LastAddressStorage.getInstance().clear();
            return setJson(method);
        }

        public String getLastAddress(String method) {
            // The stored LastAddressInfo object goes under "lastAddress" and Gson serializes it
            // with the other entries.
            return setJson(method, "lastAddress", LastAddressStorage.getInstance().getLastAddressInfo());
        }

        /**
         * 设置TitleName
         *
         * @param cmd_title
         */
        public String setMyTitle(String method, String cmd_title) throws UnsupportedEncodingException {
            // cmd_title arrives URL-encoded as "key=value"; after decoding, only the text between
            // the first and second '=' becomes the title, e.g. "title%3DOrders" decodes to
            // "title=Orders" and sets "Orders". Input without '=' throws here.
            String title_utf = URLDecoder.decode(cmd_title, "UTF-8");
            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            bundle.putString("title", title_utf.split("=")[1]);
            msg.what = MSG_SRT_TITLE;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
            return setJson(method);
        }

        /**
         * 设置menu 名称
         *
         * @param cmd_title
         */
        public String setMyMenu(String method, String cmd_title) throws UnsupportedEncodingException {

            String title_utf = URLDecoder.decode(cmd_title, "UTF-8");
            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            bundle.putString("title", title_utf.split("=")[1]);
            // setMenu reuses MSG_SRT_TITLE; handleMessage tells the menu from the title by the
            // method name in the bundle.
            msg.what = MSG_SRT_TITLE;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
            return setJson(method);
        }

        public String getNetStatus(String method) {
            boolean isNetworkStatus = Common.checkNetWorkState();
            // The boolean result from Common.checkNetWorkState goes under "netStatus" with status
            // 1.
            return setJson(method, "netStatus", isNetworkStatus);
        }


        /**
         * 显示地图
         */
        public String getMapSHow(String method, String parameter) throws UnsupportedEncodingException {
            // Unlike setMyTitle, the whole decoded string is kept, because it is the JSON that
            // handleMessage parses into entityH5 for MSG_MAP_SHOW.
            String title_utf = URLDecoder.decode(parameter, "UTF-8");
            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            bundle.putString("parameter", title_utf);
            msg.setData(bundle);
            msg.what = MSG_MAP_SHOW;
            mHandler.sendMessage(msg);

            return setJson(method);
        }

        /**
         * 销毁地图
         *
         * @param method
         */

        public String setMapDestory(String method) {
            // The map is torn down later, when handleMessage calls resetWebview; the reply is sent
            // before that happens.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_MAP_DESTORY;
            mHandler.sendMessage(msg);
            return setJson(method);
        }


        public String showPopWindow(String method, String show_content) throws UnsupportedEncodingException {
            // The decoded content is a query string with poi and content keys, which makeParams
            // splits in handleMessage.
            String content_utf = URLDecoder.decode(show_content, "UTF-8");
            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("show_content", content_utf);
            msg.what = MSG_SHOW_POPWINDOW;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
            return setJson(method);
        }

        public String pushWebView(String method) {
            // Asks handleMessage to slide the web container back up through toTop(false), which
            // does nothing unless the map is shown.
            Message msg = mHandler.obtainMessage();
            msg.what = PUSH_WEBVIEWTOP;
            mHandler.sendMessage(msg);
            return setJson(method);
        }

        public String getCachedData(String method, String _key) {
            // 读取缓存的回调数据，读取后清除
            String retData = jsCachedData.get(_key);
            // A missing entry gives empty data and status -1, so fetching an unknown key or one
            // already read returns status -1 with "". Data and status are removed right after the
            // reply is built, so each result can be read only once.
            if( retData == null )
            {
                retData = "";
            }
            int status = -1;
            if( jsCachedStatus.containsKey(_key) )
            {
                status = jsCachedStatus.get(_key);
            }
            String json = setJson(status, method, _key, retData);
            jsCachedData.remove(_key);
            jsCachedStatus.remove(_key);
            return json;
        }

        public String setLastAddressSave(String method, String save_str) throws UnsupportedEncodingException {
            save_str = URLDecoder.decode(save_str, "UTF-8");
            // Keys match case-sensitively, unknown keys are ignored, and fields whose keys are
            // absent stay unset on the LastAddressInfo. Because makeParams cuts values at '&' and
            // at a second '=', an address containing either is truncated.
            Map<String, String> MyMap = makeParams(save_str);

            LastAddressInfo info = new LastAddressInfo();
            for (Map.Entry<String, String> entry : MyMap.entrySet()) {
                String my_key = entry.getKey();
                String my_value = entry.getValue();
                if (my_key.equals("startAddress"))
                    info.setStartAddress(my_value);
                else if (my_key.equals("startlat"))
                    info.setStartlat(my_value);
                else if (my_key.equals("startlng"))
                    info.setStartlng(my_value);
                else if (my_key.equals("endAddress"))
                    info.setEndAddress(my_value);
                else if (my_key.equals("endlat")) {
                    info.setEndlat(my_value);
                } else if (my_key.equals("endlng")) {
                    info.setEndlng(my_value);
                } else if (my_key.equals("volume")) {
                    info.setVolume(my_value);
                }

            }

            LastAddressStorage.getInstance().saveLastAddressInfo(info);


            return setJson(method);


        }

        public String showToast(String method, String message) throws UnsupportedEncodingException {
            message = URLDecoder.decode(message, "UTF-8");
            // message must contain '=' after decoding; only the text between the first and any
            // second '=' is shown.
            String my_str[] = message.split("=");
            SPDUtils.showToast(my_str[1]);
            return setJson(method);
        }

        public String driverHomeIsNew(String method) {
            // Each key in the flag store is compared with its saved value, using "" when the key
            // was never saved; values are trimmed and compared ignoring case. For example flag T2
            // against saved t1 gives "true", and against saved t2 gives "false". Keys found only
            // in the saved store are not reported.
            Map<String, Object> time_new = SPDTimeFlag.getInstance().getAll();
            Map<String, Object> time_save = SPDTimeSave.getInstance().getAll();
            Map<String, String> new_map = new HashMap<String, String>();

            for (Map.Entry<String, Object> my : time_new.entrySet()) {
                String new_time = my.getValue().toString().trim();
                String saveTime = "";
                String keystr = my.getKey();

                if (time_save.containsKey(keystr)) {
                    saveTime = time_save.get(keystr).toString().trim();
                }

                if (!saveTime.equalsIgnoreCase(new_time)) {
                    new_map.put(keystr, "true");
                } else {
                    new_map.put(keystr, "false");
                }

            }


            // This uses the map overload, so uid and status come out as strings in this reply.
            return setJson(method, new_map);

        }


        @JavascriptInterface
        public String appCall(String method, String parameter) throws UnsupportedEncodingException {
            // Names match ignoring case after trimming, and the first matching branch wins. An
            // unknown name returns "" instead of JSON.
            method = method.trim();


            if (method.equalsIgnoreCase("getLoginInfo")) {
                return getLoginInfo("getLoginInfo");
            } else if (method.equalsIgnoreCase("goLogin")) {
                return goLogin("goLogin");
            } else if (method.equalsIgnoreCase("goBack")) {
                return goBack("goBack");
            } else if (method.equalsIgnoreCase("showLoading")) {
                return showLoading("showLoading");
            } else if (method.equalsIgnoreCase("hideLoading")) {
                return hideLoading("hideLoading");
            } else if (method.equalsIgnoreCase("currentAddress")) {
                // Several page-side names differ from the Java methods they reach, e.g.
                // currentAddress, goOrderDetail, driverIsOrNew and savedLastAddress.
                return getCurrentAddress("currentAddress");
            } else if (method.equalsIgnoreCase("goRoutePlanActivity")) {
                return goRoutePlanActivity("goRoutePlanActivity");
            } else if (method.equalsIgnoreCase("goOrderDetail")) {
                return goOrderDetailActivity("goOrderDetail", parameter);
            } else if (method.equalsIgnoreCase("driverIsOrNew")) {
                return driverHomeIsNew("driverIsOrNew");
            } else if (method.equalsIgnoreCase("setDriverIsOrNewValue")) {
                return setDriverHomeIsNewValue("setDriverIsOrNewValue", parameter);
            } else if (method.equalsIgnoreCase("showToast")) {
                return showToast("showToast", parameter);
            } else if (method.equalsIgnoreCase("savedLastAddress")) {
                return setLastAddressSave("savedLastAddress", parameter);
            } else if (method.equalsIgnoreCase("clearLastAddress")) {
                return clearLastAddress("clearLastAddress");
            } else if (method.equalsIgnoreCase("getLastAddress")) {
                return getLastAddress("getLastAddress");
            } else if (method.equalsIgnoreCase("setTitle")) {
                return setMyTitle("setTitle", parameter);
            } else if (method.equalsIgnoreCase("setMenu")) {
                return setMyMenu("setMenu", parameter);
            } else if (method.equalsIgnoreCase("getNetStatus")) {
                return getNetStatus("getNetStatus");
            } else if (method.equalsIgnoreCase("getNetStatus")) {
                return getNetStatus("getNetStatus");
            } else if (method.equalsIgnoreCase("getCachedData")) {
                return getCachedData("getCachedData", parameter);
            }
            else if( method.equalsIgnoreCase("getMapShow")){
            	return getMapSHow("getMapShow",parameter);
            } 
            else if( method.equalsIgnoreCase("setMapDestory")){
            	return setMapDestory("setMapDestory");
            }
            
            else if (method.equalsIgnoreCase("showPopWindow")) {
                return showPopWindow("showPopWindow", parameter);
            } else if (method.equalsIgnoreCase("pushWebView")) {
                return pushWebView("pushWebView");
            } else if (method.equalsIgnoreCase("backMethodExist")) {
                // These two branches echo the caller's trimmed method string in its original case,
                // while the branches above reply with a fixed spelling.
                return backMethodExist(method);
            } else if (method.equalsIgnoreCase("goHome")) {
                return goHome(method);
            }

            return "";
        }


        @JavascriptInterface
        public void post(String url, String method, String postParam) throws UnsupportedEncodingException {

            // post returns nothing; the response arrives later through callJS. postParam comes
            // URL-encoded as a query string, and handleMessage splits it with makeParams.
            postParam = URLDecoder.decode(postParam, "UTF-8");

            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();

            bundle.putString("url", url);
            bundle.putString("method", method);
            bundle.putString("params", postParam);

            msg.what = MSG_POST;
            msg.setData(bundle);
            mHandler.sendMessage(msg);

        }


        @JavascriptInterface
        public void get(String url, String method) {

            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();

            bundle.putString("url", url);
            bundle.putString("method", method);

            msg.what = MSG_GET;
            msg.setData(bundle);
            mHandler.sendMessage(msg);

        }

        @JavascriptInterface
        public void getAddress(String method, String content) throws UnsupportedEncodingException {
            // content is URL-encoded "key=text", and the text after the first '=' becomes the
            // search keyword. method names the cache entry that the POI result is later stored
            // under.
            String content_coder = URLDecoder.decode(content, "UTF-8");
            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("content", content_coder.split("=")[1]);
            bundle.putString("method", method);

            msg.what = MSG_ADDRESS;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

        /**
         * JS告知其返回方法存在，返回键交由JS处理
         *
         * @param method
         */

        public String backMethodExist(String method) {

            // Calls here are expected in reply to SPD.androidCheckBackMethod, which onPageFinished
            // issues. After that, pageBack hands the back key to SPD.back() until the next page
            // load clears the flag.
            SPDWebView.this.useJSBack = true;
            return setJson(method);
        }

        /**
         * Every plain reply carries method, uid and status 1; uid is read from the stored login
         * user on each call.
         */
        public String setJson(String method) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("method", method);
            long uid = LoginUserPreference.getInstance().getLoginUser().getUid();
            map.put("uid", uid);
            map.put("status", 1);
            Gson gs = new Gson();
            return gs.toJson(map);
        }


        public String setJson(String method, String name, Object object) {
            return setJson(1, method, name, object);
        }

        /**
         * status lets getCachedData report -1 for misses and failures. The payload is put last
         * under name, so a name of "method", "uid" or "status" would overwrite that entry.
         */
        public String setJson(int status, String method, String name, Object object) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("method", method);
            long uid = LoginUserPreference.getInstance().getLoginUser().getUid();
            map.put("uid", uid);
            map.put("status", status);
            map.put(name, object);
            Gson gs = new Gson();
            return gs.toJson(map);
        }


        public String setJson(String method, Map<String, String> parameter) {
            // This writes into the caller's map itself, adding method, uid and status as strings,
            // e.g. "status":"1", whereas the other overloads produce numbers.
            parameter.put("method", method);
            parameter.put("uid", "" + LoginUserPreference.getInstance().getLoginUser().getUid());
            parameter.put("status", "1");
            Gson gs = new Gson();
            return gs.toJson(parameter);
        }


    }

    private BaiduMap mBaidumap;
    /**
     * Message codes posted to mHandler. The values of MSG_POST and MSG_GET also appear as the
     * strings "1004" and "1005" in the bundle's "what" entry, which tells handleMessage whether a
     * response came from a POST or a GET.
     */
    private static final int MSG_BACK = 1003;
    private static final int MSG_POST = 1004;
    private static final int MSG_GET = 1005;
    private static final int MSG_ADDRESS = 1006;
    private static final int MSG_ADDRESS_RESULT = 1007;
    private static final int MSG_SRT_TITLE = 1008;
    private static final int MSG_LOAD_FAIL = 1009;
    private static final int MSG_LOAD = 1002;
    private static final int MSG_MAP_DESTORY = 1010;
    private static final int MSG_MAP_SHOW = 1011;
    private static final int MSG_SHOW_POPWINDOW = 1012;
    private static final int PUSH_WEBVIEWTOP = 1013;

    private PoiSearch mPoiSearch;
    /**
     * Kept so resetWebview can end a running slide-down before sliding back; toBottom assigns it
     * before setting isMapShow to true, so it is set whenever the map is shown.
     */
    ObjectAnimator yBottom;


    /**
     * UIDs for which init turns on WebView content debugging even in non-debuggable builds, on
     * KitKat and newer.
     */
    private static List<Long> DEV_UIDS = Arrays.asList(101L, 108L, 1520L, 5309L, 6073L, 5397L, 6134L, 1447L);


    /**
     * Parent height captured when the map is first created. The map takes 2/5 of it and the web
     * container 3/5, e.g. 1000 px gives 400 and 600. It is static, so the value is shared by all
     * instances.
     */
    private static int height;
    /**
     * -100 marks a value not yet captured. The first toBottom or toTop stores the container's
     * translationY here, and every later slide starts from that stored value, even in later
     * instances of the activity.
     */
    private static float webviewTop1 = -100;
    private static float webviewTop2 = -100;

    ArrayList<String> url_list;
    /**
     * Last map payload parsed for MSG_MAP_SHOW; addMarker reads poi addresses from the entity it
     * receives.
     */
    private entityH5 entityH5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new activity starts outside map mode and with empty JS result caches.
        isMapShow = false;
        jsCachedData.clear();
        jsCachedStatus.clear();
        // requestWindowFeature has to come before setContentView, or the platform rejects it; the
        // custom title layout is set afterwards.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.webview_activity);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        // Views must be injected before initPoiSeach and init, since init configures mWebView and
        // the last line uses mTvMemu.
        ButterKnife.inject(this);
        initPoiSeach();
        init();
        mTvMemu.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume, which runs next, load the page named in the new
        // extras.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A map kept from earlier is resumed; with no map, the map-mode flag is cleared so a later
        // toBottom can run.
        if (this.mMapView != null) {
            this.mMapView.onResume();
        } else {
            isMapShow = false;
        }

        // The page is rebuilt from the extras on every resume: pageName becomes the hash route and
        // params its query, e.g. pageName orderList with params id=3 gives
        // index.html?uid=..&city=..&v=..&a=b#orderList?id=3. With no extras, the driver is sent
        // home and this page closes.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            HomeActivity.actionHomeActivity(this);
            finish();
        } else {
            String pageName = bundle.getString("pageName");
            String params = bundle.getString("params");
            StringBuffer url = new StringBuffer();
            url.append("file:///android_asset/html/index.html");
            LoginUser user = LoginUserPreference.getInstance().getLoginUser();
            url.append("?uid=").append(user.getUid())
                    .append("&city=").append(user.getCity())
                    .append("&v=").append(SPDConfigPreference.getInstance().getH5Version())
                    .append("&a=b")
                    .append("#").append(pageName).append("?").append(params);
            SPDLog.d(TAG, url.toString());
            mWebView.loadUrl(url.toString());
        }
    }

    /**
     * Must run after showMap has created mMapView. Route search results return through
     * MyOnGetRoutePlanResultListener to actionDrivingRoute on this activity.
     */
    public void initMap() {
        this.mBaidumap = this.mMapView.getMap();
        this.mMapView.removeViewAt(1);

        //隐藏缩放控件
        this.mMapView.showZoomControls(false);
        //隐藏比例尺显示
        this.mMapView.showScaleControl(false);
        //设置最大级别和最小级别
        this.mBaidumap.setMaxAndMinZoomLevel(3f, 18f);
        //实例化检索类
        this.mSearch = RoutePlanSearch.newInstance();
        this.myOnGetRoutePlanResultListener = new MyOnGetRoutePlanResultListener(this);
        this.mSearch.setOnGetRoutePlanResultListener(this.myOnGetRoutePlanResultListener);

        // Tapping empty map closes an open info window; POI taps are not consumed, because the
        // handler returns false.
        this.mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //点击地图隐藏弹窗
                mBaidumap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        // listMarker is filled by addMarker in the same order as the poi list, so a marker's index
        // is also its poi index.
        this.listMarker = new ArrayList<Marker>();
    }

    /**
     * Tears down the map side: it hides the map and the toggle, destroys both searches and the
     * MapView, and, if map mode was on, slides the container back up using the shorter 200 ms
     * animation. mPoiSearch is nulled so searchAddress recreates it. Called for MSG_MAP_DESTORY,
     * before WebView history back, and in onDestroy.
     */
    private void resetWebview() {
        this.mBtnShow.setVisibility(View.GONE);
        this.mLlMap.setVisibility(View.GONE);

        if (this.mSearch != null) {
            this.mSearch.destroy();
        }
        if (this.mPoiSearch != null) {
            this.mPoiSearch.destroy();
            this.mPoiSearch = null;
        }

        if (this.mMapView != null) {
            this.mMapView.onDestroy();
            this.mMapView = null;
            if (isMapShow) {
                // Ending the slide-down first moves the container to its final position, so the
                // slide-up starts from a settled state.
                if (yBottom.isRunning()) {
                    yBottom.end();
                }

                toTop(true);
            }
        }


    }

    /**
     * The first poi becomes the route start, the last the end, and those between become pass-by
     * nodes; 4 pois give start, two pass-bys and end. A single poi only sets start, so
     * searchProcess gets a null end and shows the data-error toast, while markers are still added.
     */
    public void addMarker(entityH5 entityH5) {

        PlanNode start = null;
        PlanNode end = null;
        List<LatLng> passLatLng = new ArrayList<LatLng>();
        List<PlanNode> pass = new ArrayList<PlanNode>();
        int size = entityH5.pois.size();
        for (int i = 0; i < size; i++) {
            entityH5.PoiEntity entity = entityH5.pois.get(i);

            LatLng latLng = Common.parserLatLog(entity.poi);
            if (i == 0) {
                start = PlanNode.withLocation(latLng);
            } else if (i == size - 1) {
                end = PlanNode.withLocation(latLng);
            } else {
                pass.add(PlanNode.withLocation(latLng));
            }
            passLatLng.add(latLng);
        }
        // searchProcess clears the map, so it has to run before the markers are added, or the new
        // markers would be wiped.
        searchProcess(start, pass, end);

        for (int i = 0; i < passLatLng.size(); i++) {
            final entityH5.PoiEntity poiEntity = entityH5.pois.get(i);
            BitmapDescriptor bitmap;
            // type 1 gets the take icon, and every other type gets the send icon.
            if (poiEntity.type == 1) {
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_take);
            } else {
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_send);
            }
            OverlayOptions mOverlayOptions = new MarkerOptions().position(passLatLng.get(i)).icon(bitmap);
            this.listMarker.add((Marker) this.mBaidumap.addOverlay(mOverlayOptions));
        }

        // The handler finds the tapped marker by identity in listMarker, centres on the poi at
        // that index and shows its address. It returns false so the map's default marker handling
        // still runs.
        this.mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                int listMarkersize = listMarker.size();
                if (listMarker.size() > 0) {
                    for (int i = 0; i < listMarkersize; i++) {
                        Marker myMarker = listMarker.get(i);
                        if (marker == myMarker) {
                            LatLng latLng = passLatLng.get(i);
                            MapStatusUpdate mapStatusUp = MapStatusUpdateFactory.newLatLng(latLng);
                            mBaidumap.animateMapStatus(mapStatusUp);
                            showPopup(latLng, entityH5.pois.get(i).address);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * The MapView is created only on the first call; later calls reuse it and just add new markers
     * and a route. The map's height is fixed from the parent height at creation, e.g. 1000 px
     * gives a 400 px map.
     */
    public void showMap(entityH5 myEntity) {

        this.mLlMap.setVisibility(View.VISIBLE);
        this.mBtnShow.setVisibility(View.VISIBLE);
        if (this.mMapView == null) {
            // The height is read here, before the map is added, and also sets how far toTop and
            // toBottom slide the container.
            height = this.mLiParent.getHeight();
            this.mLlMap.removeAllViews();
            this.mMapView = new MapView(this, new BaiduMapOptions());
            ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height * 2 / 5);
            this.mMapView.setLayoutParams(linearParams);
            this.mLlMap.addView(this.mMapView);
            initMap();
        }

        addMarker(myEntity);
        toBottom();

    }


    /**
     * A search needs both start and end, while pass may be empty. The route result arrives
     * asynchronously in actionDrivingRoute.
     */
    public void searchProcess(PlanNode start, List<PlanNode> pass, PlanNode end) {
        if (this.mBaidumap != null) {
            this.mBaidumap.clear();
        }
        if (this.mSearch != null && start != null && end != null) {
            this.mSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(start).passBy(pass).to(end));
        } else {
            SPDUtils.showToast(R.string.data_error);
        }

    }

    /**
     * The payload is not passed to the page inline. The page receives only status, method and
     * isPost, and the result stays in the caches until getCachedData reads it. A second result for
     * the same method arriving before that read replaces the first.
     */
    private void callJS(int status, String method, String resultJson, int isPost) {
        // cache data
        jsCachedData.put(method, resultJson);
        jsCachedStatus.put(method, status);
        // The third argument to jsCallback is always an empty string; the data itself sits in the
        // caches.
        mWebView.loadUrl("javascript:SPD_APP.jsCallback('" + status + "','" + method + "', '', " + isPost + " )");


    }

    /**
     * 接受消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The codes below run only when the base handler did not take the message. The method
        // returns true for a code handled here and false in every other case.
        if (!super.handleMessage(msg)) {

            if (msg.what == MSG_BACK) {
                finish();
                return true;
            } else if (msg.what == MSG_LOAD_FAIL) {
                Bundle bundle = msg.getData();
                String method = bundle.getString("method");
                String resultJson = bundle.getString("response");
                int isPost = 1;
                if ((resultJson == null) || (resultJson.length() == 0)) resultJson = "";
                if (bundle.containsKey("what")) {
                    if (bundle.getString("what").equals("1005")) {
                        isPost = 0;
                    }
                }
                callJS(-1, method, resultJson, isPost);


                return true;
            } else if (msg.what == MSG_LOAD) {
                Bundle bundle = msg.getData();
                String method = bundle.getString("method");
                String resultJson = bundle.getString("response");

                int isPost = 1;

                if ((resultJson == null) || (resultJson.length() == 0)) resultJson = "";
                if (bundle.containsKey("what")) {
                    if (bundle.getString("what").equals("1005")) {
                        isPost = 0;
                    }
                }
                callJS(1, method, resultJson, isPost);
                return true;
            } else if (msg.what == MSG_POST) {
                Bundle bundle = msg.getData();
                String url = bundle.getString("url");
                final String method = bundle.getString("method");
                // URLs that do not start with http: are treated as paths under the fixed API base.
                if (url.startsWith("http:") == false) {
                    url = "http://api.driverapp.example/driver/" + url;
                }
                Map<String, String> params = makeParams(bundle.getString("params"));

                // Both listeners post back to mHandler instead of calling callJS themselves, so
                // caching and the WebView call always happen in handleMessage.
                SPDResponse.JsonSuccess jsonSuccessListener = new SPDResponse.JsonSuccess() {

                    @Override
                    public void listener(String response) {
                        Message msg = mHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        bundle.putString("method", method);
                        bundle.putString("what", "1004");
                        msg.what = MSG_LOAD;
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);

                    }
                };

                SPDResponse.Failed failedListener = new SPDResponse.Failed() {

                    @Override
                    public void listener(List<Integer> errorCodes, List<String> msgs) {
                        Message msg = mHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        Map<String, Object> errorString = new HashMap<String, Object>();
                        // Only the first error message and code are passed on, as
                        // {"msgs":...,"errorCode":...}.
                        errorString.put("msgs", msgs.get(0));
                        errorString.put("errorCode", errorCodes.get(0));
                        Gson gson = new Gson();
                        bundle.putString("response", gson.toJson(errorString));
                        bundle.putString("method", method);
                        bundle.putString("what", "1004");
                        msg.what = MSG_LOAD_FAIL;
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                };

                SPDRequest.postNoLoading(url, params, String.class, jsonSuccessListener, failedListener);
                return true;
            } else if (msg.what == MSG_GET) {
                Bundle bundle = msg.getData();
                String url = bundle.getString("url");
                bundle.getString("path");
                final String method = bundle.getString("method");
                // A GET error reports only the response text under "msgs", with no error code.
                SPDResource.get(url, new SPDResource.CallBack() {
                    @Override
                    public void get(String response) {
                        Message msg = mHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        bundle.putString("method", method);
                        bundle.putString("what", "1005");
                        msg.what = MSG_LOAD;
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);

                    }
                }, new SPDResource.ErrorBack() {

                    @Override
                    public void get(String response) {
                        Message msg = mHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        Map<String, Object> errorString = new HashMap<String, Object>();
                        errorString.put("msgs", response);
                        Gson gson = new Gson();
                        bundle.putString("response", gson.toJson(errorString));
                        bundle.putString("method", method);
                        bundle.putString("what", "1004");
                        msg.what = MSG_LOAD_FAIL;
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);

                    }
                });
                return true;
            } else if (msg.what == MSG_ADDRESS) {
                Bundle bundle = msg.getData();
                String address = bundle.getString("content");
                // The method name is kept in a field because onGetPoiResult receives no context
                // from the search and reads it from there.
                this.method = bundle.getString("method");
                searchAddress(address);
                return true;
            } else if (msg.what == MSG_SRT_TITLE) {
                Bundle bundle = msg.getData();
                this.method = bundle.getString("method");
                // setTitle changes the header title. Any other method name, in practice setMenu,
                // changes the menu text, and a title of "0" blanks it.
                if (this.method.equals("setTitle")) {
                    this.mTitle.setText(bundle.getString("title"));

                } else {
                    if (bundle.getString("title").equals("0")) {
                        this.mTvMemu.setText(bundle.getString(""));
                    } else {
                        this.mTvMemu.setText(bundle.getString("title"));
                    }
                }
                return true;
            }

            //显示地图
            else if (msg.what == MSG_MAP_SHOW) {
                Bundle bundle = msg.getData();
                String paramter = bundle.getString("parameter");

                Gson gson = new Gson();
                // The parameter JSON has the entityH5 shape
                // {"pois":[{"poi":...,"address":...,"type":...}]}.
                entityH5 = gson.fromJson(paramter, entityH5.class);
                showMap(entityH5);
                return true;
            } else if (msg.what == MSG_MAP_DESTORY) {

                resetWebview();
                return true;
            } else if (msg.what == MSG_SHOW_POPWINDOW) {
                Bundle bundle = msg.getData();
                String content = bundle.getString("show_content");
                // The poi value is parsed before the map check, but the map is centred and the
                // popup shown only when both map objects exist.
                Map<String, String> my_parse = makeParams(content);
                LatLng latLng = Common.parserLatLog(my_parse.get("poi"));
                String infomesg = my_parse.get("content");
                MapStatusUpdate mapStatsUpde = MapStatusUpdateFactory.newLatLng(latLng);
                if (this.mMapView != null && this.mBaidumap != null) {
                    this.mBaidumap.animateMapStatus(mapStatsUpde);
                    showPopup(latLng, infomesg);
                }
                return true;
            } else if (msg.what == PUSH_WEBVIEWTOP) {
                toTop(false);
                return true;
            }
        }


        return false;
    }

    /**
     * 输出文件
     *
     * @param filePath
     * @param text
     */
    public void saveFile(String filePath, String text) {
        FileUtil.writeFile(filePath, text);

    }

    /**
     * 在司机所在城市检索地址
     *
     * @param address
     */
    public void searchAddress(String address) {
        // A trailing 市 is dropped from the city name used for the search. mPoiSearch may have been
        // destroyed by resetWebview, so it is recreated here. Only the first page of up to 20
        // results is requested.
        String city = LoginUserPreference.getInstance().getLoginUser().getCityName();
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }

        if (this.mPoiSearch == null) {
            initPoiSeach();
        }
        this.mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword(address).pageCapacity(20)
                .pageNum(0));
    }

    /**
     * 查询地址结果，回传给js
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        // Results are filtered against the driver's full city name, not the trimmed name used for
        // the search.
        String driverCity = LoginUserPreference.getInstance().getLoginUser().getCityName();
        String str = "";
        // A null or not-found result shows a toast and sends the error text; other errors send the
        // text without a toast. Either way the text is cached with status 1 through MSG_LOAD.
        if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                ArrayList<AddressInfo> poiList = new ArrayList<AddressInfo>();
                poiList.clear();
                for (PoiInfo poiInfo : result.getAllPoi()) {
                    String city = poiInfo.city;

                    // Only POIs in the driver's city that have coordinates are kept; if none are
                    // kept, the response stays "".
                    if (city.equals(driverCity)) {
                        if (poiInfo.location != null) {
                            AddressInfo tempAddressInfo = new AddressInfo();
                            tempAddressInfo.setAddress(poiInfo.address);
                            tempAddressInfo.setName(poiInfo.name);
                            tempAddressInfo.setLat(poiInfo.location.latitude);
                            tempAddressInfo.setLng(poiInfo.location.longitude);
                            poiList.add(tempAddressInfo);
                        }
                    }
                    if (poiList.size() > 0) {
                        Gson entity_gS = new Gson();
                        str = entity_gS.toJson(poiList);
                    }
                }
            } else {
                str = getResources().getString(R.string.error_search_address);

            }
        } else {
            SPDUtils.showToast(R.string.error_search_address);
            str = getResources().getString(R.string.error_search_address);
        }
        SPDLog.i(TAG, "00001=" + str);
        Message msg = this.mHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("response", str);
        // The bundle has no what entry, so callJS reports isPost 1 for address results.
        bundle.putString("method", this.method);
        msg.what = MSG_LOAD;
        msg.setData(bundle);
        this.mHandler.sendMessage(msg);


    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    /**
     * A null result or any error shows a toast and returns. Otherwise the first route line is
     * drawn with red lines and sky icons and zoomed to fit, and the overlay replaces the marker
     * click listener that addMarker installed.
     */
    @Override
    public void actionDrivingRoute(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            SPDUtils.showToast(R.string.search_error);
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(this.mBaidumap);
            overlay.setEndIconId(R.drawable.sky);
            overlay.setLineColorId(getResources().getColor(R.color.red));
            overlay.setStartIconId(R.drawable.sky);
            this.mBaidumap.setOnMarkerClickListener(overlay);
            overlay.setData(drivingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    /**
     * Results of searches started by searchAddress return to onGetPoiResult on this activity.
     */
    private void initPoiSeach() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }


    /**
     * Runs once from onCreate, so the settings and the bridge are in place before onResume loads
     * the page. Caching is off, so bundled pages are reread on every load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        url_list = new ArrayList<String>();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setSaveFormData(true);

        //开启本地DOM存储
        webSettings.setDomStorageEnabled(true);


        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.setWebViewClient(new EmbeddedWebiewClient());

        // The bridge object is registered here, and each page loaded into this WebView reaches it
        // under this name.
        mWebView.addJavascriptInterface(new JavaScriptObject(SPDWebView.this), "galvavikDriverJSObj");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.requestFocusFromTouch();
        mWebView.requestFocus();
        mWebView.setVisibility(View.VISIBLE);


        long uid = LoginUserPreference.getInstance().getLoginUser().getUid();

        // On API 18 and newer, images are held back until onPageFinished turns automatic loading
        // on; older versions load them at once.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Content debugging is switched on only for listed uids or debuggable builds.
            boolean debugFlag = DEV_UIDS.contains(uid) || (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if (debugFlag) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }


    }


    /**
     * The view injector wires these four ids to this method. Menu taps pass the menu text to the
     * page's registerInfo, and the error layer retries through SPD.reload() and hides itself.
     */
    @OnClick({R.id.lin_back, R.id.tv_memu, R.id.ll_net_error, R.id.btn_show})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                pageBack();
                break;
            case R.id.tv_memu:
                String menu = this.mTvMemu.getText().toString();
                this.mWebView.loadUrl("javascript:SPD.Header.registerInfo('" + menu + "')");
                break;
            case R.id.btn_show:
                // The toggle switches layouts based on isMapShow: up when the map is shown, down
                // otherwise.
                if (this.isMapShow) {
                    toTop(false);
                } else {
                    toBottom();
                }
                break;
            case R.id.ll_net_error:
                mWebView.loadUrl("javascript:SPD.reload()");
                mLlNetError.setVisibility(View.GONE);
                break;
        }

    }


    /**
     * Slides the container up by 2/5 of the parent height and restores it to full height; it does
     * nothing unless the map is shown. isDestory selects 200 ms instead of 500 ms. For example,
     * with height 1000 and a captured top of 0, y moves from 0 to -400.
     */
    private void toTop(boolean isDestory) {
        if (isMapShow) {
            if (webviewTop2 == -100) {
                webviewTop2 = this.mFlWebview.getTranslationY();
            }
            ObjectAnimator yTop = ObjectAnimator.ofFloat(mFlWebview, "y", webviewTop2, webviewTop2 - height * 2 / 5);
            if (isDestory)
                yTop.setDuration(200);
            else
                yTop.setDuration(500);
            yTop.addListener(new Animator.AnimatorListener() {

                // The toggle and the parent are disabled while the slide runs and re-enabled on
                // end or cancel, so no second slide can start midway.
                @Override
                public void onAnimationStart(Animator arg0) {
                    mBtnShow.setEnabled(false);
                    mLiParent.setEnabled(false);
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    mBtnShow.setEnabled(true);
                    mLiParent.setEnabled(true);

                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                    mBtnShow.setEnabled(true);
                    mLiParent.setEnabled(true);


                }
            });
            yTop.start();
            // Height and isMapShow change at once, not when the animation ends; the page's scroll
            // view is then refreshed for its new size.
            ViewGroup.LayoutParams linearParams = mFlWebview.getLayoutParams();
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mFlWebview.setLayoutParams(linearParams);
            isMapShow = false;
            this.mWebView.loadUrl("javascript:SPD._scrollCache['taskDetails_view'].refresh()");
            mBtnShow.setImageResource(R.drawable.xia);

        }
    }


    /**
     * Mirrors toTop: slides down by 2/5 of the height from the captured top and shrinks the
     * container to 3/5. Integer maths rounds down, so height 1001 gives a 400 px slide and a 600
     * px container.
     */
    private void toBottom() {
        if (!isMapShow) {
            if (webviewTop1 == -100) {
                webviewTop1 = mFlWebview.getTranslationY();
            }
            yBottom = ObjectAnimator.ofFloat(mFlWebview, "y", webviewTop1, webviewTop1 + height * 2 / 5);
            yBottom.setDuration(500);
            yBottom.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                    mBtnShow.setEnabled(false);
                    mLiParent.setEnabled(false);
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    mBtnShow.setEnabled(true);
                    mLiParent.setEnabled(true);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                    mBtnShow.setEnabled(true);
                    mLiParent.setEnabled(true);
                }
            });
            yBottom.start();

            ViewGroup.LayoutParams linearParams = mFlWebview.getLayoutParams();
            linearParams.height = height * 3 / 5;
            mFlWebview.setLayoutParams(linearParams);
            isMapShow = true;
            this.mWebView.loadUrl("javascript:SPD._scrollCache['taskDetails_view'].refresh()");
            mBtnShow.setImageResource(R.drawable.shang);
        }
    }

    @Override
    public void onBackPressed() {
        pageBack();
    }

    /**
     * Back goes to the page's own handler when it has registered one. Otherwise it steps back in
     * WebView history after tearing down the map, and with no history the activity closes.
     */
    private void pageBack() {
        if (this.useJSBack) {
            mWebView.loadUrl("javascript:SPD.back()");
        } else {
            if (mWebView.canGoBack()) {
                resetWebview();
                mWebView.goBack();
            } else {
                finish();
            }
        }

    }

    /**
     * 转换参数
     *
     * @param params
     */
    private Map<String, String> makeParams(String params) {
        // Splits on & and then on =, keeping the first two parts. Pieces without a value are
        // skipped, a later duplicate key overwrites the earlier one, and nothing is decoded here.
        // For example "a=1&b&c=2=3&a=4&d=" gives {a=4, c=2}.
        Map<String, String> map = new HashMap<String, String>();
        if (params == null || params.isEmpty()) return map;
        String[] strParame = params.split("&");
        int strParame_lenth = strParame.length;
        for (int i = 0; i < strParame_lenth; i++) {
            String[] str_key_value = strParame[i].split("=");
            if (str_key_value.length >= 2) {
                map.put(str_key_value[0], str_key_value[1]);
            }
        }
        return map;
    }


    /**
     * Results of asynchronous bridge calls, keyed by method name: callJS writes them,
     * getCachedData reads and removes them, and onCreate clears them.
     */
    private Map<String, String> jsCachedData = new HashMap<String, String>();
    private Map<String, Integer> jsCachedStatus = new HashMap<String, Integer>();


    @Override
    protected void onPause() {
        super.onPause();
        if (this.mMapView != null) {
            // The MapView is paused with the activity, and onResume resumes it.
            this.mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The map and searches are torn down before the base class finishes destruction.
        resetWebview();
        mWebView.removeAllViews();
        super.onDestroy();
    }

    /**
     * True while the layout is in map mode. Only toBottom sets it; toTop, onCreate and onResume
     * without a map clear it.
     */
    private boolean isMapShow = false;
    /**
     * Set by backMethodExist. Cleared on every page finish, on a page start without network and on
     * a load error.
     */
    private boolean useJSBack = false;

    /**
     * Builds the info window from popup_view with the time and corner hidden and the message in
     * the volume text, offset by pop_show. It then calls toBottom, which does nothing if the map
     * is already shown.
     */
    private void showPopup(LatLng latLng, String message) {
        //在地图上显示信息弹窗
        View view = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
        TextView mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mTvTime.setVisibility(View.GONE);
        TextView mTvVolume = (TextView) view.findViewById(R.id.tv_cargo_volume);
        view.findViewById(R.id.iv_corner).setVisibility(View.GONE);
        mTvVolume.setText(message);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        InfoWindow mInfoWindow = new InfoWindow(descriptor, latLng, (int)getResources().getDimension(R.dimen.pop_show), null);
        this.mBaidumap.showInfoWindow(mInfoWindow);
        toBottom();
    }


    private class EmbeddedWebiewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // true means the WebView does not load the url itself; only a null url falls back to
            // default handling.
            boolean ret = true;

            if (url == null)
                ret = false;
            else {
                // A url containing tel: anywhere goes to the dialer helper. Bundled asset pages
                // are loaded in this WebView.
                if (url.indexOf("tel:") >= 0) {
                    Common.call(SPDWebView.this, url);
                } else if (url.startsWith("file:///android_asset/")) {
                    view.loadUrl(url);
                } else {
                    // Other sites open in the browser, away from the page bridge.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }

            return ret;
        }

        @Override
        public void onPageFinished(WebView wv, String url) {
            // Restores the image loading that init held back.
            if (mWebView.getSettings().getLoadsImagesAutomatically() == false) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }

            // The back flag is cleared for the new page, and the page is then asked whether it has
            // a back handler; a backMethodExist call sets the flag again.
            SPDWebView.this.useJSBack = false;

            mWebView.loadUrl("javascript:SPD.androidCheckBackMethod()");
        }

        @Override
        public void onPageStarted(WebView wv, String url, Bitmap favicon) {
            // The error layer appears on page start only when the device is offline; an online
            // start leaves it as it is.
            if (!Common.checkNetWorkState()) {
                SPDWebView.this.useJSBack = false;
                mLlNetError.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView wv, int errorCode, String description, String failingUrl) {
            super.onReceivedError(wv, errorCode, description, failingUrl);
            // Any load error shows the retry layer and gives the back key back to native handling.
            SPDWebView.this.useJSBack = false;
            mLlNetError.setVisibility(View.VISIBLE);

        }

        // 证书校验失败时不继续加载
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {
            handler.cancel();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    /**
     * Gson target for the map JSON. poi is a coordinate string read by Common.parserLatLog, and a
     * type of 1 picks the take icon.
     */
    class entityH5 {
        public List<PoiEntity> pois;

        public class PoiEntity {
            public String poi;
            public String address;
            public int type;
        }
    }


    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.web_view)
    WebView mWebView;
    @InjectView(R.id.ll_net_error)
    LinearLayout mLlNetError;
    /**
     * Method name of the pending address search, read by onGetPoiResult; MSG_SRT_TITLE also writes
     * it.
     */
    String method;
    @InjectView(R.id.lin_back)
    LinearLayout mLinBack;
    @InjectView(R.id.tv_memu)
    TextView mTvMemu;
    @InjectView(R.id.ll_parent)
    LinearLayout mLiParent;
    /**
     * Created by showMap rather than injected; null means no map, and resetWebview sets it back to
     * null.
     */
    MapView mMapView;
    @InjectView(R.id.ll_map)
    LinearLayout mLlMap;
    @InjectView(R.id.btn_show)
    ImageView mBtnShow;
    @InjectView(R.id.ll_webview)
    LinearLayout mFlWebview;
    private OverlayOptions mOverlayOptions;
    private Marker mMarker;
    private RoutePlanSearch mSearch;
    /**
     * Markers added by addMarker, matched by index against the poi list in the marker click
     * handler.
     */
    List<Marker> listMarker;
    private MyOnGetRoutePlanResultListener myOnGetRoutePlanResultListener;

}
