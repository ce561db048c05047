/*
 * Handles push broadcasts, choosing the work by the integer "action" extra. For action 10001, and
 * only while a user is logged in, it first brings the app forward if another package is in front.
 * It then cleans the byte payload and parses it with Gson as a PushObject to read the type code.
 * Next it parses the same text again as a PushLogOut or a PushOrderInfo, and then either shows a
 * pop-up activity or handles a login from another device. Action 10002 stores the client id. Every
 * exception, parse failures included, is caught and logged, so a bad message is simply dropped.
 */
package com.galvavik.driver.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.android.common.util.AndroidUtils;
import com.galvavik.android.common.util.SimpleCollectionWrap;
import com.galvavik.driver.R;
import com.galvavik.driver.Galvavik;
import com.galvavik.driver.activity.HomeActivity;
import com.galvavik.driver.entity.push.PushLogOut;
import com.galvavik.driver.entity.push.PushObject;
import com.galvavik.driver.entity.push.PushOrderInfo;
import com.galvavik.driver.notification.GalvavikNotificationManager;
import com.galvavik.driver.ui.popview.popview.CancelOrderActivity;
import com.galvavik.driver.ui.popview.popview.DecisionResultActivity;
import com.galvavik.driver.ui.popview.popview.DesignatedOrderActivity;
import com.galvavik.driver.ui.popview.popview.OrderActivity;
import com.galvavik.driver.ui.popview.popview.TaskLineActivity;
import com.galvavik.driver.ui.popview.popview.basepopview.SPDPopView;
import com.galvavik.driver.util.Common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPDPushReceiver extends BroadcastReceiver {

    private static final String TAG = "NewPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // If getExtras returns null, the NullPointerException lands in the outer catch. A
            // missing "action" key reads as 0, which matches no case.
            int action = bundle.getInt("action"); // 获取消息
            switch (action) {
                case 10001:
                    //当已经登录了，才进行推送消息的处理
                    if (LoginUserPreference.getInstance().isLogin()) {
                        // This runs before the payload is parsed, so the app comes forward even
                        // when the message later fails to parse or has an unknown type.
                        processCheck(context);

                        byte[] payload = bundle.getByteArray("payload"); // 获取透传（payload）数据
                        if (payload != null) {
                            // The bytes are decoded with the platform default charset.
                            String data = new String(payload);
                            // Every ';', ':' and space is removed anywhere in the text, inside
                            // string values too, before Gson sees it. For example, a value "a b"
                            // arrives as "ab".
                            if (data.contains(";")) {
                                data = data.replaceAll(";", "");
                            }
                            if (data.contains(":")) {
                                data = data.replaceAll(":", "");
                            }
                            if (data.contains(" ")) {
                                data = data.replaceAll(" ", "");
                            }

                            // 收到新消息
                            PushOrderInfo pushOrderInfo = null;
                            PushLogOut pushLogOut = null;
                            Gson gson = new Gson();
                            new SimpleCollectionWrap(data);
                            // The first pass reads only the shared type code from getT. Below, the
                            // same text is parsed again into the class that fits that type.
                            PushObject pushObject = gson.fromJson(data, PushObject.class);
                            int type = pushObject.getT();
                            // Type 51 is read again as PushLogOut, and type 40 keeps the generic
                            // PushObject. Every other type, unknown ones included, is parsed as
                            // PushOrderInfo, so pushOrderInfo is non-null in the order cases
                            // below.
                            if(type == 51){
                                pushLogOut = gson.fromJson(data, PushLogOut.class);
                                type = pushLogOut.getT();
                            }else if (type != 40){ //预约订单类型单独处理

                                pushOrderInfo = gson.fromJson(data, PushOrderInfo.class);
                                PushOrderInfo.DEntity taskEntity = pushOrderInfo.getD();
                                try {
                                    // The address and title arrive URL-encoded as UTF-8. A null
                                    // value throws from URLDecoder, and the outer catch then drops
                                    // the whole message.
                                    taskEntity.setAddress(URLDecoder.decode(taskEntity.getAddress(),"UTF-8"));
                                    taskEntity.setAddrTitle(URLDecoder.decode(taskEntity.getAddrTitle(),"UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    // UTF-8 is a charset every Java platform must support, so this
                                    // branch is not expected to run.
                                    SPDLog.e(TAG, "UnsupportedEncodingException", e);
                                }
                            }

                            Map<String, String> params = new HashMap<String, String>();
                            String paramKey = "com.galvavik.driver.extra.PARAM";
                            String PARAM_KEY_STATUS = "status";
                            // For a logout, type was reassigned from PushLogOut's own getT, so
                            // case 51 holds only when that second parse also reports 51.
                            switch (type) {
                                case 32://呼叫的订单
                                    params.clear();
                                    PushOrderInfo.DEntity calltaskEntity = pushOrderInfo.getD();
                                    // Each order case passes its entity to the pop-up as JSON
                                    // under paramKey.
                                    params.put(paramKey, gson.toJson(calltaskEntity));
                                    SPDPopView.show(context, OrderActivity.class, params);
                                    break;
                                case 31://指定的订单
                                    params.clear();
                                    PushOrderInfo.DEntity asgntaskEntity = pushOrderInfo.getD();
                                    params.put(paramKey, gson.toJson(asgntaskEntity));
                                    SPDPopView.show(context, DesignatedOrderActivity.class, params);
                                    break;
                                case 34://取消的订单
                                    params.clear();
                                    PushOrderInfo.DEntity canceltaskEntity = pushOrderInfo.getD();
                                    params.put(paramKey, gson.toJson(canceltaskEntity));
                                    SPDPopView.show(context, CancelOrderActivity.class, params);
                                    break;
                                case 33://决策的结果
                                    params.clear();
                                    params.put(paramKey, gson.toJson(pushOrderInfo.getD()));
                                    // The decision result also carries a status from getS, passed
                                    // as a decimal string under "status"; for example, 2 becomes
                                    // "2".
                                    int status = pushOrderInfo.getS();
                                    params.put(PARAM_KEY_STATUS, status + "");
                                    SPDPopView.show(context, DecisionResultActivity.class, params);
                                    break;
                                case 40://行程提醒
                                    params.clear();
                                    params.put("pageName","taskLine");
                                    // Trip reminders pass the generic PushObject's data instead,
                                    // under "params", together with a pageName of "taskLine".
                                    params.put("params", gson.toJson(pushObject.getD()));
                                    SPDPopView.show(context, TaskLineActivity.class, params);
                                    break;
                                case 51://异地登录
                                    long loginTime = pushLogOut.getD().getLoginTime();
                                    String deviceModel = "";
                                    // A missing or empty device model falls back to the localized
                                    // unknown-model string.
                                    if (TextUtils.isEmpty(pushLogOut.getD().getDeviceModel())) {
                                        deviceModel = context.getResources().getString(R.string.unknown_model);
                                    } else {
                                        deviceModel = pushLogOut.getD().getDeviceModel();
                                    }

                                    // In the background, the session is ended locally and a
                                    // notification is posted that leads to login. In the
                                    // foreground, HomeActivity.actionHomeActivity receives the
                                    // login time and device model instead.
                                    boolean isBackground = AndroidUtils.isBackground(Galvavik.getInstance().getApplicationContext());
                                    if (isBackground) {
                                        LoginUserPreference.getInstance().logout();
                                        GalvavikNotificationManager.getInstance().notifyLogoutMessage();
                                    } else{
                                        HomeActivity.actionHomeActivity(Galvavik.getInstance().getApplicationContext(), loginTime, deviceModel);
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case 10002:
                    // 获取clientId
                    String cid = bundle.getString("clientid");
                    // An empty or missing client id leaves the stored one unchanged.
                    if (!TextUtils.isEmpty(cid)) {
                        LoginUserPreference.getInstance().setClientId(cid);
                    }
                    break;
            }
        } catch (Exception e) {
            SPDLog.e(TAG, "Exception", e);
        }
    }

    /**
     * 应用在后台时，将最上层的Activity（或首页）调到前台
     *
     * @param context
     */
    private static void processCheck(Context context) {
        // This acts only when another package owns the foreground task. It reopens the class name
        // returned by Common.getTopActivity inside this app's package, using CLEAR_TOP and
        // NEW_TASK. NEW_TASK is needed because a receiver context is not an activity. An empty
        // name falls back to HomeActivity. Failures are logged and do not stop the message
        // handling in onReceive.
        try {
            if (isApplicationBroughtToBackground(context)) {
                String component = Common.getTopActivity(Galvavik.getInstance().getApplicationContext());
                if (TextUtils.isEmpty(component)) {
                    SPDLog.d(TAG, "component is empty");
                    HomeActivity.actionHomeActivity(context);
                } else {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName cn = new ComponentName("com.galvavik.driver",
                            component);
                    intent.setComponent(cn);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            SPDLog.e(TAG, "Exception", e);
        }
    }

    private static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The system lists tasks most recent first, so index 0 is the foreground task. An empty
        // list counts as not in the background.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(5);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
