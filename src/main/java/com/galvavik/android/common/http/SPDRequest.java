/*
 * Sends HTTP requests through one shared Volley queue and turns the server's JSON envelope into
 * typed callbacks. init() must run before any request, since get(), post() and postNoLoading()
 * fetch the queue and otherwise fail with an IllegalStateException that their catch blocks only
 * log. Every request carries session fields from the stored login user and config: some go into
 * the URL query string and, for POST, the rest into the form body. Replies go through
 * contentHandle(), which first applies server-pushed state (H5 version, configs, forced upgrade)
 * and then sends the result to the success or failure callback, or posts a bus event. post() also
 * shows a loading dialog through static flags and timers shared by all calls.
 */
package com.galvavik.android.common.http;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.cache.BitmapImageCache;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.galvavik.android.common.AppInitializer;
import com.galvavik.android.common.SPDApplication;
import com.galvavik.android.common.entity.LoginUser;
import com.galvavik.android.common.entity.NewVersion;
import com.galvavik.android.common.event.ApkUpdateEvent;
import com.galvavik.android.common.event.AutoLoginEvent;
import com.galvavik.android.common.event.BusProvider;
import com.galvavik.android.common.event.LogoutEvent;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.android.common.sharepreference.SPDConfigPreference;
import com.galvavik.android.common.sharepreference.SPDTimeFlag;
import com.galvavik.android.common.util.DeviceInfo;
import com.galvavik.android.common.util.FileUtil;
import com.galvavik.android.common.util.SPDUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPDRequest {
    public static final String TAG = SPDRequest.class.getName();
    /**
     * Message passed to failure callbacks whenever Volley reports a transport error, always with
     * code -1.
     */
    private static final String NETWORK_ERROR = "网络异常";
    /**
     * Message passed when the reply lacks a usable result or a failure reply has fewer messages
     * than codes.
     */
    private static final String API_ERROR = "接口异常";

    /**
     * Set only by init() and used by every request method through getRequestQueue().
     */
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;
    /**
     * True from the moment post()'s delayed dialog is shown until a reply listener's hide timer
     * fires; it decides whether a reply must wait for the dialog to close.
     */
    private static boolean isShowingLoading;
    /**
     * Set false when post() starts and true when any loading-aware listener receives a reply, so a
     * pending show timer knows not to open the dialog.
     */
    private static boolean isFinish;
    private static CountDownTimer showLoadingTimer;
    private static CountDownTimer hideLoadingTimer;

    private SPDRequest() {
    }

    /**
     * Builds the queue and an image loader on the same queue; the bitmap cache is cleared here, so
     * images loaded before a repeated init() are dropped.
     */
    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        BitmapImageCache cache = BitmapImageCache.getInstance(null);
        cache.clearCache();
        mImageLoader = new ImageLoader(mRequestQueue, cache);
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

    /**
     * Appends every map entry as "key=value&" after a "?", so the query always ends with "&"; for
     * example {"uid":"7"} makes "host/api?uid=7&". A null value gives "key=", and a value the
     * encoder rejects is appended raw. A null or empty map returns the URL unchanged.
     */
    private static String buildUrl(String url, Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            StringBuffer sbHeader = new StringBuffer();
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value == null) {
                    sbHeader.append(key + "=" + "&");
                } else {
                    try {
                        sbHeader.append(key + "=" + URLEncoder.encode(value, "UTF-8") + "&");
                    } catch (Exception e) {
                        sbHeader.append(key + "=" + value + "&");
                    }
                }
            }
            url = url + "?" + sbHeader.toString();
        }
        return url;
    }

    /**
     * Convenience overload whose network errors are silently ignored, because the four-argument
     * form substitutes a no-op failure callback for null.
     */
    public static void get(final String url, final Map<String, String> headers, final SPDResponse.GetSuccess success) {
        get(url, headers, success, null);
    }

    /**
     * Sends a GET whose session fields travel only in the query string. When the caller passes a
     * map, the uid, city, v, cid and optional gps and locationType entries are written into that
     * same map, so reusing it carries them over. The raw response body goes to the success
     * callback without parsing the JSON envelope.
     */
    public static void get(final String url, final Map<String, String> headers, final SPDResponse.GetSuccess success, final SPDResponse.Failed failed) {
        try {
            SPDResponse.Failed networkFailed = failed;
            if (networkFailed == null) {
                networkFailed = new SPDResponse.Failed() {
                    @Override
                    public void listener(List<Integer> errorCode, List<String> msg) {

                    }
                };
            }

            Map<String, String> header = headers;
            if (header == null) {
                header = new HashMap<>();
            }

            LoginUser user = LoginUserPreference.getInstance().getLoginUser();
            header.put("uid", user.getUid() + "");
            header.put("city", user.getCity() + "");
            header.put("v", SPDConfigPreference.getInstance().getAppVersion());
            header.put("cid", user.getClientId());
            Object gps = SPDConfigPreference.getInstance().get("gps");
            // gps and locationType are added only when they are set and non-empty, so an unknown
            // location leaves the key out instead of sending "gps=".
            if (gps != null && !TextUtils.isEmpty(gps.toString())) {
                header.put("gps", gps.toString());
            }

            Object locationType = SPDConfigPreference.getInstance().get("locationType");
            if (locationType != null && !TextUtils.isEmpty(locationType.toString())) {
                header.put("locationType", locationType.toString());
            }

            RequestQueue queue = getRequestQueue();

            InnerSPDStringRequest req = new InnerSPDStringRequest(
                    buildUrl(url, header),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (success != null) {
                                success.listener(response);
                            }
                        }
                    }, makeGetErrorListener(networkFailed)
            );

            // Caching is disabled so every call reaches the server; the tag is the bare URL
            // without the query string.
            req.setShouldCache(false);
            req.setTag(url);

            queue.add(req);
        } catch (Exception e) {
            SPDLog.e(TAG, "Exception", e);
        }
    }

    /**
     * Every transport error becomes code -1 with the network message, whatever Volley reported.
     */
    private static Response.ErrorListener makeGetErrorListener(final SPDResponse.Failed failed) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (failed != null) {
                    failed.listener(Arrays.asList(-1), Arrays.asList(NETWORK_ERROR));
                }
            }
        };
    }

    /**
     * Loading-dialog POST with no caller failure handler; failures reach a no-op callback.
     */
    public static void post(String url, Map<String, String> params, final Class clz, final SPDResponse.Success success) {
        post(url, params, clz, success, null);
    }

    /**
     * Same request flow as post(), but no dialog timers run and the listeners report replies and
     * errors at once. The full URL with query string is logged at debug level.
     */
    public static void postNoLoading(String url, Map<String, String> params, final Class clz, final SPDResponse.Success success, final SPDResponse.Failed failed) {
        try {
            SPDResponse.Failed networkFailed = failed;
            if (networkFailed == null) {
                networkFailed = new SPDResponse.Failed() {
                    @Override
                    public void listener(List<Integer> errorCode, List<String> msg) {

                    }
                };
            }
            Map<String, String> headers = new HashMap<>();

            // A null params map is replaced so setParameter() always has a body map to write into;
            // a non-null map is filled in place and the caller sees the added keys.
            Map<String, String> p = params;

            if (p == null) {
                p = new HashMap<>();
            }

            setParameter(p, headers);

            RequestQueue queue = getRequestQueue();

            String parseURL = buildUrl(url, headers);
            SPDLog.d("postNoLoading_url", parseURL);
            InnerSPDRequest req = new InnerSPDRequest(
                    Request.Method.POST,
                    parseURL,
                    p,
                    noLoadingMakeSuccessListener(clz, success, networkFailed, parseURL, p),
                    noLoadingMakeErrorListener(networkFailed)
            );

            req.setShouldCache(false);
            req.setTag(url);

            queue.add(req);
        } catch (Exception e) {
            SPDLog.e(TAG, "Exception", e);
        }
    }

    /**
     * Splits session data by destination: user id, city, app version and client id go into
     * headers, which callers turn into the query string, while tokens, location and device info go
     * into the form body. Device info is copied last, so any of its keys overwrites a body entry
     * already in params. Requires a stored login user; if it is null the call throws and the
     * calling request method logs the exception and sends nothing.
     */
    public static void setParameter(Map<String, String> params, Map<String, String> headers) {
        LoginUser user = LoginUserPreference.getInstance().getLoginUser();
        headers.put("uid", user.getUid() + "");
        headers.put("city", user.getCity() + "");
        headers.put("v", SPDConfigPreference.getInstance().getAppVersion());
        headers.put("cid", user.getClientId());
        params.put("token", user.getToken());
        params.put("rtoken", user.getRtoken());

        Object gps = SPDConfigPreference.getInstance().get("gps");
        if (gps != null && !TextUtils.isEmpty(gps.toString())) {
            params.put("gps", gps.toString());
        }

        Object locationType = SPDConfigPreference.getInstance().get("locationType");
        if (locationType != null && !TextUtils.isEmpty(locationType.toString())) {
            params.put("locationType", locationType.toString());
        }

        Map<String, String> deviceInfo = DeviceInfo.getInstance().getDeviceInfo();
        for (String k : deviceInfo.keySet()) {
            params.put(k, deviceInfo.get(k));
        }
    }

    /**
     * Sends a form POST and, if no reply arrives within 500 ms, shows the loading dialog on the
     * top activity. A reply that arrives first sets isFinish, so the show timer cancels itself on
     * its next 100 ms tick or skips the dialog in onFinish.
     */
    public static void post(String url, Map<String, String> params, final Class clz, final SPDResponse.Success success, final SPDResponse.Failed failed) {
        try {

            SPDResponse.Failed networkFailed = failed;
            if (networkFailed == null) {
                networkFailed = new SPDResponse.Failed() {
                    @Override
                    public void listener(List<Integer> errorCode, List<String> msg) {

                    }
                };
            }

            // The loading state lives in static fields shared by every post() call. A second post
            // before the first returns resets isFinish, and the second showLoadingTimer replaces
            // the first one's reference. isShowingLoading is kept, so a dialog already on screen is
            // hidden by the next reply.
            isFinish = false;
            showLoadingTimer = new CountDownTimer(500, 100) {
                @Override
                public void onTick(long l) {
                    if (isFinish) {
                        showLoadingTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    if (!isFinish) {
                        isShowingLoading = true;
                        SPDUtils.showLoading(SPDApplication.getTopActivity());
                    }
                }
            }.start();

            Map<String, String> headers = new HashMap<>();

            Map<String, String> p = params;

            if (p == null) {
                p = new HashMap<>();
            }

            setParameter(p, headers);

            RequestQueue queue = getRequestQueue();

            // The full URL is kept, query string included, because the reply listener reuses it to
            // rebuild the request when the server asks for a login.
            final String parseURL = buildUrl(url, headers);
            InnerSPDRequest req = new InnerSPDRequest(
                    Request.Method.POST,
                    parseURL,
                    p,
                    makeSuccessListener(clz, success, networkFailed, parseURL, p),
                    makeErrorListener(networkFailed)
            );

            req.setShouldCache(false);
            req.setTag(url);

            queue.add(req);
        } catch (Exception e) {
            SPDLog.e(TAG, "Exception", e);
        }
    }

    /**
     * When the dialog is showing, the reply waits another 500 ms, then the dialog is hidden and
     * the body handled, so the dialog never closes before it has been visible for some time. When
     * no dialog was shown, the body is handled at once. isFinish is set first so a still-running
     * show timer does not open a dialog after the reply.
     */
    private static Response.Listener<JSONObject> makeSuccessListener(final Class clz, final SPDResponse.Success success, final SPDResponse.Failed failed, final String url, final Map<String, String> params) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    isFinish = true;
                    if (isShowingLoading) {
                        hideLoadingTimer = new CountDownTimer(500, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                isShowingLoading = false;
                                SPDUtils.hideLoading(SPDApplication.getTopActivity());
                                contentHandle(response, clz, success, failed, url, params);
                            }
                        }.start();
                    } else {
                        contentHandle(response, clz, success, failed, url, params);
                    }
                } catch (Exception e) {
                    SPDLog.e(TAG, "Exception", e);
                }
            }
        };
    }

    /**
     * Passes the reply straight to contentHandle() without touching the shared loading flags, so a
     * parallel post() dialog is not affected.
     */
    private static Response.Listener<JSONObject> noLoadingMakeSuccessListener(final Class clz, final SPDResponse.Success success, final SPDResponse.Failed failed, final String url, final Map<String, String> params) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    contentHandle(response, clz, success, failed, url, params);
                } catch (Exception e) {
                    SPDLog.e(TAG, "Exception", e);
                }
            }
        };
    }

    /**
     * Copies every entry of the nested object under json_key into SPDTimeFlag as one map; a
     * missing or non-object value is logged and nothing is stored.
     */
    private static void setMapValue(JSONObject jsonObject, String json_key) {
        try {
            JSONObject keyJson = jsonObject.getJSONObject(json_key);
            Map<String, Object> utimes = new HashMap<>();
            for (Iterator<String> iter = keyJson.keys(); iter.hasNext(); ) {
                String key = iter.next();
                utimes.put(key, keyJson.get(key));
            }
            SPDTimeFlag.getInstance().set(utimes);
        } catch (Exception e) {
            SPDLog.e(TAG, "Exception", e);
        }
    }

    /**
     * Applies side effects in a fixed order before choosing a callback: H5 version cleanup, config
     * storage, then the forced-upgrade check, which returns early so neither callback runs. status
     * defaults to FAILED when absent, and msg collects only when "msg" is a JSON array. The failed
     * callback must be non-null here; the public entry points always supply a no-op one.
     */
    private static void contentHandle(JSONObject response, Class clz, SPDResponse.Success success, SPDResponse.Failed failed, String url, Map<String, String> params) {
        try {
            Gson gson = new Gson();
            int status = SPDResultStatus.FAILED;
            if (response.has("status") && response.get("status") != null) {
                status = response.getInt("status");
            }

            List<String> msg = new ArrayList<>();
            if (response.has("msg") && response.get("msg") != null && response.get("msg") instanceof JSONArray) {
                JSONArray msgs = response.getJSONArray("msg");
                for (int i = 0; i < msgs.length(); i++) {
                    msg.add(msgs.get(i).toString());
                }
            }

            // When the server's H5 version differs from the saved one, every entry in the local
            // drivelhtml folder except the one named by the new version is deleted, and the new
            // version is saved.
            if (response.has("h5Version") && response.get("h5Version") != null) {
                String h5Version = response.getString("h5Version");
                String h5Save = SPDConfigPreference.getInstance().getH5Version();
                if (!h5Save.equals(h5Version)) {
                    String path = AppInitializer.getInstance().localCacheDir + "/drivelhtml/";
                    FileUtil.deleteFileExceptName(path, h5Version);
                    SPDConfigPreference.getInstance().setH5Version(h5Version);
                }
            }
            // The "_utime" entry goes to SPDTimeFlag through setMapValue(); all other config keys
            // are stored together in SPDConfigPreference.
            if (response.has("configs") && response.get("configs") != null) {
                JSONObject jsonObject = response.getJSONObject("configs");
                try {
                    Map<String, Object> configs = new HashMap<>();
                    for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        if (key.equals("_utime")) {
                            setMapValue(jsonObject, "_utime");
                        } else {
                            configs.put(key, jsonObject.get(key));
                        }
                    }
                    SPDConfigPreference.getInstance().set(configs);
                } catch (Exception e) {
                    SPDLog.e(TAG, "Exception", e);
                }
            }

            if (response.has("newVersion") && response.get("newVersion") != null) {
                NewVersion newVersion = gson.fromJson(response.get("newVersion").toString(), NewVersion.class);
                if (newVersion != null && newVersion.forceUpgrade()) {
                    BusProvider.getInstance().post(new ApkUpdateEvent(newVersion));
                    return;
                }
            }

            // A reply without "result" fails with -1 and the API message whatever its status, so
            // even NEED_LOGIN replies need a result field.
            if (!response.has("result") || response.get("result") == null) {
                failed.listener(Arrays.asList(-1), Arrays.asList(API_ERROR));
                return;
            }

            switch (status) {
                case SPDResultStatus.FAILED:
                    // Pairs codes with messages by index and pads with the API message: result
                    // [101,102] with msg ["a"] yields codes [101,102] and messages ["a",
                    // API_ERROR]. Messages beyond the number of codes are dropped.
                    if (response.get("result") instanceof JSONArray) {
                        List<String> errorMsg = new ArrayList<>();
                        List<Integer> errorCode = new ArrayList<>();
                        JSONArray errorCodeArray = response.getJSONArray("result");

                        for (int i = 0; i < errorCodeArray.length(); i++) {
                            errorCode.add(errorCodeArray.getInt(i));
                        }

                        int errorMsgSize = msg.size();
                        for (int j = 0; j < errorCode.size(); j++) {
                            if (j >= errorMsgSize) {
                                errorMsg.add(API_ERROR);
                            } else {
                                errorMsg.add(msg.get(j));
                            }
                        }

                        failed.listener(errorCode, errorMsg);
                    } else {
                        failed.listener(Arrays.asList(SPDResultStatus.FAILED), Arrays.asList(API_ERROR));
                    }
                    break;
                case SPDResultStatus.SUCCESS:
                    // The success type picks the decoding: JsonSuccess gets the raw result text,
                    // ListSuccess gets decoded items, and any other success object is cast to
                    // CommonSuccess and given one Gson-decoded instance of clz.
                    if (success instanceof SPDResponse.JsonSuccess) {
                        SPDResponse.JsonSuccess jsonSuccess = (SPDResponse.JsonSuccess) success;
                        jsonSuccess.listener(response.getString("result"));
                    } else if (success instanceof SPDResponse.ListSuccess) {
                        int page = 0;
                        int pageSize = 0;
                        int total = 0;
                        List res = new ArrayList<>();
                        // A bare array result fills the list and leaves page, pageSize and total
                        // at 0; an object result must hold a "list" array, and its paging fields
                        // are read only when present.
                        if (response.get("result") instanceof JSONArray) {
                            JSONArray result = response.getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                res.add(gson.fromJson(result.get(i).toString(), clz));
                            }
                        } else {
                            JSONObject obj = response.getJSONObject("result");
                            if (obj.has("list") && obj.getJSONArray("list") != null) {
                                JSONArray resutlList = obj.getJSONArray("list");
                                for (int i = 0; i < resutlList.length(); i++) {
                                    res.add(gson.fromJson(resutlList.get(i).toString(), clz));
                                }
                                if (obj.has("page")) {
                                    page = obj.getInt("page");
                                }
                                if (obj.has("pageSize")) {
                                    pageSize = obj.getInt("pageSize");
                                }
                                if (obj.has("total")) {
                                    total = obj.getInt("total");
                                }
                            } else {
                                // An object result without "list" is treated as a malformed reply
                                // and reaches the failure callback below instead of an empty list.
                                res = null;
                            }
                        }
                        if (res == null) {
                            failed.listener(Arrays.asList(-1), Arrays.asList(API_ERROR));
                        } else {
                            SPDResponse.ListSuccess listSuccess = (SPDResponse.ListSuccess) success;
                            listSuccess.listener(res, page, pageSize, total);
                        }
                    } else {
                        String result = response.getString("result");
                        SPDResponse.CommonSuccess commonSuccess = (SPDResponse.CommonSuccess) success;
                        commonSuccess.listener(gson.fromJson(result, clz));
                    }
                    break;
                case SPDResultStatus.NEED_LOGIN:
                    // Rebuilds the same POST with the original URL and body, tokens included, and
                    // hands it to the login flow through AutoLoginEvent. The rebuilt request's
                    // listener receives an empty URL, so a second NEED_LOGIN reply to it posts the
                    // event with a null request instead of building another one. The rebuilt
                    // request always uses the loading-dialog listeners, even when the first call
                    // came from postNoLoading().
                    InnerSPDRequest currentRequest = null;
                    if (!url.isEmpty()) {
                        currentRequest = new InnerSPDRequest(
                                Request.Method.POST,
                                url,
                                params,
                                makeSuccessListener(clz, success, failed, "", null),
                                makeErrorListener(failed)
                        );
                        currentRequest.setShouldCache(false);
                        currentRequest.setTag(url);
                    }

                    BusProvider.getInstance().post(new AutoLoginEvent(currentRequest));
                    break;
                // This status triggers a logout event and calls neither callback.
                case SPDResultStatus.REFLASH_TOKEN:
                    BusProvider.getInstance().post(new LogoutEvent());
                    break;
                default:
                    // Unknown status codes are passed through as the error code, with the first
                    // server message or the API message when there is none.
                    failed.listener(Arrays.asList(status), Arrays.asList(msg.isEmpty() ? API_ERROR : msg.get(0)));
            }
        } catch (JSONException e) {
            SPDLog.e(TAG, "Exception", e);
        }
    }

    /**
     * Like makeSuccessListener(), but a showing dialog is kept for 1000 ms before it is hidden and
     * the failure is reported; without a dialog the failure is reported at once. The Volley error
     * detail is dropped and every failure becomes code -1.
     */
    private static Response.ErrorListener makeErrorListener(final SPDResponse.Failed failed) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    isFinish = true;
                    if (isShowingLoading) {
                        hideLoadingTimer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                isShowingLoading = false;
                                SPDUtils.hideLoading(SPDApplication.getTopActivity());
                                if (!isShowingLoading && failed != null) {
                                    failed.listener(Arrays.asList(-1), Arrays.asList(NETWORK_ERROR));
                                }
                            }
                        }.start();
                    } else {
                        if (failed != null) {
                            failed.listener(Arrays.asList(-1), Arrays.asList(NETWORK_ERROR));
                        }
                    }
                } catch (Exception e) {
                    SPDLog.e(TAG, "Exception", e);
                }
            }
        };
    }

    /**
     * Reports transport errors at once without reading or changing the shared loading flags.
     */
    private static Response.ErrorListener noLoadingMakeErrorListener(final SPDResponse.Failed failed) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (failed != null) {
                    failed.listener(Arrays.asList(-1), Arrays.asList(NETWORK_ERROR));
                }
            }
        };
    }

    /**
     * Values of the reply's "status" field that contentHandle() switches on; any other value goes
     * to the default failure branch.
     */
    private class SPDResultStatus {
        public static final int FAILED = -1;
        public static final int NEED_LOGIN = -2;
        public static final int REFLASH_TOKEN = -3;
        public static final int SUCCESS = 1;
    }
}
