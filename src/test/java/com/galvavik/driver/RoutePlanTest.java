/*
 * Drives the route plan screen under Robolectric. Each test logs in as a different driver account
 * whose current task is at a different stage, builds RoutePlanActivity and waits until the task
 * shows in its views. It then checks the shown text, the intents that taps start, and what the
 * driver endpoints report. Login and cached configuration live in singleton preference stores that
 * last longer than one test, so one test resets them before it starts. The text helper reads
 * views, and currentTask reuses the logged-in user's token.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.driver.activity.BNavigatorActivity;
import com.galvavik.driver.activity.CheckCargoActivity;
import com.galvavik.driver.activity.RoutePlanActivity;
import com.galvavik.driver.store.ConfigPreference;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class RoutePlanTest extends AppTest {

    /**
     * The view is cast to TextView, so the id must name a TextView or a subclass such as Button.
     * Any other view throws ClassCastException, and an id missing from the layout gives a
     * NullPointerException.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * This only makes sense after a login, because the form carries the stored user's token.
     * Callers match substrings of the returned JSON text rather than parsing it.
     */
    static String currentTask() throws Exception {
        return post("https://api.cargo-app.example/driver/currentTask", "token=" + LoginUserPreference.getInstance().getLoginUser().getToken());
    }

    @Test
    public void pickupLegIsShownWithItsRouteAndActions() throws Exception {
        login("13800000001", "123456", "沪A10001");
        // setup() takes the activity through create, start, resume and visible, so the screen
        // starts loading its task as it would on a device.
        final RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        // The title is the sign that the task has loaded, so the address and button checks after
        // it can read without waiting.
        waitFor(() -> text(plan, R.id.tv_address_title).equals("上海火车站"));
        assertEquals("秣陵路303号", text(plan, R.id.tv_address));
        assertEquals("确认到达", text(plan, R.id.btn_operation));
        final MapView map = plan.findViewById(R.id.map);
        waitFor(() -> map.getMap().getInfoWindow() != null);
        assertEquals(2, map.getMap().getOverlays().size());
        assertEquals("取货时间 今天 14:00", text(plan, R.id.tv_time));
        click(plan.findViewById(R.id.btn_mobile));
        // Started intents are read in the order they were started, so the dial from the phone
        // button must be taken before the menu dialog starts its own.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        click(plan.findViewById(R.id.tv_memu));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // button1 of the dialog the menu opens starts a second dial, to a fixed number rather than
        // the contact's.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals("tel:4001234567", nextStarted().getDataString());
        click(plan.findViewById(R.id.tv_navigation));
        Intent nav = waitStarted(BNavigatorActivity.class);
        assertEquals("上海火车站", nav.getStringExtra("endName"));
        // The destination comes as extras, and the latitude is compared with a tolerance of 1e-6.
        assertEquals(31.25, nav.getDoubleExtra("endLat", 0), 1e-6);
    }

    @Test
    public void clientIdReachesTheAppAtStartSoTheRouteBeginsWhereTheDriverIs() throws Exception {
        // what earlier tests left in the cached stores
        LoginUserPreference.getInstance().setClientId(null);
        ConfigPreference.getInstance().updatePOI(0, 0, null);
        // the push service's id arrives at start, so the fix before the login is kept
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        String cid = PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
        assertEquals(cid, LoginUserPreference.getInstance().getClientId());
        login("13800000001", "123456", "沪A10001");
        // The server's status for this driver must carry the same push client id as a JSON string
        // field, so the id reached the server through the login.
        assertTrue(post("http://api.company.example/driver/currentStatus", "token=" + LoginUserPreference.getInstance().getLoginUser().getToken())
                .contains("\"cid\":\"" + cid + "\""));
        final RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        waitFor(() -> text(plan, R.id.tv_address_title).equals("上海火车站"));
        click(plan.findViewById(R.id.tv_navigation));
        // 31.2304 is neither the reset value 0 nor the destination's 31.25, so the route starts
        // from a position recorded after the reset.
        assertEquals(31.2304, waitStarted(BNavigatorActivity.class).getDoubleExtra("startLat", 0), 1e-6);
    }

    @Test
    public void arrivalMovesTheTaskToLoading() throws Exception {
        login("13800001006", "666666", "沪F60006");
        final RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        waitFor(() -> text(plan, R.id.btn_operation).equals("确认到达"));
        click(plan.findViewById(R.id.btn_operation));
        // Confirming arrival opens the cargo check and sets the task's server status to 4.
        waitStarted(CheckCargoActivity.class);
        assertTrue(currentTask().contains("\"currentStatus\":4"));
        // Home resumes a task waiting to be loaded with the cargo check
        final com.galvavik.driver.activity.HomeActivity home = Robolectric.buildActivity(com.galvavik.driver.activity.HomeActivity.class).setup().get();
        // A fresh HomeActivity reads the same task, shows the waiting-for-check tip, and its task
        // row leads back to the cargo check.
        waitFor(() -> text(home, R.id.tv_task_tip).equals("待验货"));
        click(home.findViewById(R.id.rl_task));
        waitStarted(CheckCargoActivity.class);
    }

    @Test
    public void deliveryLegShowsTheNextReceiver() throws Exception {
        login("13800000004", "444444", "沪D40004");
        final RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        waitFor(() -> text(plan, R.id.btn_operation).equals("确认送达"));
        assertEquals("上海火车站", text(plan, R.id.tv_address_title));
        // On a delivery leg, tv_time holds the receiver instead of the pickup time seen in the
        // first test. It fills separately, so it gets its own wait.
        waitFor(() -> text(plan, R.id.tv_time).equals("收货人 冯先生"));
        assertEquals("货物 1.0 方", text(plan, R.id.tv_cargo_volume));
    }

    @Test
    public void noTaskClosesTheScreen() throws Exception {
        login("13800000002", "222222", "沪B20002");
        final RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        // This driver has no current task, so the screen finishes itself instead of showing a
        // route.
        waitFor(plan::isFinishing);
    }
}
