/*
 * Tests the older main-screen, password and parsing code against the older API. The screen tests
 * first call oldLogin. oldLogin clears the stored UserInfo, asks the controller to log in, then
 * polls that same object until it has a token and state 1, so later calls read the session the
 * controller filled. The screens are built with Robolectric, and views or toasts are polled until
 * the asynchronous replies arrive. The parser test feeds JSON bytes straight into the parsers,
 * with no screen.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.EditText;
import android.widget.TextView;

import com.galvavik.driver.activity.LoginAcitivity;
import com.galvavik.driver.activity.MainActivity;
import com.galvavik.driver.activity.PasswordAcitivity;
import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.lib.controller.GalvavikController;
import com.galvavik.driver.lib.entity.StatusInfo;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.exception.GalvavikParseException;
import com.galvavik.driver.lib.parsers.AbstractParser;
import com.galvavik.driver.lib.parsers.StatusInfoParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The older version's screens over the older API, after the older login. */
public class OldApiTest extends AppTest {

    /** The older login, as GalvavikController makes it; it fills the stored older session. */
    public static UserInfo oldLogin(String mobile, String passwd, String carNo) throws Exception {
        // The instance is read once and kept: the wait below polls this same object, and callers
        // read its uid and token from the return value.
        final UserInfo user = AppInitializer.getInstance().getUserInfoPreference().getUserInfo();
        // Clearing it first means a token from an earlier login cannot satisfy the wait before the
        // new login has answered.
        user.logout();
        GalvavikController.getInstance().login(mobile, passwd, carNo, "cid-old");
        // Both a token and state 1 are required; a reply that sets only one of them keeps the wait
        // going.
        waitFor(() -> user.getToken() != null && user.getState() == 1);
        return user;
    }

    /**
     * The view is cast to TextView, so the id must name a TextView or a subclass such as EditText.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenShowsTodaysCountsAndOffersTheUpgrade() throws Exception {
        UserInfo user = oldLogin("13800000001", "123456", "沪A10001");
        assertEquals("1001", user.getUid());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("王建国", text(main, R.id.tv_driver_name));
        // The count arrives asynchronously, so the label is polled; the same value, 2, must also
        // be stored in the preference.
        waitFor(() -> text(main, R.id.tv_to_transport_count).equals("2"));
        assertEquals(2, AppInitializer.getInstance().getConfiguration().getGalvavikPreference().getTodoCount());
        // The upgrade offer is a dialog opened after loading, so the test waits for one that is
        // showing before reading its text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String desc = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
        // Every line of the description ends in a newline, including the last.
        assertEquals("修复签收问题\n提升定位精度\n", desc);
    }

    @Test
    public void mainScreenEntriesAreOnScreenAndOpenTheirScreens() throws Exception {
        oldLogin("13800000001", "123456", "沪A10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(main);
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i].
        int[] entries = {R.id.ll_to_transport, R.id.ll_transporting, R.id.ll_transport_complete, R.id.ll_today_task, R.id.ll_driver_info};
        Class<?>[] screens = {com.galvavik.driver.activity.SingleToTransportActivity.class, com.galvavik.driver.activity.TransportingActivity.class,
                com.galvavik.driver.activity.TransportCompleteActivity.class, com.galvavik.driver.activity.TodayTaskSituationActivity.class,
                com.galvavik.driver.activity.PersonalCenterActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // A positive height shows the entry was laid out with space on screen, not merely
            // present in the view tree.
            assertTrue(main.findViewById(entries[i]).getHeight() > 0);
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void passwordChangeNeedsTheCodeAndLogsOut() throws Exception {
        oldLogin("13800001011", "111111", "沪L10011");
        final PasswordAcitivity screen = Robolectric.buildActivity(PasswordAcitivity.class).setup().get();
        assertEquals("13800001011", text(screen, R.id.et_phone));
        // The file is deleted first, so the wait below succeeds only once this click's code has
        // been written.
        Files.deleteIfExists(Paths.get("target/sms/13800001011.txt"));
        screen.findViewById(R.id.btn_get_sms_code).performClick();
        waitFor(() -> Files.exists(Paths.get("target/sms/13800001011.txt")));
        String code = new String(Files.readAllBytes(Paths.get("target/sms/13800001011.txt")), "UTF-8");
        // code, new password and car number are checked in that order
        String[] expected = {"请输入验证码", "请输入密码", "请输入车牌号"};
        int[] fill = {R.id.et_sms_code, R.id.et_new_psd, R.id.et_car_no};
        // This picks a code that differs from the real one: if the real code is 0000, the wrong
        // code is 1111; otherwise it is 0000.
        String[] values = {code.equals("0000") ? "1111" : "0000", "n+w&11", "沪X00000"};
        for (int i = 0; i < expected.length; i++) {
            screen.findViewById(R.id.btn_confirm).performClick();
            waitFor(() -> true);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            ((EditText) screen.findViewById(fill[i])).setText(values[i]);
        }
        // With every field filled, the wrong car number is what gets refused.
        screen.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "车牌号不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.et_car_no)).setText("沪L10011");
        // With the right car number, the wrong code now brings the failure message.
        screen.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "修改失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.et_sms_code)).setText(code);
        // Only the real code succeeds, and the change ends the session and opens the login screen.
        screen.findViewById(R.id.btn_confirm).performClick();
        waitStarted(LoginAcitivity.class);
        assertEquals(null, AppInitializer.getInstance().getUserInfoPreference().getUserInfo().getToken());
        // the new password, signs and all, is the one the server keeps, and the one the app logs in with
        assertTrue(post("http://api.freight.example/driver/login", "mobile=13800001011&passwd=n%2Bw%2611&carNo=%E6%B2%AAL10011").contains("\"status\":1"));
        // Logging in through the app with the new password must also reach a token and state 1.
        oldLogin("13800001011", "n+w&11", "沪L10011");
    }

    @Test
    public void parsersReadFailuresAndRejectMalformedReplies() throws Exception {
        // A failed reply still parses: status becomes the state, and each number in result becomes
        // an error-list entry.
        StatusInfo failed = new StatusInfoParser().parse(AbstractParser.createJsonArray(
                new ByteArrayInputStream("{\"status\":-1,\"msg\":\"签收码错误\",\"result\":[-2]}".getBytes("UTF-8"))));
        assertEquals(-1, failed.getState());
        assertEquals(Integer.valueOf(-2), failed.getErrorList().get(0));
        // a result that is not read is stepped over, so the fields after it still count
        String refused = "{\"status\":-1,\"result\":{\"uid\":\"1\",\"status\":1},\"msg\":\"无权限\"}";
        // VehicleInfoParser must still read msg, which comes after an object-valued result that it
        // does not use.
        assertEquals("无权限", new com.galvavik.driver.lib.parsers.VehicleInfoParser().parse(AbstractParser.createJsonArray(
                new ByteArrayInputStream(refused.getBytes("UTF-8")))).getMsg());
        com.galvavik.driver.lib.entity.ToTransportTaskDetailInfo detail = new com.galvavik.driver.lib.parsers.ToTransportTaskDetailInfoParser()
                .parse(AbstractParser.createJsonArray(new ByteArrayInputStream(refused.getBytes("UTF-8"))));
        // The task-detail parser likewise keeps the status and the message despite the unread
        // result.
        assertEquals(-1, detail.getState());
        assertEquals("无权限", detail.getMsg());
        try {
            // The JSON is cut short and its status is not numeric; either a parse exception or a
            // number-format exception counts as the expected failure.
            new StatusInfoParser().parse(AbstractParser.createJsonArray(new ByteArrayInputStream("{\"status\":\"x\"".getBytes("UTF-8"))));
            fail("a malformed reply must not parse");
        } catch (GalvavikParseException | NumberFormatException expected) {
            // reported as a failure of the call
        }
    }
}
