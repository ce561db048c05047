/*
 * Drives the older task screens through one driver's day with Robolectric. A waiting task is
 * called about and reported as arrived, and its orders are loaded. A delivery is then signed with
 * a code, and the completed and daily counters are checked against the same server state. Helpers
 * return the latest dialog, a TextView's text, and a ListView laid out first so its rows exist as
 * children. Other tests cover paging of completed orders, the empty state, grabbing by explicit
 * intent, and the today and tomorrow tabs.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.driver.activity.SingleToTransportActivity;
import com.galvavik.driver.activity.ToTransportActivity;
import com.galvavik.driver.activity.ToTransportDetailActivity;
import com.galvavik.driver.activity.TodayTaskSituationActivity;
import com.galvavik.driver.activity.TransportCompleteActivity;
import com.galvavik.driver.activity.TransportingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older task screens, started by explicit intents after the older login. */
public class OldTaskTest extends AppTest {

    /**
     * This is the most recently created dialog, so each use must follow the action that opens the
     * dialog expected.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The activity is laid out before the lookup, because a ListView has no row children to return
     * from getChildAt until layout has run.
     */
    private static ListView list(android.app.Activity a, int id) {
        layout(a);
        return a.findViewById(id);
    }

    @Test
    public void taskGoesFromWaitingThroughLoadingToCompleted() throws Exception {
        OldApiTest.oldLogin("13800001010", "101010", "沪K10010");
        // waiting tasks: call the shipper, then report arrival
        final org.robolectric.android.controller.ActivityController<SingleToTransportActivity> waitingScreen = Robolectric.buildActivity(SingleToTransportActivity.class).setup();
        final SingleToTransportActivity waiting = waitingScreen.get();
        // Both the adapter count and a laid-out first row are needed before a row's buttons can be
        // clicked.
        waitFor(() -> list(waiting, R.id.listview).getAdapter().getCount() == 1 && list(waiting, R.id.listview).getChildAt(0) != null);
        View row = list(waiting, R.id.listview).getChildAt(0);
        assertEquals("上海火车站", ((TextView) row.findViewById(R.id.tv_address_title)).getText().toString());
        row.findViewById(R.id.btn_call).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing());
        // Confirming the call dialog starts a dial intent for the shipper's number.
        dialog().findViewById(R.id.button1).performClick();
        assertEquals("tel:13900000001", nextStarted().getDataString());
        row.findViewById(R.id.btn_arrive).performClick();
        waitFor(() -> true);
        // The arrival also asks for confirmation; accepting opens the task detail for task 5010.
        dialog().findViewById(R.id.button1).performClick();
        Intent detailIntent = waitStarted(ToTransportDetailActivity.class);
        assertEquals(5010, detailIntent.getIntExtra("tid", 0));

        // task detail: the pickup is reached, so each order can be loaded, saying whether it has a waybill
        final ToTransportDetailActivity detail = Robolectric.buildActivity(ToTransportDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> list(detail, R.id.listview_detail).getAdapter().getCount() == 3);
        // The detail starts with three rows, and each pass loads the order in row 1 while row 0
        // stays. For left=2, remaining=1 and the wait expects 2 rows. For left=1, remaining=0 and
        // the wait expects the screen to be finishing.
        for (int left = 2; left > 0; left--) {
            View order = list(detail, R.id.listview_detail).getChildAt(1);
            order.findViewById(R.id.btn_confirm).performClick();
            waitFor(() -> dialog() != null && dialog().isShowing());
            ((ListView) ((android.view.ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0)).performItemClick(null, 1, 1);
            dialog().findViewById(R.id.button1).performClick();
            final int remaining = left - 1;
            waitFor(() -> remaining == 0 ? detail.isFinishing() : list(detail, R.id.listview_detail).getAdapter().getCount() == 1 + remaining);
        }
        // back on the waiting list, the reload finds no task and the old row goes too
        waitingScreen.pause().resume();
        waitFor(() -> list(waiting, R.id.listview).getAdapter().getCount() == 0);

        // deliveries: an empty code is refused, the right one completes the order
        final TransportingActivity delivering = Robolectric.buildActivity(TransportingActivity.class).setup().get();
        // Two deliveries must be listed, with the first row laid out, before it is signed.
        waitFor(() -> list(delivering, R.id.listview).getAdapter().getCount() == 2 && list(delivering, R.id.listview).getChildAt(0) != null);
        list(delivering, R.id.listview).getChildAt(0).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing());
        // Confirming while the code field is still empty yields the refusal toast.
        dialog().findViewById(R.id.button1).performClick();
        waitFor(() -> "请输入签收码".equals(ShadowToast.getTextOfLatestToast()));
        list(delivering, R.id.listview).getChildAt(0).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> true);
        ((EditText) dialog().findViewById(R.id.et_content)).setText("1234");
        dialog().findViewById(R.id.button1).performClick();
        waitFor(() -> "签收成功".equals(ShadowToast.getTextOfLatestToast()));

        // completed and today's counters read the same state back
        final TransportCompleteActivity complete = Robolectric.buildActivity(TransportCompleteActivity.class).setup().get();
        // This checks for at least one completed row, not an exact count.
        waitFor(() -> list(complete, R.id.listview).getAdapter().getCount() >= 1);
        final TodayTaskSituationActivity today = Robolectric.buildActivity(TodayTaskSituationActivity.class).setup().get();
        // Only the first counter is polled; the others are read at once after it.
        waitFor(() -> text(today, R.id.tv_transporting_num).equals("1 个"));
        assertEquals("0 个", text(today, R.id.tv_to_transport_num));
        assertEquals("1 个", text(today, R.id.tv_today_completed_pickup_address));
        assertEquals("（20%）", text(today, R.id.tv_today_completed_pickup_address_rate));
    }

    @Test
    public void completedOrdersComeInPagesAndAnEmptyListSaysSo() throws Exception {
        OldApiTest.oldLogin("13800001013", "131313", "沪N10013");
        final TransportCompleteActivity complete = Robolectric.buildActivity(TransportCompleteActivity.class).setup().get();
        // The first page holds at least ten rows, while the title reports twelve in all, so more
        // remain for the next page.
        waitFor(() -> list(complete, R.id.listview).getAdapter().getCount() >= 10);
        int firstPage = list(complete, R.id.listview).getAdapter().getCount();
        assertEquals("已完成 12 单", text(complete, R.id.title));
        // what a pull past the end does
        java.lang.reflect.Method more = com.galvavik.driver.view.XLListView.class.getDeclaredMethod("startLoadMore");
        more.setAccessible(true);
        more.invoke(complete.findViewById(R.id.listview));
        // The count must grow past the first page once the next page arrives.
        waitFor(() -> list(complete, R.id.listview).getAdapter().getCount() > firstPage);
        final SingleToTransportActivity waiting = Robolectric.buildActivity(SingleToTransportActivity.class).setup().get();
        // This driver has no waiting task, so the empty view is shown with its message.
        waitFor(() -> waiting.findViewById(R.id.the_empty_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(waiting, R.id.tv_empty));
    }

    @Test
    public void grabbingANewOrderAssignsItOnTheServer() throws Exception {
        // The token is kept so the server can be queried directly after the grab.
        final String token = OldApiTest.oldLogin("13800001012", "121212", "沪M10012").getToken();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ToTransportDetailActivity.class);
        intent.putExtra("tid", 5012);
        // With type 1, the detail offers grabbing, as the button label checked below shows.
        intent.putExtra("type", 1);
        final ToTransportDetailActivity detail = Robolectric.buildActivity(ToTransportDetailActivity.class, intent).setup().get();
        waitFor(() -> list(detail, R.id.listview_detail).getAdapter().getCount() == 2);
        assertEquals("抢单", text(detail, R.id.tv_arrive));
        detail.findViewById(R.id.rela_arrive).performClick();
        // The server's current-task reply is polled until it names task 5012, showing the grab was
        // recorded there.
        waitFor(() -> post("https://api.cargo-app.example/driver/currentTask", "token=" + token).contains("\"tid\":5012"));
    }

    @Test
    public void tomorrowsAndTodaysTabsOpenTheTaskDetail() throws Exception {
        OldApiTest.oldLogin("13800000001", "123456", "沪A10001");
        ToTransportActivity tabs = Robolectric.buildActivity(ToTransportActivity.class).setup().get();
        waitFor(() -> true);
        ListView today = tabs.findViewById(R.id.lv_today);
        today.performItemClick(null, 0, 0);
        // An item in today's list opens the detail with type 2.
        assertEquals(2, waitStarted(ToTransportDetailActivity.class).getIntExtra("type", 0));
        // The tomorrow tab must be selected before its list is used.
        tabs.findViewById(R.id.tv_tomorrow).performClick();
        waitFor(() -> true);
        ListView tomorrow = tabs.findViewById(R.id.lv_tomorrow);
        tomorrow.performItemClick(null, 0, 0);
        waitStarted(ToTransportDetailActivity.class);
    }
}
