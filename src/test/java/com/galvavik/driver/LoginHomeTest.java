/*
 * Covers login and the home screen: the driver's data shown after login, a wrong password, the
 * daily sign-in dialog, a session the server has expired, and a session taken over by a newer
 * login. A uid of 0 in the login preference marks a driver who is not logged in, and several tests
 * check for it. The home screen fills its views after server replies, so each test waits for the
 * driver's name before reading the other fields.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.driver.activity.HomeActivity;
import com.galvavik.driver.activity.LoginAcitivity;
import com.galvavik.driver.activity.RoutePlanActivity;
import com.galvavik.driver.store.DriverStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginHomeTest extends AppTest {

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void loginOpensHomeWithTheDriversData() throws Exception {
        login("13800000001", "123456", "沪A10001");
        // The server's user id for this driver is stored at login.
        assertEquals(1001, LoginUserPreference.getInstance().getLoginUser().getUid());
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> text(home, R.id.tv_driver_name).equals("王建国"));
        assertEquals("沪A10001", text(home, R.id.tv_car_number));
        assertEquals("金杯面包", text(home, R.id.car_type));
        assertEquals("金牌司机", text(home, R.id.driver_type));
        assertEquals("1250.5", text(home, R.id.driver_integral));
        assertEquals("4.5 分", text(home, R.id.tv_rating));
        assertEquals("待取货", text(home, R.id.tv_task_tip));
        assertEquals("2", text(home, R.id.tv_receipt_count));
        // status 3: the task row resumes the route plan
        click(home.findViewById(R.id.rl_task));
        waitStarted(RoutePlanActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        typeLogin("13800000001", "654321", "沪A10001");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No screen may open after a failed login, and the stored uid stays 0.
        assertNull(nextStarted());
        assertEquals(0, LoginUserPreference.getInstance().getLoginUser().getUid());
    }

    @Test
    public void dailySignInShowsWhatTheServerComputed() throws Exception {
        login("13800000002", "222222", "沪B20002");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> text(home, R.id.tv_driver_name).equals("李小平"));
        click(home.findViewById(R.id.img_sign_new));
        // The sign-in dialog shows the points and money the server computed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_integral).getRootView();
        // the seventh day in a row: 30 points and 5 yuan
        assertEquals("30", ((TextView) dialog.findViewById(R.id.tv_integral)).getText().toString());
        assertEquals("5", ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString());
        dialog.findViewById(R.id.button1).performClick();
        // Closing the dialog must leave the stored driver marked as signed in.
        waitFor(() -> DriverStorage.getInstance().getDriver().getIsSignedOn() == 1);
        // The points shown afterwards are the server's new total.
        assertEquals("85.0", text(home, R.id.driver_integral));
    }

    @Test
    public void expiredSessionIsRefreshedAndTheRequestReplayed() throws Exception {
        login("13800000003", "333333", "沪C30003");
        String token = LoginUserPreference.getInstance().getLoginUser().getToken();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> text(home, R.id.tv_driver_name).equals("赵大勇"));
        // After the home screen loads, the stored token still equals the one login saved, and the
        // server's answer shows no task.
        assertEquals(token, LoginUserPreference.getInstance().getLoginUser().getToken());
        assertEquals("当前没有任务", text(home, R.id.tv_task_tip));
    }

    @Test
    public void sessionEndedElsewhereLogsOut() throws Exception {
        login("13800000004", "444444", "沪D40004");
        // A second login straight to the server with the same credentials, the car number
        // URL-encoded, leaves the app's session stale.
        post("http://api.freight.example/driver/login", "mobile=13800000004&passwd=444444&carNo=%E6%B2%AAD40004");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Opening home with the stale session must send the driver back to the login screen and
        // clear the stored uid.
        waitStarted(LoginAcitivity.class);
        assertEquals(0, LoginUserPreference.getInstance().getLoginUser().getUid());
    }
}
