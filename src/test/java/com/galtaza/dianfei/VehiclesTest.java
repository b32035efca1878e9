/*
 * Covers the screens around a user's bikes: managing bound bikes, binding by typed number, by
 * scanned code or by a QR picture, replacing a device, the location and fence page, battery
 * details and the fault check. setUp signs one owner in, adds three bikes to the server, binds
 * DF0001 and saves the userId and deviceNo the screens read. Tests open a screen with Robolectric
 * and drive its views. They wait with Phone.runUntil for server answers, or with runClock where
 * the screen also posts delayed work. Results are checked on screen and in the server's account
 * record through owner.bikes and owner.currentBike.
 */
package com.galtaza.dianfei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galtaza.dianfei.Entity.IndexEntity;
import com.galtaza.dianfei.activity.BatteryInfoActivity;
import com.galtaza.dianfei.activity.CarManageActivity;
import com.galtaza.dianfei.activity.CodeLoginActivity;
import com.galtaza.dianfei.activity.DeviceInputActivity;
import com.galtaza.dianfei.activity.FaultCheckActivity;
import com.galtaza.dianfei.activity.LocateActivity;
import com.galtaza.dianfei.activity.MainActivity;
import com.galtaza.dianfei.activity.ReplaceDeviceActivity;
import com.galtaza.dianfei.activity.ScanQrActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.global.AppState;
import app.network.api.UserApi;
import app.ui2.ApiClient;
import common.util.AppUtils;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VehiclesTest {
    private Phone phone;
    /**
     * The signed-in account. Its bikes and currentBike fields are read back to check binds,
     * unbinds, replacements and switches on the server.
     */
    private StandInServer.Account owner;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        owner = phone.signIn("13800000006");
        for (String no : new String[]{"DF0001", "DF0002", "DF0003"}) phone.server.addBike(no);
        phone.server.bind(owner, "DF0001");
        // what the home page saves from its index answer
        AppUtils.saveParam("userId", owner.userId);
        AppUtils.saveParam("deviceNo", "DF0001");
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Row of CarManage's list as its adapter draws it. */
    private static View row(CarManageActivity screen, int position) {
        // Builds the row anew from the adapter with no convert view, so every call reflects the
        // adapter's current list and carries its click listeners.
        return screen.adapter.getView(position, null, screen.listView);
    }

    /** The dialog shown after the given one, once the server has answered. */
    private static Dialog dialogAfter(Dialog before) throws InterruptedException {
        // Compares references, so any newer dialog counts, even one with the same layout.
        Phone.runUntil(() -> ShadowDialog.getLatestDialog() != before, 3000);
        // If no new dialog came within three seconds, fails here instead of returning the old one.
        assertTrue(ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the id is absent.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper with its clock (delayed posts) until the condition holds. */
    private static void runClock(BooleanSupplier condition, long millis) throws InterruptedException {
        // Unlike Phone.runUntil, each pass also advances the looper clock by 100 ms, so
        // postDelayed work runs. It stops at the deadline with no final idle and no assertion.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void carManageListsUsesAndUnbinds() throws Exception {
        // A second bound bike, so the list has two rows.
        phone.server.bind(owner, "DF0002");
        CarManageActivity screen = open(CarManageActivity.class, null);
        Phone.runUntil(() -> screen.devices.size() == 2, 3000);
        assertEquals("DF0002", text(row(screen, 1), R.id.device_id));
        // With two bikes listed, the add-car entry on row 0 is GONE. After the unbind leaves one
        // bike, the same view on row 0 is tapped and opens ScanQrActivity.
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.add_car).getVisibility());

        // The use button asks for confirmation. Confirming makes DF0001 the server's current bike.
        row(screen, 0).findViewById(R.id.tv_check).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_log).performClick();
        Phone.runUntil(() -> "DF0001".equals(owner.currentBike), 3000);
        assertEquals(screen.getString(R.string.switch_device_success), ShadowToast.getTextOfLatestToast());

        // Unbinding row 1 (DF0002) after confirmation leaves only DF0001 bound on the server.
        row(screen, 1).findViewById(R.id.unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_log).performClick();
        Phone.runUntil(() -> screen.devices.size() == 1, 3000);
        assertEquals(List.of("DF0001"), owner.bikes);
        assertEquals(screen.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());

        row(screen, 0).findViewById(R.id.add_car).performClick();
        assertEquals(ScanQrActivity.class, Phone.follow(screen).getClass());
    }

    @Test
    public void bindByNumberClosesInputAndScannerShowsTheBikeOnHomeAndAnEmptyOneIsRefused() throws Exception {
        // A charge of 55 on DF0002 lets the home screen below show "55%" once DF0002 is the
        // current bike.
        phone.server.bike("DF0002").setNowElec(55);
        ScanQrActivity scan = open(ScanQrActivity.class, null);
        scan.inputButton.performClick();
        DeviceInputActivity input = (DeviceInputActivity) Phone.follow(scan);

        // Submitting with the field empty shows a refusal dialog. Its next button only dismisses
        // it, and the input screen stays open.
        input.btn_submit.performClick();
        Dialog refused = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals("设备号不能为空", text(refused.getWindow().getDecorView(), R.id.content));
        refused.findViewById(R.id.next).performClick();
        assertFalse(input.isFinishing());

        input.deviceNoInput.setText("DF0002");
        // The submit button has a background only while the field has text. Clearing the field at
        // the end removes it.
        assertNotNull(input.btn_submit.getBackground());
        input.btn_submit.performClick();
        Dialog done = dialogAfter(refused);
        assertEquals(input.getString(R.string.bind_device_success), text(done.getWindow().getDecorView(), R.id.content));
        done.findViewById(R.id.next).performClick();
        // A successful bind finishes both the input screen and the scanner, and makes DF0002
        // current on the server.
        assertTrue(input.isFinishing() && scan.isFinishing());
        assertEquals("DF0002", owner.currentBike);
        MainActivity home = open(MainActivity.class, null);
        // Home loads its index answer asynchronously. indexEntity being set shows it arrived and
        // saved the device number read below.
        Phone.runUntil(() -> home.indexEntity != null, 3000);
        assertEquals("55%", home.electricityText.getText().toString());
        assertEquals("DF0002", AppUtils.getDeviceNo());

        input.deviceNoInput.setText("");
        assertNull(input.btn_submit.getBackground());
    }

    @Test
    public void scannedCodeBindsAndAWrongOneResumesScanning() throws Exception {
        ScanQrActivity scan = open(ScanQrActivity.class, null);
        // deliverText returns true when the scanner takes the text. "NOSUCH" is taken and ends in
        // an error dialog.
        assertTrue(scan.scanView.deliverText("NOSUCH"));
        Dialog error = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals("设备不存在", text(error.getWindow().getDecorView(), R.id.content));
        // While the error dialog is open, the scanner refuses more text and returns false.
        assertFalse(scan.scanView.deliverText("DF0003"));
        error.findViewById(R.id.confirm_log).performClick();

        // The padded text still binds DF0003, which is added after DF0001 in the server's list.
        assertTrue(scan.scanView.deliverText(" DF0003 "));
        Dialog done = dialogAfter(error);
        done.findViewById(R.id.confirm_log).performClick();
        assertTrue(scan.isFinishing());
        assertEquals(List.of("DF0001", "DF0003"), owner.bikes);
    }

    @Test
    public void qrCodeInAPictureBinds() throws Exception {
        // Encodes DF0002 as a 300 by 300 QR code, writes it black on white to a PNG in the app's
        // cache, then returns it to the scanner as a picked picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        BitMatrix code = new QRCodeWriter().encode("DF0002", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        }
        ImageIO.write(image, "png", picture);
        ScanQrActivity scan = open(ScanQrActivity.class, null);
        scan.albumButton.performClick();
        // The album button starts a picker for a result. The result built with
        // PictureSelector.putIntentResult carries one LocalMedia pointing at the file.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // Decoding the picture and binding happen without further taps, so the test only waits for
        // the server's bike list.
        Phone.runUntil(() -> owner.bikes.contains("DF0002"), 3000);
        assertEquals("DF0002", owner.currentBike);
    }

    @Test
    public void backFromHomesForcedBindSignsOut() {
        // With isFromHomePage set to "1", going back clears the token and device number and opens
        // code login instead of returning home.
        Intent fromHome = new Intent().putExtra("isFromHomePage", "1");
        ScanQrActivity scan = open(ScanQrActivity.class, fromHome);
        scan.backLayout.performClick();
        // The cleared values read back as the empty string, not null.
        assertEquals("", AppUtils.getToken());
        assertEquals("", AppUtils.getDeviceNo());
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replaceTakesTheScannedNumber() throws Exception {
        CarManageActivity cars = open(CarManageActivity.class, null);
        Phone.runUntil(() -> cars.devices.size() == 1, 3000);
        row(cars, 0).findViewById(R.id.tv_replace).performClick();
        ReplaceDeviceActivity replace = (ReplaceDeviceActivity) Phone.follow(cars);
        replace.scanIcon.performClick();
        ScanQrActivity scan = (ScanQrActivity) Phone.follow(replace);
        // Opened from the replace screen, the scanner finishes with the number as its result. That
        // result is handed back to replace through receiveResult.
        scan.scanView.deliverText("DF0003");
        assertTrue(scan.isFinishing());
        shadowOf(replace).receiveResult(shadowOf(replace).getNextStartedActivityForResult().intent,
                shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("DF0003", replace.newDeviceNoInput.getText().toString());

        replace.confirmButton.performClick();
        // Waits for replace to finish. The server then holds DF0003 as the only bike and the
        // current one, in place of DF0001.
        Phone.runUntil(replace::isFinishing, 3000);
        assertEquals(replace.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("DF0003"), owner.bikes);
        assertEquals("DF0003", owner.currentBike);
    }

    private static int fence() throws Exception {
        // Reads DF0001's fence flag synchronously from the server through the app's own Retrofit
        // client. After the stop button it must be 0.
        return ApiClient.createRetrofit().create(UserApi.class).getElectronicFence("DF0001").execute().body().getData();
    }

    @Test
    public void locateWithoutADeviceShowsNoPlace() {
        // An IndexEntity with no device gives no position and an empty time text.
        Intent intent = new Intent().putExtra("indexEntity", new IndexEntity());
        LocateActivity screen = open(LocateActivity.class, intent);
        assertNull(screen.currentLatLng);
        assertEquals("", screen.timeText.getText().toString());
    }

    @Test
    public void fenceTurnsOnAndOff() throws Exception {
        IndexEntity index = new IndexEntity();
        // The server's bike supplies the GPS time and position. Its latitude is checked against
        // 30.2590 within 0.01.
        index.setDevice(phone.server.bike("DF0001"));
        Intent intent = new Intent().putExtra("indexEntity", index);
        LocateActivity screen = open(LocateActivity.class, intent);
        assertEquals(index.getDevice().getLastGpsTimeString(), screen.timeText.getText().toString());
        assertEquals(30.2590, screen.currentLatLng.latitude, 0.01);
        screen.startTrackButton.performClick();
        Phone.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        assertEquals(screen.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());

        // A second screen opened with the same intent reads the fence state from the server and
        // shows stop instead of start.
        LocateActivity again = open(LocateActivity.class, intent);
        Phone.runUntil(() -> again.stopTrackButton.getVisibility() == View.VISIBLE, 3000);
        assertEquals(View.INVISIBLE, again.startTrackButton.getVisibility());
        again.stopTrackButton.performClick();
        // Two toasts in all: one for turning the fence on and one for turning it off.
        Phone.runUntil(() -> ShadowToast.shownToastCount() == 2, 3000);
        assertEquals(0, fence());
        assertEquals(View.VISIBLE, again.startTrackButton.getVisibility());
    }

    @Test
    public void fenceOfABikeNoLongerBoundShowsOff() throws Exception {
        AppUtils.saveParam("deviceNo", "DF0002");   // unbound elsewhere since: the server refuses, with no data
        IndexEntity index = new IndexEntity();
        index.setDevice(phone.server.bike("DF0002"));
        LocateActivity screen = open(LocateActivity.class, new Intent().putExtra("indexEntity", index));
        // The condition never holds, so runUntil is a plain 1.5-second wait that gives the refusal
        // time to return.
        Phone.runUntil(() -> false, 1500);   // the refusal has come back
        assertEquals(View.VISIBLE, screen.startTrackButton.getVisibility());
        assertEquals(View.INVISIBLE, screen.stopTrackButton.getVisibility());
    }

    @Test
    public void batteryDetailsShownAndRefreshed() throws Exception {
        // Kilometre units make the intent's endurance of 40 read "40KM".
        AppState.isKmUnit = true;
        phone.server.bike("DF0001").setNowElec(15);
        Intent intent = new Intent().putExtra("battery", 15).putExtra("endurance", 40);
        BatteryInfoActivity screen = open(BatteryInfoActivity.class, intent);
        // Level and endurance come from the intent. The battery number comes from the server, so
        // its text ending in "BTDF0001" shows the first answer has arrived.
        Phone.runUntil(() -> screen.batteryNoText.getText().toString().endsWith("BTDF0001"), 3000);
        assertEquals("15%", screen.batteryLevelText.getText().toString());
        assertEquals("40KM", screen.enduranceText.getText().toString());
        assertEquals("85%", screen.dayElecText.getText().toString());
        assertEquals("87%", screen.ecuElecText.getText().toString());

        // Values changed on the server show only after the refresh tap on the nav bar's right
        // container.
        phone.server.bike("DF0001").setBmsNum(12);
        phone.server.readings("DF0001").bmsTemperature = "31";
        screen.navBar.rightContainer.performClick();
        Phone.runUntil(() -> screen.chargeCountText.getText().toString().equals("12"), 3000);
        assertEquals("12", screen.chargeCountText.getText().toString());
        assertEquals("31°C", screen.temperatureText.getText().toString());

        // In debug mode the screen shows a fixed battery number instead of the server's. The
        // finally block resets the flag so later tests see it off.
        AppState.isDebugMode = true;
        try {
            BatteryInfoActivity demo = open(BatteryInfoActivity.class, intent);
            assertTrue(demo.batteryNoText.getText().toString().endsWith("BT48V20240001"));
        } finally {
            AppState.isDebugMode = false;
        }
    }

    @Test
    public void faultCheckFinishesWithTheBikesResult() throws Exception {
        phone.server.bike("DF0001").setNowElec(15);
        FaultCheckActivity screen = open(FaultCheckActivity.class, null);
        // Four check items. With the charge set to 15 on the server, item 0 fails and item 3
        // passes.
        assertEquals(4, screen.items.size());
        screen.faultAdapter.startButton.performClick();
        // The check runs on delayed posts, so runClock advances the looper clock, for up to 20
        // seconds of wall time.
        runClock(() -> !screen.faultAdapter.checking, 20000);
        assertFalse(screen.faultAdapter.checking);
        assertFalse(screen.items.get(0).isPass());
        assertTrue(screen.items.get(3).isPass() && screen.items.get(3).isChecked());
        // The last-check text matches the time the check stored under "CarLastCheckTime".
        assertEquals(AppUtils.getPref("CarLastCheckTime", null), screen.faultAdapter.lastCheckText.getText().toString());

        // a tap on the failing battery group's header shows its item rows, a second tap hides them
        // (rows: each group's header, its item rows while open, its footer line)
        tapRow(screen, 2);
        // With the header at row 2 opened, its two item rows follow at 3 and 4.
        assertEquals("电池电量", text(row(screen, 3), R.id.id_fault_desc_txt));
        assertEquals("电池通信", text(row(screen, 4), R.id.id_fault_desc_txt));
        tapRow(screen, 2);
        // Once the group is closed, row 3 is its footer and row 4 is the next group's header,
        // named by fault_item_control.
        assertEquals(screen.getString(R.string.fault_item_control), text(row(screen, 4), R.id.id_fault_item_name));
    }

    /** The list's row at this position, scrolled into view (the check panel fills most of the screen). */
    private static View row(FaultCheckActivity screen, int position) {
        // findViewHolderForAdapterPosition only returns holders for laid-out rows, so the scroll
        // needs a looper pass first. Without it, an off-screen position gives null.
        screen.recyclerView.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapRow(FaultCheckActivity screen, int position) {
        // Clicks a freshly fetched holder's view, so the tap reaches whatever row sits at that
        // position now.
        row(screen, position).performClick();
    }

    @Test
    public void faultCheckOfABikeOutOfReachRunsOutOfRetries() throws Exception {
        // A GSM value of 0 on the server leaves the bike unanswering, so the check keeps retrying
        // until it gives up.
        phone.server.bike("DF0001").setGsm(0);
        FaultCheckActivity screen = open(FaultCheckActivity.class, null);
        screen.faultAdapter.startButton.performClick();
        // Allows up to 10 seconds of wall time for the retries to end and checking to clear.
        runClock(() -> !screen.faultAdapter.checking, 10000);
        assertEquals("车辆未响应，请检查车辆网络", ShadowToast.getTextOfLatestToast());
        // the panel is back to its idle state
        assertEquals(View.VISIBLE, screen.faultAdapter.resultText.getVisibility());
        assertEquals(View.INVISIBLE, screen.faultAdapter.percentText.getVisibility());
    }
}
