/*
 * Drives a driver's task through loading, receipt photos and signing codes, building each next
 * activity from the intent the previous screen started, since Robolectric does not launch started
 * activities by itself. takePicture stands in for the camera: it picks the camera item from the
 * popup, writes a JPEG to the output URI the capture intent asked for and returns RESULT_OK to the
 * activity. External storage is marked mounted before each test. The tests also check the error
 * paths: a wrong or empty signing code, loading out of turn, the photo step without a picture and
 * the limit on stored photos.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.driver.activity.CheckCargoActivity;
import com.galvavik.driver.activity.ReceiptCargoActivity;
import com.galvavik.driver.activity.RoutePlanActivity;
import com.galvavik.driver.activity.TakePhotoActivity;
import com.galvavik.driver.ui.popview.popview.TaskLineConfirmActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class CargoFlowTest extends AppTest {

    private static String text(Activity a, int id) {
        // Shares the text-reading helper of RoutePlanTest.
        return RoutePlanTest.text(a, id);
    }

    private static String dialogText(int id) {
        // Reads a view of the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> clz, Intent intent) {
        return Robolectric.buildActivity(clz, intent).setup().get();
    }

    /** What the camera does: writes the picture where it was asked to and returns OK. */
    private static void takePicture(TakePhotoActivity photo) throws Exception {
        click(photo.findViewById(R.id.img_take_photo));
        photo.getWindow().getDecorView();
        View camera = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera);
        camera.performClick();
        Intent capture;
        do {
            // Other activities started for a result are skipped until the image capture request is
            // found.
            capture = shadowOf(photo).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A real 320 by 240 JPEG at quality 90 is written to the requested path, so the activity
        // finds a file when it gets the result.
        try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(photo).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @org.junit.Before
    public void mountSdCard() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @Test
    public void taskGoesFromPickupThroughLoadingToTheLastDelivery() throws Exception {
        // The expected upload file name carries the order id 9401 seen on the loading screen; it
        // is deleted first so that its existence later proves this run uploaded it.
        final File uploaded = new File("target/uploads/receipt_9401_1005_0.jpg");
        uploaded.delete();
        login("13800001005", "555555", "沪E50005");
        RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        waitFor(() -> text(plan, R.id.btn_operation).equals("确认到达"));
        click(plan.findViewById(R.id.btn_operation));

        // loading: one more tenth of a cubic metre on the first order costs 1.50 yuan
        final CheckCargoActivity check = open(CheckCargoActivity.class, waitStarted(CheckCargoActivity.class));
        final ListView list = check.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("9401", text(check, R.id.tv_cargo_order_id));
        assertEquals("2", text(check, R.id.tv_delivery_number));
        // Laying out the list creates its row views, which getChildAt needs.
        layout(check);
        View row = list.getChildAt(0);
        click(row.findViewById(R.id.btn_add));
        // One tap on add takes the first order from 2 to 2.1 cubic metres; the server later stores
        // it as 210, that is hundredths of a cubic metre.
        assertEquals("2.1 方", ((TextView) row.findViewById(R.id.tv_volume)).getText().toString());
        click(check.findViewById(R.id.btn_sure));
        waitFor(() -> dialogText(R.id.message).equals("体积已修改，需支付 1.50 元"));
        // Confirming the payment dialog leads on to the first delivery stop.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();

        // first delivery needs a paper receipt photographed
        RoutePlanActivity deliver = open(RoutePlanActivity.class, waitStarted(RoutePlanActivity.class));
        waitFor(() -> text(deliver, R.id.tv_address_title).equals("人民广场"));
        assertTrue(RoutePlanTest.currentTask().contains("\"gvolume\":210"));
        click(deliver.findViewById(R.id.btn_operation));
        TakePhotoActivity photo = open(TakePhotoActivity.class, waitStarted(TakePhotoActivity.class));
        takePicture(photo);
        // With a photo taken, starting the task opens the receipt screen with the code already
        // filled in.
        click(photo.findViewById(R.id.btn_start_task));
        ReceiptCargoActivity receipt = open(ReceiptCargoActivity.class, waitStarted(ReceiptCargoActivity.class));
        assertEquals("1234", ((EditText) receipt.findViewById(R.id.et_code)).getText().toString());
        click(receipt.findViewById(R.id.btn_commit));
        RoutePlanActivity last = open(RoutePlanActivity.class, waitStarted(RoutePlanActivity.class));
        // The receipt photo is uploaded only after the code is committed.
        waitFor(uploaded::exists);
        waitFor(() -> text(last, R.id.tv_address_title).equals("虹桥火车站"));

        // the last delivery has no receipt and is paid on delivery: straight to the code, which must be right
        click(last.findViewById(R.id.btn_operation));
        ReceiptCargoActivity sign = open(ReceiptCargoActivity.class, waitStarted(ReceiptCargoActivity.class));
        assertEquals("45.50 元", text(sign, R.id.tv_receipt_money));
        EditText code = sign.findViewById(R.id.et_code);
        code.setText("0000");
        // A wrong code is refused by the server, so its message arrives asynchronously as a toast.
        click(sign.findViewById(R.id.btn_commit));
        waitFor(() -> "签收码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("");
        click(sign.findViewById(R.id.btn_commit));
        // An empty code is refused at once, with no wait, before any request is made.
        assertEquals("请输入签收码", ShadowToast.getTextOfLatestToast());
        code.setText("5678");
        click(sign.findViewById(R.id.btn_commit));
        RoutePlanActivity none = open(RoutePlanActivity.class, waitStarted(RoutePlanActivity.class));
        // With no stops left, the route plan finishes itself and the server shows the task ended
        // with status 0.
        waitFor(none::isFinishing);
        assertTrue(RoutePlanTest.currentTask().contains("\"currentStatus\":0"));
    }

    @Test
    public void loadingOutOfTurnFailsAndTheServiceDialogDials() throws Exception {
        // This driver's task is still waiting at the pickup, which makes the later loading attempt
        // out of turn.
        login("13800000001", "123456", "沪A10001");
        final CheckCargoActivity check = Robolectric.buildActivity(CheckCargoActivity.class).setup().get();
        waitFor(() -> ((ListView) check.findViewById(R.id.listview)).getAdapter() != null);
        click(check.findViewById(R.id.tv_memu));
        // The first dialog button starts a dial intent with the service number.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals("tel:4001234567", nextStarted().getDataString());
        // the task is still waiting for the driver at the pickup
        click(check.findViewById(R.id.btn_sure));
        waitFor(() -> "装车失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void photoStepNeedsAPictureAndTakesAtMostTen() throws Exception {
        login("13800000001", "123456", "沪A10001");
        final RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        waitFor(() -> text(plan, R.id.tv_address_title).length() > 0);
        Intent intent = new Intent(plan, TakePhotoActivity.class);
        // The receipt info is built by hand; receipt set to 1 means a photo is required before the
        // task can go on.
        intent.putExtra("rinfo", "{\"toid\":7001,\"oid\":9001,\"receipt\":1,\"captcha\":\"1234\",\"colorName\":\"红\",\"colorValue\":\"#E53935\"}");
        TakePhotoActivity photo = open(TakePhotoActivity.class, intent);
        click(photo.findViewById(R.id.btn_start_task));
        // Without a picture the step is refused with a dialog message.
        assertEquals("请先拍摄回单照片", dialogText(R.id.message));
        for (int i = 0; i < 11; i++) {
            takePicture(photo);
        }
        android.widget.GridView grid = photo.findViewById(R.id.gr_photos);
        // Eleven pictures were taken but the grid holds ten, so the eleventh is dropped.
        assertEquals(10, grid.getAdapter().getCount());
    }

    @Test
    public void twoLegDeliveryIsConfirmedWithTheReceiversCode() throws Exception {
        login("13800001008", "888888", "沪H80008");
        final RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        waitFor(() -> text(plan, R.id.btn_operation).equals("确认送达"));
        click(plan.findViewById(R.id.btn_operation));
        Intent intent = waitStarted(TaskLineConfirmActivity.class);
        // The task line id travels as a string extra.
        assertEquals("7811", intent.getStringExtra("toid"));
        TaskLineConfirmActivity confirm = open(TaskLineConfirmActivity.class, intent);
        ((EditText) confirm.findViewById(R.id.et_code)).setText("8888");
        click(confirm.findViewById(R.id.btn_confirm));
        waitFor(confirm::isFinishing);
        assertTrue(RoutePlanTest.currentTask().contains("\"currentStatus\":0"));
    }
}
