/*
 * Covers the older personal screens, with the older login run before every test. Each
 * personal-centre entry must start its own screen. The voice choice must reach both the stored
 * preference and the check box. The vehicle, profile, income, mileage, unloading and settlement
 * screens must show what the server returns. Income screens are opened by intents carrying a day
 * as yyyyMMdd, built relative to today. Native graphics mode lets Robolectric decode real images,
 * which the licence picture check reads.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.driver.activity.AccountQueryActivity;
import com.galvavik.driver.activity.CarInfoActivity;
import com.galvavik.driver.activity.EveryDayIncomeActivity;
import com.galvavik.driver.activity.JoinFirstActivity;
import com.galvavik.driver.activity.JoinSecondActivity;
import com.galvavik.driver.activity.JoinThirdActivity;
import com.galvavik.driver.activity.MoreIncomeActivity;
import com.galvavik.driver.activity.PasswordAcitivity;
import com.galvavik.driver.activity.PersonalCenterActivity;
import com.galvavik.driver.activity.PersonalInfoActivity;
import com.galvavik.driver.activity.RegularlyLiveActivity;
import com.galvavik.driver.activity.UnloadingGoodsActivity;
import com.galvavik.driver.activity.ViewMileageActivity;
import com.galvavik.driver.lib.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The older personal screens, after the older login of driver 1001. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PersonalTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> clz, Intent intent) {
        return Robolectric.buildActivity(clz, intent).setup().get();
    }

    /**
     * Today minus the given number of days, as eight digits: day(1) is yesterday and day(30) is
     * thirty days back.
     */
    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
    }

    /**
     * JUnit runs this before each test, so every test starts logged in again.
     */
    @Before
    public void oldLogin() throws Exception {
        OldApiTest.oldLogin("13800000001", "123456", "沪A10001");
    }

    @Test
    public void personalCentreOpensItsScreensAndKeepsTheVoiceSetting() throws Exception {
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("王建国", text(centre, R.id.tv_driver_name));
        // Parallel arrays: clicking entries[i] must start screens[i].
        int[] entries = {R.id.lin_car_info, R.id.lin_personal_info, R.id.lin_income_situation, R.id.lin_change_password, R.id.lin_financial_query};
        Class<?>[] screens = {CarInfoActivity.class, PersonalInfoActivity.class, EveryDayIncomeActivity.class, PasswordAcitivity.class, AccountQueryActivity.class};
        for (int i = 0; i < entries.length; i++) {
            centre.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        centre.findViewById(R.id.lin_voice_broadcast_setting).performClick();
        // The choice list is the first child of the dialog's custom area; picking item 1 and
        // confirming turns the voice setting off.
        ListView choices = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        choices.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // The setting is checked both where it is stored and on the screen's check box.
        assertFalse(AppInitializer.getInstance().getConfiguration().getGalvavikPreference().isOpenVoiceSetting());
        assertFalse(((CheckBox) centre.findViewById(R.id.cb_voice_speak)).isChecked());
    }

    @Test
    public void vehicleAndPersonalInfoComeFromTheServer() throws Exception {
        final CarInfoActivity car = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        // The car number is polled; the other fields are read directly after it.
        waitFor(() -> text(car, R.id.tv_car_number).equals("沪A10001"));
        assertEquals("金杯面包", text(car, R.id.tv_car_model));
        assertEquals("4.2*1.8*1.9", text(car, R.id.tv_car_size));
        assertEquals("提供装卸服务", text(car, R.id.tv_car_load));
        car.findViewById(R.id.btn_call).performClick();
        assertEquals("tel:4001234567", nextStarted().getDataString());
        final PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        waitFor(() -> text(info, R.id.tv_driver_phone).contains("13800000001"));
        assertEquals("王建国", text(info, R.id.tv_driver_name));
        final ImageView license = info.findViewById(R.id.iv_driver_license);
        // The picture counts as loaded only when it is a BitmapDrawable 120 pixels wide.
        waitFor(() -> license.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) license.getDrawable()).getBitmap().getWidth() == 120);
    }

    @Test
    public void incomeByDayWithItsMileageAndUnloading() throws Exception {
        org.robolectric.android.controller.ActivityController<EveryDayIncomeActivity> screen = Robolectric.buildActivity(EveryDayIncomeActivity.class).setup();
        final EveryDayIncomeActivity income = screen.get();
        // yesterday: 300 basic, 16 km over at 2 yuan, 2 pickups over at 10, 2 unloads at 15
        waitFor(() -> text(income, R.id.tv_yesterday_total_cost).equals("382.00"));
        // 96 km driven with 16 km over means an allowance of 80 km.
        assertEquals("行驶 96 公里，超出 16 公里", text(income, R.id.tv_yesterday_run_mileage));
        income.findViewById(R.id.ll_yesterday_run_mileage).performClick();
        Intent mileageIntent = waitStarted(ViewMileageActivity.class);
        final ViewMileageActivity mileage = open(ViewMileageActivity.class, mileageIntent);
        waitFor(() -> ((ListView) mileage.findViewById(R.id.listview)).getAdapter().getCount() == 3);
        income.findViewById(R.id.ll_yesterday_unloading_count).performClick();
        final UnloadingGoodsActivity unloading = open(UnloadingGoodsActivity.class, waitStarted(UnloadingGoodsActivity.class));
        waitFor(() -> ((ListView) unloading.findViewById(R.id.listview)).getAdapter().getCount() == 2);
        layout(unloading);
        // Positions are shown counting from 1, so the first row reads 1.
        assertEquals("1", ((TextView) ((ListView) unloading.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.tv_position)).getText().toString());
        // paused and resumed, then closed: no listener is left behind to answer the next load
        ((TextView) income.findViewById(R.id.tv_yesterday_total_cost)).setText("");
        ((TextView) income.findViewById(R.id.tv_before_total_cost)).setText("");
        // Both totals were blanked just above, so this wait succeeds only if the resume reloads
        // both days: 382.00 for yesterday and 300.00 for the day before.
        screen.pause().resume();
        waitFor(() -> text(income, R.id.tv_yesterday_total_cost).equals("382.00") && text(income, R.id.tv_before_total_cost).equals("300.00"));
        // The screen is destroyed before the next income screens open, so their loads run with it
        // gone.
        screen.pause().stop().destroy();
        // a picked day
        Intent picked = new Intent(income, MoreIncomeActivity.class).putExtra("day", day(2));
        // The day extra picks which day loads; two days ago gives 300.00, matching the day-before
        // total shown above.
        final MoreIncomeActivity more = open(MoreIncomeActivity.class, picked);
        waitFor(() -> text(more, R.id.tv_total_cost).equals("300.00"));
        // a day without work: the server says so
        final MoreIncomeActivity none = open(MoreIncomeActivity.class, new Intent(income, MoreIncomeActivity.class).putExtra("day", day(30)));
        waitFor(() -> none.findViewById(R.id.the_empty_view).getVisibility() == View.VISIBLE);
        // with no day loaded, its rows open nothing
        none.findViewById(R.id.ll_run_mileage).performClick();
        // nextStarted yields null here, meaning the click started nothing.
        assertEquals(null, nextStarted());
    }

    @Test
    public void settlementsInTwoTabsOpenTheirDays() throws Exception {
        final AccountQueryActivity account = Robolectric.buildActivity(AccountQueryActivity.class).setup().get();
        layout(account);
        // Layout runs inside each check because the tab's list or its adapter may not exist yet,
        // so both are tested for null before counting.
        waitFor(() -> {
            layout(account);
            ListView todo = account.findViewById(R.id.lv_to_checkout);
            return todo != null && todo.getAdapter() != null && todo.getAdapter().getCount() == 2;
        });
        ListView todo = account.findViewById(R.id.lv_to_checkout);
        // The first unsettled row opens the income screen for yesterday.
        todo.performItemClick(null, 0, 0);
        assertEquals(day(1), waitStarted(MoreIncomeActivity.class).getStringExtra("day"));
        // Switching to the settled tab loads its own list, which holds one entry.
        account.findViewById(R.id.tv_done_checkout).performClick();
        waitFor(() -> {
            layout(account);
            ListView done = account.findViewById(R.id.lv_done_checkout);
            return done != null && done.getAdapter() != null && done.getAdapter().getCount() == 1;
        });
    }

    @Test
    public void regularAddressAndJoinScreensOpen() {
        // This only checks that each screen builds through setup and is visible.
        assertNotNull(Robolectric.buildActivity(RegularlyLiveActivity.class).setup().get().findViewById(R.id.btn_save));
        for (Class<? extends Activity> join : new Class[]{JoinFirstActivity.class, JoinSecondActivity.class, JoinThirdActivity.class}) {
            assertTrue(Robolectric.buildActivity(join).setup().get().getWindow().getDecorView().getVisibility() == View.VISIBLE);
        }
    }
}
