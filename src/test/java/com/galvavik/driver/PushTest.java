/*
 * Simulates server pushes by sending the broadcast that carries them, draining the main looper,
 * and then checking which pop-up or screen starts and what it shows and speaks. The type t picks
 * the handling: 31 a designated order, 32 a broadcast order with a countdown, 33 a grab result, 34
 * a cancellation, 40 a line offer, 51 a login elsewhere. Type 99, or a push with nobody logged in,
 * starts nothing. SpeechSynthesizer.SPOKEN collects the spoken sentences and is cleared before
 * each test, which also logs in. A second action stores the push client id, which the next login
 * sends.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.driver.activity.HomeActivity;
import com.galvavik.driver.activity.LoginAcitivity;
import com.galvavik.driver.activity.OrderDetailActivity;
import com.galvavik.driver.activity.SPDWebView;
import com.galvavik.driver.ui.popview.popview.CancelOrderActivity;
import com.galvavik.driver.ui.popview.popview.DecisionResultActivity;
import com.galvavik.driver.ui.popview.popview.DesignatedOrderActivity;
import com.galvavik.driver.ui.popview.popview.OrderActivity;
import com.galvavik.driver.ui.popview.popview.TaskLineActivity;
import com.galvavik.driver.view.DonutProgress;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Pushes delivered as the push SDK delivers them: a broadcast with action 10001 and the payload bytes. */
public class PushTest extends AppTest {

    /** An order as the server pushes it: key=value maps, the address parts URL-encoded. */
    private static final String ORDER = "d={tid=5001,oid=9001,taskType=1,isCurrentTask=1,transCost=12000,addCost=1500,"
            + "distance=2500,stime1=1765000000,stime2=1765007200,address=%E7%A7%A3%E9%99%B5%E8%B7%AF303%E5%8F%B7,"
            + "addrTitle=%E4%B8%8A%E6%B5%B7%E7%81%AB%E8%BD%A6%E7%AB%99}";

    /**
     * The action and payload extras follow the delivery format; the payload is the UTF-8 bytes of
     * the text.
     */
    private static void push(String payload) throws Exception {
        Intent intent = new Intent("com.igexin.sdk.action.galvavik");
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload.getBytes("UTF-8"));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper runs the receiver and whatever it posts before push returns, so
        // tests can check started activities straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Before
    public void loggedIn() throws Exception {
        // The spoken list is a static field, so without clearing it, an earlier test's speech
        // would satisfy the waits here.
        SpeechSynthesizer.SPOKEN.clear();
        login("13800000001", "123456", "沪A10001");
    }

    @Test
    public void designatedOrderSpeaksAndOpensTheDetail() throws Exception {
        push("{t=31,s=1," + ORDER + "}");
        // The pop-up is built from the very intent the push started, so it reads the push's
        // extras.
        DesignatedOrderActivity pop = Robolectric.buildActivity(DesignatedOrderActivity.class, waitStarted(DesignatedOrderActivity.class)).setup().get();
        assertEquals("上海火车站", text(pop, R.id.tv_address_title));
        assertEquals("秣陵路303号", text(pop, R.id.tv_address_content));
        // At least three sentences must be spoken, and the first names the pickup title.
        waitFor(() -> SpeechSynthesizer.SPOKEN.size() >= 3);
        assertTrue(SpeechSynthesizer.SPOKEN.get(0).contains("上海火车站"));
        click(pop.findViewById(R.id.btn_view_order));
        assertEquals(5001, waitStarted(OrderDetailActivity.class).getIntExtra("tid", 0));
        // Viewing the order also closes the pop-up.
        assertTrue(pop.isFinishing());
        // leaving the pop-up ends the speech engine; the next pop-up still speaks
        SpeechSynthesizer.SPOKEN.clear();
        push("{t=31,s=1," + ORDER + "}");
        // Only setup is needed; speech starting again shows that the engine ended by the first
        // pop-up does not silence the second.
        Robolectric.buildActivity(DesignatedOrderActivity.class, waitStarted(DesignatedOrderActivity.class)).setup();
        waitFor(() -> !SpeechSynthesizer.SPOKEN.isEmpty());
    }

    @Test
    public void broadcastOrderCountsDownAndOpensTheTaskPage() throws Exception {
        push("{t=32,s=1," + ORDER + "}");
        OrderActivity pop = Robolectric.buildActivity(OrderActivity.class, waitStarted(OrderActivity.class)).setup().get();
        DonutProgress donut = pop.findViewById(R.id.donut_progress);
        // The countdown reads 90 or 89 seconds, depending on whether a tick has passed when it is
        // read.
        assertTrue(donut.getInnerBottomText(), donut.getInnerBottomText().matches("(90|89) 秒"));
        // the ring keeps its size, so the texts and the give-up button below it stay on screen
        layout(pop);
        assertTrue(pop.findViewById(R.id.tv_give_up).getHeight() > 0 && pop.findViewById(R.id.tv_order_income).getHeight() > 0);
        waitFor(() -> !SpeechSynthesizer.SPOKEN.isEmpty());
        assertTrue(SpeechSynthesizer.SPOKEN.get(0).contains("秣陵路303号"));
        // giving up asks first
        click(pop.findViewById(R.id.tv_give_up));
        // Giving up only opens a confirmation dialog; the test then taps the ring instead of
        // confirming.
        assertEquals("确定放弃这个订单吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        click(pop.findViewById(R.id.donut_progress));
        Intent page = waitStarted(SPDWebView.class);
        assertEquals("taskDetails", page.getStringExtra("pageName"));
        // The web page gets the task through its params, which must include tid=5001.
        assertTrue(page.getStringExtra("params").contains("tid=5001"));
    }

    @Test
    public void grabResultAndCancelledOrder() throws Exception {
        push("{t=33,s=1," + ORDER + "}");
        DecisionResultActivity result = Robolectric.buildActivity(DecisionResultActivity.class, waitStarted(DecisionResultActivity.class)).setup().get();
        assertEquals("抢单成功", text(result, R.id.tv_grab_result_title));
        click(result.findViewById(R.id.tv_view));
        assertEquals(5001, waitStarted(OrderDetailActivity.class).getIntExtra("tid", 0));
        push("{t=34,s=1," + ORDER + "}");
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, waitStarted(CancelOrderActivity.class)).setup().get();
        // The cancellation text names the pickup title taken from the pushed order.
        assertEquals("您在 上海火车站 的订单已取消", text(cancel, R.id.tv_content));
        click(cancel.findViewById(R.id.tv_close));
        // Closing the pop-up returns to Home.
        waitStarted(HomeActivity.class);
    }

    @Test
    public void twoLegOfferSpeaksItsPriceAndTimes() throws Exception {
        // Unlike ORDER, this payload's serviceTime is a list of two URL-encoded days, and dprice
        // is ready-made price text.
        push("{t=40,d={rid=12,taskType=3,source=0,suid=7,pickHour=08点,address=人民大道120号,addrTitle=人民广场,"
                + "serviceTime=[12%E6%9C%8814%E6%97%A5,12%E6%9C%8815%E6%97%A5],dprice=180元,qiang=1}}");
        TaskLineActivity pop = Robolectric.buildActivity(TaskLineActivity.class, waitStarted(TaskLineActivity.class)).setup().get();
        assertEquals("180元", text(pop, R.id.tv_order_income));
        // Each service day appears on its own line, ending in a newline.
        assertEquals("12月14日\n12月15日\n", text(pop, R.id.dayTime));
        waitFor(() -> !SpeechSynthesizer.SPOKEN.isEmpty());
        // The spoken line joins labels and values with commas and uses only the first service day.
        assertEquals("线路价格,180元,服务时间,12月14日,08点,取货地址,人民广场", SpeechSynthesizer.SPOKEN.get(0));
        click(pop.findViewById(R.id.donut_progress));
        assertEquals("taskLine", waitStarted(SPDWebView.class).getStringExtra("pageName"));
    }

    @Test
    public void loginElsewhereEndsTheSession() throws Exception {
        // in the foreground: Home says when and on which device, and OK leads to login
        push("{t=51,d={loginTime=1765000000,deviceModel=Pixel8}}");
        Intent intent = waitStarted(HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The stored user's uid already reads 0, so the session was cleared while the push was
        // handled.
        assertEquals(0, LoginUserPreference.getInstance().getLoginUser().getUid());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("Pixel8"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        waitStarted(LoginAcitivity.class);
        // in the background: a notification that opens the login screen
        login("13800000001", "123456", "沪A10001");
        // A process list with the app at background importance switches the handling from a Home
        // dialog to a notification.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.galvavik.driver", 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        push("{t=51,d={loginTime=1765000000,deviceModel=Pixel8}}");
        assertEquals(0, LoginUserPreference.getInstance().getLoginUser().getUid());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 11 must open the login screen through its content intent.
        Notification n = shadowOf(nm).getNotification(11);
        assertEquals(LoginAcitivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void clientIdIsKeptAndSentWithTheNextLogin() throws Exception {
        Intent intent = new Intent("com.igexin.sdk.action.galvavik");
        // This action carries a client id instead of a payload.
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", "cid-4711");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cid-4711", LoginUserPreference.getInstance().getClientId());
        login("13800000001", "123456", "沪A10001");
        String token = LoginUserPreference.getInstance().getLoginUser().getToken();
        // The next login sends the stored client id, which the server's current-status reply
        // echoes as cid.
        assertTrue(post("http://api.company.example/driver/currentStatus", "token=" + token).contains("\"cid\":\"cid-4711\""));
    }

    @Test
    public void payloadsToIgnore() throws Exception {
        push("{t=99,s=1," + ORDER + "}");
        // An unknown type starts nothing.
        assertNull(nextStarted());
        // With nobody logged in, even a designated order is dropped.
        LoginUserPreference.getInstance().logout();
        push("{t=31,s=1," + ORDER + "}");
        assertNull(nextStarted());
    }
}
