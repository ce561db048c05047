/*
 * Runs, under Robolectric, the handlers the platform invokes outside a user's screen: a broadcast
 * push that starts an intent service showing window overlays, binding of the app's service, a
 * logout broadcast, periodic location updates, a repeating alarm and the order content provider.
 * The helpers read Robolectric's shadows of the application: startedService drains the queue of
 * started-service intents, and overlays lists the views added to the window manager. Broadcasts,
 * bindings and alarms post their work to the main looper, so each test idles the main looper
 * shadow before it checks the outcome. Login and server calls come from the AppTest helpers.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.driver.activity.PersonalCenterActivity;
import com.galvavik.driver.activity.ToTransportDetailActivity;
import com.galvavik.driver.lib.provider.GalvavikContent;
import com.galvavik.driver.lib.service.GalvavikServiceManager;
import com.galvavik.driver.service.GalvavikBindService;
import com.galvavik.driver.service.GalvavikService;
import com.galvavik.driver.service.LogUploadService;
import com.galvavik.driver.service.NewTaskIntentService;
import com.galvavik.driver.util.LocationUtil;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

/** The handlers the platform starts: push receivers, bound service, broadcasts, alarm, content provider. */
public class BackgroundTest extends AppTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next service the app asked to start, of the given class. */
    private static Intent startedService(Class<?> clz) {
        Intent i;
        // Each intent is taken off the shadow's queue, so services of other classes started before
        // the wanted one are discarded and a later call cannot see them; null means the queue ran
        // out without a match.
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            if (i.getComponent().getClassName().equals(clz.getName())) {
                return i;
            }
        }
        return null;
    }

    private static List<View> overlays() {
        // The window manager's shadow keeps the views added through addView, which is where the
        // push overlays sit; the tests treat the last view in the list as the newest overlay.
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                app().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void olderPush(String json) throws Exception {
        Intent push = new Intent("com.igexin.sdk.action.galvavik");
        // The push carries the action code 10001 and the JSON as UTF-8 bytes under "payload".
        push.putExtra("action", 10001);
        push.putExtra("payload", json.getBytes("UTF-8"));
        app().sendBroadcast(push);
        // Idling runs the receiver, so the service start it requests is queued before
        // startedService reads the queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void olderPushesShowOverlaysThatGrabOrOpen() throws Exception {
        // The token from the older login is sent later to ask the server for the driver's current
        // task.
        final String token = OldApiTest.oldLogin("13800001014", "141414", "沪P10014").getToken();
        // Cleared first so the later check sees only speech caused by this push.
        SpeechSynthesizer.SPOKEN.clear();
        olderPush("{\"t\":2,\"d\":{\"tid\":5014,\"stime1\":1765100000,\"stime2\":1765107200,\"addrTitle\":\"北京西站\",\"address\":\"莲花池东路118号\",\"lat\":39.895,\"lng\":116.322,\"amount\":2,\"volume\":180}}");
        // Robolectric does not run a started service by itself, so the queued intent is handed to
        // a built intent service and handled here.
        Robolectric.buildIntentService(NewTaskIntentService.class, startedService(NewTaskIntentService.class)).create().handleIntent();
        waitFor(() -> overlays().size() == 1);
        waitFor(() -> !SpeechSynthesizer.SPOKEN.isEmpty());
        overlays().get(0).findViewById(R.id.btn_grab).performClick();
        // Grabbing the offer must reach the server: the current task is polled until it names tid
        // 5014.
        waitFor(() -> post("https://api.cargo-app.example/driver/currentTask", "token=" + token).contains("\"tid\":5014"));
        // A second push of type 1 for the same tid, without coordinates, should bring up an
        // overlay that carries an open button instead of a grab button.
        olderPush("{\"t\":1,\"d\":{\"tid\":5014,\"stime1\":1765100000,\"stime2\":1765107200,\"addrTitle\":\"北京西站\",\"address\":\"莲花池东路118号\",\"amount\":2,\"volume\":180}}");
        Robolectric.buildIntentService(NewTaskIntentService.class, startedService(NewTaskIntentService.class)).create().handleIntent();
        waitFor(() -> !overlays().isEmpty() && overlays().get(overlays().size() - 1).findViewById(R.id.btn_open) != null);
        overlays().get(overlays().size() - 1).findViewById(R.id.btn_open).performClick();
        // The open button passes the tid as an int extra to the detail screen.
        assertEquals(5014, waitStarted(ToTransportDetailActivity.class).getIntExtra("tid", 0));
    }

    private static GalvavikService bind() {
        GalvavikService service = Robolectric.buildService(GalvavikService.class).create().get();
        // Registers the created service's binder for its component, so the later bindService
        // connects to this instance rather than creating another.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GalvavikService.class), service.onBind(null));
        // Unbinding first makes bindService start from no connection held by the singleton.
        GalvavikBindService.getInstance().unBindService();
        GalvavikBindService.getInstance().bindService();
        // Idling delivers the connection callback that stores the service in the binder singleton.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void bindingHandsTheServiceToItsManager() {
        GalvavikService service = bind();
        // The bind singleton and the service manager must both hand out the very instance created
        // in bind.
        assertSame(service, GalvavikBindService.getInstance().getGalvavikService());
        assertSame(service, GalvavikServiceManager.getInstance().getGalvavikService());
    }

    @Test
    public void logoutBroadcastLogsTheServiceOut() throws Exception {
        login("13800000001", "123456", "沪A10001");
        // Logs in through the older API as well, so the older user preference also holds a token
        // for the logout to clear.
        OldApiTest.oldLogin("13800000001", "123456", "沪A10001");
        GalvavikService service = bind();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Precondition: a logged-in, bound service has scheduled alarms, so the final emptiness
        // check means they were cancelled.
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
        app().sendBroadcast(new Intent("com.galvavik.broadcast.logout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginUserPreference.getInstance().isLogin());
        // the older screens see no driver either
        assertNull(com.galvavik.driver.lib.AppInitializer.getInstance().getUserInfoPreference().getUserInfo().getToken());
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("", ((android.widget.TextView) centre.findViewById(R.id.tv_driver_name)).getText().toString());
        // The service must stop itself and cancel every alarm it set.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aFixComesOncePerIntervalAfterTheFixChangesTheInterval() throws Exception {
        login("13800000001", "123456", "沪A10001");
        // The location client field is read directly so a counting listener can be added beside
        // the app's own.
        com.baidu.location.LocationClient client = LocationUtil.getInstance().mLocationClient;
        final int[] fixes = {0};
        client.registerLocationListener(location -> fixes[0]++);
        // the first fix after the login sets the working interval from inside the fix
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        // The span is read only after that change; with a span of 60000 ms the next idle covers
        // 180000 ms and must bring exactly three updates.
        int span = client.getLocOption().getScanSpan();
        // Resetting drops the updates counted while the interval was still being set.
        fixes[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3L * span));
        assertEquals(3, fixes[0]);
    }

    @Test
    public void dailyAlarmStartsTheLogUpload() throws Exception {
        // Only created, not bound or logged in: creation alone must schedule the repeating alarm.
        Robolectric.buildService(GalvavikService.class).create();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm daily = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            // The daily alarm is picked by its repeat interval; if several repeat daily, the last
            // one listed wins.
            if (a.getIntervalMs() == AlarmManager.INTERVAL_DAY) {
                daily = a;
            }
        }
        assertNotNull(daily);
        // Sending the alarm's pending intent does what the alarm manager would do when it fires.
        daily.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent upload = startedService(LogUploadService.class);
        assertNotNull(upload);
        // The upload service runs its work here; the test passes as long as handling throws
        // nothing.
        Robolectric.buildIntentService(LogUploadService.class, upload).create().handleIntent();
    }

    @Test
    public void ordersAreKeptThroughTheContentProvider() throws Exception {
        ContentResolver resolver = app().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(GalvavikContent.OrderColumns.DBSTR_FNID, "n-1");
        values.put(GalvavikContent.OrderColumns.DBSTR_FNAME, "回单.jpg");
        // The returned row URI ends with the new id, which ContentUris.parseId reads.
        Uri row = resolver.insert(GalvavikContent.Order.CONTENT_URI, values);
        long id = ContentUris.parseId(row);
        assertTrue(id > 0);
        // The same values inserted again make a second row, so the count below is 2: the file id
        // is not kept unique.
        resolver.insert(GalvavikContent.Order.CONTENT_URI, values);
        assertEquals("回单.jpg", GalvavikContent.Order.restoreFileWithId(app(), (int) id).fileName);
        try (Cursor all = resolver.query(GalvavikContent.Order.CONTENT_URI, null, null, null, null)) {
            assertEquals(2, all.getCount());
        }
        ContentValues rename = new ContentValues();
        rename.put(GalvavikContent.OrderColumns.DBSTR_FNAME, "签收单.jpg");
        // An update through the row URI changes exactly that one row.
        assertEquals(1, resolver.update(row, rename, null, null));
        assertEquals("签收单.jpg", GalvavikContent.Order.restoreFileWithId(app(), (int) id).fileName);
        assertEquals(1, resolver.delete(row, null, null));
        // After the delete the row can no longer be restored and null comes back.
        assertNull(GalvavikContent.Order.restoreFileWithId(app(), (int) id));
        // a delete in a batch is told to the observers as well
        int told = shadowOf(resolver).getNotifiedUris().size();
        java.util.ArrayList<android.content.ContentProviderOperation> batch = new java.util.ArrayList<>();
        batch.add(android.content.ContentProviderOperation.newDelete(GalvavikContent.Order.CONTENT_URI).build());
        // Deleting through the table URI removes the one row left of the two inserted.
        assertEquals(Integer.valueOf(1), resolver.applyBatch(GalvavikContent.AUTHORITY, batch)[0].count);
        assertEquals(told + 1, shadowOf(resolver).getNotifiedUris().size());
    }
}
