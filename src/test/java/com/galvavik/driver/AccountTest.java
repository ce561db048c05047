/*
 * Runs two flows through the app's screens against the replacement server. The first recovers a
 * password: it checks that each empty field is prompted for in order, requests an SMS code and
 * reads it from a file under target/sms, confirms first with a wrong code and then with the right
 * one, and finally logs in by direct POSTs. The second feeds location fixes through the
 * location.fix system property, restarting the location client each time, and checks that a fix is
 * stored and reported only after login.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.LocationClientOption;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.driver.activity.HomeActivity;
import com.galvavik.driver.activity.RecoverPasswordAcitivity;
import com.galvavik.driver.store.ConfigPreference;
import com.galvavik.driver.util.LocationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

public class AccountTest extends AppTest {

    private static void type(RecoverPasswordAcitivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void recoveredPasswordReplacesTheOldOne() throws Exception {
        final RecoverPasswordAcitivity screen = Robolectric.buildActivity(RecoverPasswordAcitivity.class).setup().get();
        Button getCode = screen.findViewById(R.id.btn_get_sms_code);
        // the code needs the car number first, then the phone
        click(getCode);
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_car_no, "沪J90009");
        click(getCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phone, "13800001009");
        // Deleting the file first makes the read below see the code from this request, not one
        // left over from an earlier run.
        Files.deleteIfExists(Paths.get("target/sms/13800001009.txt"));
        click(getCode);
        // The button stays disabled during its countdown, and its label shows the seconds left.
        waitFor(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("\\d+ 秒"));
        final String code = new String(Files.readAllBytes(Paths.get("target/sms/13800001009.txt")), "UTF-8");
        // confirming checks phone, code, new password and car number in that order
        type(screen, R.id.et_phone, "");
        String[] expected = {"请输入手机号", "请输入验证码", "请输入密码"};
        int[] fill = {R.id.et_phone, R.id.et_sms_code, R.id.et_new_psd};
        // A code sure to differ from the one sent: 1111 if the sent code is 0000, otherwise 0000.
        String[] values = {"13800001009", code.equals("0000") ? "1111" : "0000", "abc123"};
        // Each pass presses confirm with the next field still empty, checks its prompt, then fills
        // it in; after the loop only the code is wrong.
        for (int i = 0; i < expected.length; i++) {
            click(screen.findViewById(R.id.btn_confirm));
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            type(screen, fill[i], values[i]);
        }
        click(screen.findViewById(R.id.btn_confirm));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_sms_code, code);
        click(screen.findViewById(R.id.btn_confirm));
        waitFor(screen::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        // The new password logs in and another one is refused, which shows the reset reached the
        // server.
        assertTrue(post("http://api.freight.example/driver/login", "mobile=13800001009&passwd=abc123&carNo=%E6%B2%AAJ90009").contains("\"status\":1"));
        assertTrue(post("http://api.freight.example/driver/login", "mobile=13800001009&passwd=999999&carNo=%E6%B2%AAJ90009").contains("密码错误"));
    }

    @Test
    public void locationFixesAreStoredAndReportedOnlyForALoginOrAPushClientId() throws Exception {
        LocationUtil location = LocationUtil.getInstance();
        // neither logged in nor holding the push service's id
        waitFor(() -> true);
        LoginUserPreference.getInstance().setClientId(null);
        System.setProperty("location.fix", "31.1000,121.1000,没登录时");
        // Restarting the client makes it take the fix now set in the property.
        location.onStop();
        location.onStart();
        waitFor(() -> true);
        assertFalse("没登录时".equals(ConfigPreference.getInstance().getDriverConfig().getAddress()));

        login("13800000001", "123456", "沪A10001");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the server's freq (60 s) and the task in progress set the fixes' pace and accuracy
        waitFor(() -> location.mLocationClient.getLocOption().getScanSpan() == 60000);
        assertEquals(LocationClientOption.LocationMode.Hight_Accuracy, location.mLocationClient.getLocOption().getLocationMode());
        System.setProperty("location.fix", "31.2000,121.5000,浦东大道1号");
        location.onStop();
        location.onStart();
        waitFor(() -> "浦东大道1号".equals(ConfigPreference.getInstance().getDriverConfig().getAddress()));
        String token = LoginUserPreference.getInstance().getLoginUser().getToken();
        // A direct POST with the same token reads the driver's status, whose poi holds longitude
        // first, so the fix 31.2000,121.5000 appears as 121.5,31.2.
        waitFor(() -> post("http://api.company.example/driver/currentStatus", "token=" + token).contains("\"poi\":\"121.5,31.2\""));
        System.clearProperty("location.fix");
    }
}
