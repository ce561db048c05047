package com.galvavik.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galvavik.android.common.event.BusProvider;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.driver.activity.LoginAcitivity;
import com.galvavik.driver.store.DriverStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Base of the tests that run the app against the replacement server: a fresh session per test,
 * and helpers to wait for replies and to log in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void clearSession() {
        // Every test starts logged out with an empty driver, so no login carries over from an
        // earlier test.
        LoginUserPreference.getInstance().logout();
        DriverStorage.getInstance().saveDriver(new com.galvavik.driver.entity.account.Driver());
    }

    /**
     * Lets the replies still on their way reach this test's app, then takes it off the bus, so a
     * late reply (a logout, say) cannot land in the next test.
     */
    @After
    public void leaveBus() throws Exception {
        // Ten rounds of idling and 50 ms sleeps, about half a second, let replies from other
        // threads post back.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        BusProvider.getInstance().unregister(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, 20000 ms from now.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // the clock goes on as time does, so a reply held back behind a loading timer comes
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            Thread.sleep(20);
        }
        // One last check, so a condition met at the deadline still passes; otherwise this fails
        // with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** A tap: ButterKnife's click listeners take the next tap only after the main looper ran. */
    public static void click(android.view.View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the activity's window out, so rows an adapter made are on screen. */
    public static void layout(Activity activity) {
        android.view.View decor = activity.getWindow().getDecorView();
        // An exact 480x800 pixel window, whatever the device config says.
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class and returns its intent. */
    public static Intent waitStarted(final Class<? extends Activity> clz) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // This drains the queue of started intents; the ones before the match are lost, and
            // later ones stay queued.
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(clz.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // found[0] is set before the condition returns true, so this is never null on return.
        return found[0];
    }

    /** Types the credentials on the login screen, ticks the protocol and presses login. */
    public static LoginAcitivity typeLogin(String mobile, String passwd, String carNo) {
        LoginAcitivity login = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_psd)).setText(passwd);
        ((EditText) login.findViewById(R.id.et_car_no)).setText(carNo);
        ((CheckBox) login.findViewById(R.id.chk_driver_protoco)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    /** Logs in through the login screen and waits until Home is started. */
    public static void login(String mobile, String passwd, String carNo) throws Exception {
        typeLogin(mobile, passwd, carNo);
        // Only the start of Home is awaited; Home itself is not created here.
        waitStarted(com.galvavik.driver.activity.HomeActivity.class);
    }

    /** A form POST straight to the replacement server, as another device would send it. */
    public static String post(String url, String form) throws Exception {
        // With output enabled, HttpURLConnection sends a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // "\A" reads the whole body as one token. An empty body makes next() throw, and an
            // error status makes getInputStream throw.
            return s.useDelimiter("\\A").next();
        }
    }
}
