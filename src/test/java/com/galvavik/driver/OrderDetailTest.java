/*
 * Checks the order-detail screen against server data when it is opened from the route plan's map
 * info window and when it is opened directly with tid and type extras. It also checks that
 * starting the task continues to the route plan, and that grabbing an order is accepted once and
 * refused the second time. Finally, it checks that the day-route screen lists three stops for one
 * driver and shows the empty state for another.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.galvavik.driver.activity.HomeActivity;
import com.galvavik.driver.activity.OrderDetailActivity;
import com.galvavik.driver.activity.RoutePlanActivity;
import com.galvavik.driver.activity.TaskLineActivity;
import com.galvavik.driver.ui.popview.popview.DecisioningActivity;
import com.galvavik.driver.view.MultiStateView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test logs in first; open builds the detail screen as a caller would, from an intent
 * carrying tid and type.
 */
public class OrderDetailTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        return RoutePlanTest.text(a, id);
    }

    /**
     * Both extras are set on every open; the screen loads the task from them itself.
     */
    private static OrderDetailActivity open(int tid, int type) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailFromTheRoutePlanShowsTheServersData() throws Exception {
        login("13800000001", "123456", "沪A10001");
        final RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        final MapView map = plan.findViewById(R.id.map);
        // The wait ends once the map has an info window; that window's view is then taken as the
        // map's last child, whose click opens the detail.
        waitFor(() -> map.getMap().getInfoWindow() != null);
        map.getChildAt(map.getChildCount() - 1).performClick();
        Intent intent = waitStarted(OrderDetailActivity.class);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Income is polled because it fills only when the server replies; the other fields are
        // read after it.
        waitFor(() -> text(detail, R.id.tv_income).equals("收入 120 元"));
        assertEquals("补贴 15 元", text(detail, R.id.tv_add_income));
        // The distance must begin with a non-zero digit and end in kilometres, so a zero or empty
        // value fails.
        assertTrue(text(detail, R.id.tv_address_list).matches("[1-9][0-9.]* 公里"));
        assertEquals(3, ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(2, ((ListView) detail.findViewById(R.id.listViewContet)).getAdapter().getCount());
        // stops are joined by their line, and a stop paid online says so
        ListView stops = detail.findViewById(R.id.listView);
        // getView is called directly with no view to reuse, so each row is built fresh, whatever
        // the list's own layout.
        assertEquals(android.view.View.VISIBLE, stops.getAdapter().getView(0, null, stops).findViewById(R.id.tv_line).getVisibility());
        TextView paid = stops.getAdapter().getView(1, null, stops).findViewById(R.id.tv_pay_type);
        assertEquals(android.view.View.VISIBLE, paid.getVisibility());
        assertEquals("已预付", paid.getText().toString());
        assertEquals("继续任务", text(detail, R.id.btn_start_task));
        // The start button's label and its click through to the route plan are checked together.
        click(detail.findViewById(R.id.btn_start_task));
        waitStarted(RoutePlanActivity.class);
    }

    @Test
    public void finishedTaskWithoutStopsReturnsHome() throws Exception {
        login("13800000001", "123456", "沪A10001");
        // Task 5009 with type 1 has no stops, so the screen reports bad data and goes to Home.
        open(5009, 1);
        waitFor(() -> ShadowToast.showedToast("订单数据异常"));
        waitStarted(HomeActivity.class);
    }

    @Test
    public void grabAcceptsOnTheServerOrShowsTheFailure() throws Exception {
        login("13800001007", "777777", "沪G70007");
        // The same order is grabbed twice: the first attempt is accepted and leads to the decision
        // screen, and the second ends in a failure dialog.
        for (int attempt = 0; attempt < 2; attempt++) {
            final OrderDetailActivity detail = open(5003, 3);
            waitFor(() -> ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount() == 2);
            click(detail.findViewById(R.id.btn_start_task));
            ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
            if (attempt == 0) {
                waitStarted(DecisioningActivity.class);
            } else {
                // the order is taken now
                waitFor(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString().equals("抢单失败"));
            }
        }
    }

    @Test
    public void dayRouteListsTheStopsOrShowsTheEmptyState() throws Exception {
        login("13800000001", "123456", "沪A10001");
        final TaskLineActivity line = Robolectric.buildActivity(TaskLineActivity.class).setup().get();
        waitFor(() -> ((ListView) line.findViewById(R.id.listview)).getAdapter().getCount() == 3);
        assertEquals(MultiStateView.ViewState.CONTENT, ((MultiStateView) line.findViewById(R.id.multiStateView)).getViewState());
        // The session is cleared before the second driver logs in, so the second screen loads that
        // driver's empty route.
        clearSession();
        login("13800000002", "222222", "沪B20002");
        final TaskLineActivity empty = Robolectric.buildActivity(TaskLineActivity.class).setup().get();
        waitFor(() -> ((MultiStateView) empty.findViewById(R.id.multiStateView)).getViewState() == MultiStateView.ViewState.EMPTY);
    }
}
