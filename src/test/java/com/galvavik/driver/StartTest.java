/*
 * Checks the entry path: the home screen with no stored session sends the user to login. The login
 * screen validates its fields one at a time and reports the first missing one in a toast.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galvavik.driver.activity.HomeActivity;
import com.galvavik.driver.activity.LoginAcitivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void launcherWithoutSessionOpensLogin() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Idling runs the work the launch posted, so the start of the login screen is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginAcitivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginChecksFieldsInOrder() {
        LoginAcitivity login = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
        String[] expected = {"请输入手机号", "请输入密码", "请输入车牌号", "请阅读并同意司机协议"};
        int[] fields = {R.id.et_phone, R.id.et_psd, R.id.et_car_no};
        // Each press shows the next check, because the field the previous toast named is filled
        // with "x1" just after it. For example, i = 0 expects the phone prompt and then fills the
        // phone. The fourth pass has no field to fill, so the agreement is never accepted.
        for (int i = 0; i < expected.length; i++) {
            click(login.findViewById(R.id.btn_login));
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                ((EditText) login.findViewById(fields[i])).setText("x1");
            }
        }
    }
}
