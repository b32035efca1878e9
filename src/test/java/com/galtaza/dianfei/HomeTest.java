/*
 * Drives MainActivity in Robolectric against the harness's server, with a Bluetooth LE adapter
 * switched on and location permission granted up front. Most tests sign in with one bound bike,
 * open home and wait for its index data to load. They then check what the screen shows, which
 * screens its buttons start and how a command works out. The network unlock is followed through
 * its polls on the main looper. The Bluetooth unlock is followed through a simulated scan, a GATT
 * connection and the encrypted frame the bike receives.
 */
package com.galtaza.dianfei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import app.global.AppState;
import app.session.UserSession;
import common.util.AppUtils;

import cn.jpush.android.api.JPushInterface;

import com.galtaza.dianfei.Entity.Device;
import com.galtaza.dianfei.activity.*;
import com.galtaza.dianfei.bluetooth.cmd.PowerOnMsg;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String PHONE = "13800000001";
    /**
     * Also the Bluetooth name the bike advertises, which the app's scan matches.
     */
    private static final String BIKE = "DF20240001";
    private Phone phone;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // These are static fields, reset so each test starts from the same values whatever an
        // earlier test left in them.
        AppState.isDebugMode = false;
        AppState.pushAliasSet = false;
        UserSession.SessionManager.instance.reset();
        UserSession.scanning = false;
        // a phone with Bluetooth LE, switched on
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Location is granted before any screen opens, so no test has to answer a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /** Signs in with one bound bike: 80 %, 40 km, mobile signal 4, GPS 3, locked, with its picture. */
    private Device boundBike() throws Exception {
        StandInServer.Account account = phone.signIn(PHONE);
        Device bike = phone.server.addBike(BIKE);
        phone.server.bind(account, BIKE);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // A real 8×8 PNG, so the app can decode the picture into the BitmapDrawable the first test
        // waits for.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        phone.server.setBikePicture(BIKE, picture.toByteArray());
        return bike;
    }

    /**
     * Takes the controller from the caller when a test must drive home's lifecycle afterwards.
     */
    private static MainActivity openHome(ActivityController<MainActivity> controller) throws InterruptedException {
        // setup() creates, starts and resumes home. The wait then holds until the index request
        // has filled indexEntity.
        MainActivity home = controller.setup().get();
        Phone.runUntil(() -> home.indexEntity != null, 5000);
        return home;
    }

    private static MainActivity openHome() throws InterruptedException {
        return openHome(Robolectric.buildActivity(MainActivity.class));
    }

    private static int res(Drawable drawable) {
        // Identifies a drawable by the resource it was created from, which is how icons are
        // compared here.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static String opened(MainActivity home, View view) {
        // Returns the class the click started, and fails with a NullPointerException if nothing
        // started. Each call consumes its started intent, so consecutive calls each see only their
        // own.
        view.performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsBoundBikeAndPullToRefreshUpdatesIt() throws Exception {
        Device bike = boundBike();
        // The name is set on the server before home opens, so the first load shows it.
        phone.server.account(PHONE).userName = "小王";
        MainActivity home = openHome();

        assertEquals("80%", home.electricityText.getText().toString());
        assertEquals("40KM", home.enduranceText.getText().toString());
        assertEquals(R.drawable.icon_gsm_4, res(home.gsmIcon.getBackground()));
        assertEquals(R.drawable.icon_gps_3, res(home.gpsIcon.getBackground()));
        // The expected text comes from the bike's own formatting of its last GPS time.
        assertEquals(bike.getLastGpsTimeString(), home.gpsTimeText.getText().toString());
        // A locked bike is shown with lock_switch_open and the device_unlock text.
        assertEquals(R.drawable.lock_switch_open, res(home.lockButton.getDrawable()));
        assertEquals(home.getString(R.string.device_unlock), home.lockText.getText().toString());
        assertEquals("小王", home.userNameText.getText().toString());
        Phone.runUntil(() -> home.deviceImage.getDrawable() instanceof BitmapDrawable, 5000);
        assertTrue(home.deviceImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.bg_round_empty, res(home.messageBadge.getBackground()));
        assertEquals(View.GONE, home.warmSimView.getVisibility());
        // Loading home also stores the device number and the user id, and sets the push alias to
        // that id as a string.
        assertEquals(BIKE, AppUtils.getDeviceNo());
        assertEquals(phone.server.account(PHONE).userId, (long) AppUtils.getUserId());
        assertEquals(AppUtils.getUserIdString(), JPushInterface.alias);
        // The server reports the app's own version, so no update prompt appears.
        assertNull("no update offered for the app's own version", ShadowDialog.getLatestDialog());

        // the bike reports a fault, the user switched to miles and a notice came
        bike.setNowElec(55);
        // Status 3 with a title is the fault case the warning view shows.
        bike.setStatus(3);
        bike.setTitle("电池故障");
        bike.setStatusDesc("请尽快检修");
        phone.server.account(PHONE).kmMi = 1;
        phone.server.messages.push(phone.server.account(PHONE), "通知", "内容");
        home.refreshLayout.autoRefresh();
        // The new charge text marks that the refreshed data has been applied.
        Phone.runUntil(() -> "55%".equals(home.electricityText.getText().toString()), 5000);

        assertEquals("55%", home.electricityText.getText().toString());
        // 24 matches the bike's 40 km in miles, about 24.9, with the fraction dropped.
        assertEquals("24MI", home.enduranceText.getText().toString());
        // The pushed notice is unread, so the badge changes to bg_round.
        assertEquals(R.drawable.bg_round, res(home.messageBadge.getBackground()));
        assertEquals(View.VISIBLE, home.warmSimView.getVisibility());
        assertEquals("电池故障", home.warmSimView.titleView.getText().toString());
        home.warmSimView.closeView.performClick();
        assertEquals(View.GONE, home.warmSimView.getVisibility());
    }

    @Test
    public void withoutBoundBikeTheScanPageOpensOnce() throws Exception {
        // An account with no bike: home tells the user to bind one and opens the scan page.
        phone.signIn(PHONE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity home = openHome(controller);

        assertTrue(ShadowToast.showedToast(home.getString(R.string.bind_device_note)));
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanQrActivity.class.getName(), scan.getComponent().getClassName());
        // isFromHomePage is passed as the string "1", not as a number.
        assertEquals("1", scan.getStringExtra("isFromHomePage"));

        // back from the scan page: home restarts and loads again, without a second scan page
        Object first = home.indexEntity;
        // The full stop and restart cycle that returning from the scan page brings about.
        controller.pause().stop().restart().start().resume();
        Phone.runUntil(() -> home.indexEntity != first, 5000);
        assertTrue(home.indexEntity != first);
        // The restart reloads the data but starts no second scan page.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void demoModeShowsBundledDataAndLeadsToLogin() throws Exception {
        // The test signs in nowhere and waits for nothing, since debug mode fills home from
        // bundled data.
        AppState.isDebugMode = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, home.virtualView.getVisibility());
        assertEquals("76%", home.electricityText.getText().toString());
        assertEquals("42KM", home.enduranceText.getText().toString());
        assertEquals(R.drawable.main_drive, res(home.deviceImage.getDrawable()));
        String demo = home.getString(R.string.demo_mode);
        home.lockButton.performClick();
        assertEquals(demo, ShadowToast.getTextOfLatestToast());
        // Cleared so the next check can only pass if the command button shows its own toast.
        ShadowToast.reset();
        home.commandButton.performClick();
        assertEquals(demo, ShadowToast.getTextOfLatestToast());

        // In demo mode the menu button leads to the login screen instead of the drawer.
        home.menuContainer.performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(CodeLoginActivity.class.getName(), login.getComponent().getClassName());
        // Exact equality means the intent carries these two flags and no others, so the login
        // screen replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void sideMenuAndTilesOpenTheirScreens() throws Exception {
        boundBike();
        MainActivity home = openHome();

        home.menuContainer.performClick();
        // Robolectric draws no frames: they are drawn here, as the system does while the drawer slides in
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(home.getString(R.string.car_manage), home.menuCarManage.label.getText().toString());
        // Opening a menu item also closes the drawer.
        assertEquals(CarManageActivity.class.getName(), opened(home, home.menuCarManage));
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(MessageActivity.class.getName(), opened(home, home.menuMessage));
        assertEquals(PolicyActivity.class.getName(), opened(home, home.menuPolicy));
        assertEquals(SettingActivity.class.getName(), opened(home, home.menuSetting));
        assertEquals(AfterSaleActivity.class.getName(), opened(home, home.menuAfterSale));
        assertEquals(AboutActivity.class.getName(), opened(home, home.menuAbout));
        assertEquals(UpdateUserInfoActivity.class.getName(), opened(home, home.menuUserInfo));
        assertEquals(RideRecordActivity.class.getName(), opened(home, home.menuRideRecord));
        assertEquals(RideStatisticsActivity.class.getName(), opened(home, home.menuRideStatistics));
        assertEquals(FaultCheckActivity.class.getName(), opened(home, home.menuFaultCheck));

        // The battery screen gets the charge and the range, 80 and 40 from the bound bike.
        home.menuBatteryInfo.performClick();
        Intent battery = shadowOf(home).getNextStartedActivity();
        assertEquals(BatteryInfoActivity.class.getName(), battery.getComponent().getClassName());
        assertEquals(80, battery.getIntExtra("battery", 0));
        assertEquals(40, battery.getIntExtra("endurance", 0));
        home.locateButton.performClick();
        Intent locate = shadowOf(home).getNextStartedActivity();
        assertEquals(LocateActivity.class.getName(), locate.getComponent().getClassName());
        // assertSame requires the very indexEntity object home holds, not an equal copy.
        assertSame(home.indexEntity, locate.getSerializableExtra("indexEntity"));
    }

    @Test
    public void newerServerVersionOffersTheUpdate() throws Exception {
        // The Java literal holds a backslash followed by n, not a line break. The dialog later
        // shows real line breaks, so the app turns each such pair into a newline.
        phone.server.home.setAppVersion("1.1.0", "续航提升\\n修复已知问题");
        boundBike();
        MainActivity home = openHome();
        Phone.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String content = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        // The prompt is the new_version text, then the version, then each note on its own line.
        assertEquals(home.getString(R.string.new_version) + "1.1.0\n续航提升\n修复已知问题", content);
        // confirm_log dismisses the prompt.
        dialog.findViewById(R.id.confirm_log).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commandButtonUnlocksAfterPolling() throws Exception {
        boundBike();
        MainActivity home = openHome();

        home.commandButton.performClick();
        assertTrue(home.dialog.isShowing());
        // retryRunnable is set once the command has been sent, which is when polling starts.
        Phone.runUntil(() -> home.retryRunnable != null, 5000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the first poll, 3 s later
        // The server's bike reports the lock open by the first poll.
        Phone.runUntil(() -> home.indexEntity.getDevice().getLock() == 0, 5000);

        assertTrue(ShadowToast.showedToast(home.getString(R.string.lock_opened_success)));
        assertEquals(R.drawable.lock_auto, res(home.lockButton.getDrawable()));
        assertEquals(home.getString(R.string.device_lock), home.lockText.getText().toString());
        // The progress dialog is cleared once the unlock is confirmed.
        assertNull(home.dialog);
    }

    @Test
    public void commandGivesUpAfterFourMorePollsWhenTheBikeIsOutOfReach() throws Exception {
        // A GSM signal of 0 puts the bike out of reach, so the command never takes effect on the
        // server.
        boundBike().setGsm(0);
        MainActivity home = openHome();
        String failed = home.getString(R.string.lock_opened);

        home.commandButton.performClick();
        Phone.runUntil(() -> home.retryRunnable != null, 5000);
        // Five 3 s steps cover the first poll and the four that follow. Each step waits until
        // retryCount reaches that poll's number or the failure toast appears, so the fifth step
        // ends on the toast.
        for (int poll = 1; poll <= 5; poll++) {
            // A final copy of poll for use in the lambda.
            int seen = poll;
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Phone.runUntil(() -> home.retryCount >= seen || ShadowToast.showedToast(failed), 5000);
        }

        assertTrue(ShadowToast.showedToast(failed));
        // retryCount stops at 4, and the server's bike is still locked (1).
        assertEquals(4, home.retryCount);
        assertNull(home.dialog);
        assertEquals(1, phone.server.bike(BIKE).getLock());
    }

    @Test
    public void lockButtonOverBluetoothSendsEncryptedPowerOnAndReportsTheUnlock() throws Exception {
        Device bike = boundBike();
        MainActivity home = openHome();
        // Before any Bluetooth connection, the lock button only shows ble_unconnect.
        home.lockButton.performClick();
        assertEquals(home.getString(R.string.ble_unconnect), ShadowToast.getTextOfLatestToast());

        // the bike advertises its device number; the app's scan task finds it and connects
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(BIKE);
        // Waits until the app's scan has registered its callback.
        Phone.runUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty(), 5000);
        // Signal strength -50 and an empty scan record; only the device and its name matter here.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        Phone.runUntil(() -> !shadowOf(device).getBluetoothGatts().isEmpty(), 5000);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service and writable characteristic are added so that service discovery on this GATT
        // returns them.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000FD50-0000-1000-8000-00805F9B34FB"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00000001-0000-1001-8001-00805F9B07D0"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        gatt.connect();
        // After a successful change to connected, the app marks UserSession.isConnected.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Phone.runUntil(() -> UserSession.isConnected, 5000);
        assertTrue(UserSession.isConnected);

        home.lockButton.performClick();
        // The second tap sends the command, and the unlock reaches the server's bike.
        Phone.runUntil(() -> bike.getLock() == 0, 5000);

        // The bike's AES key string, as UTF-8 bytes, must be 16, 24 or 32 bytes long for init to
        // accept it.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bike.getAesKey().getBytes(StandardCharsets.UTF_8), "AES"));
        // Decrypting the last bytes written to the GATT must give the plain PowerOnMsg frame.
        assertArrayEquals(new PowerOnMsg().generate(), cipher.doFinal(shadowOf(gatt).getLatestWrittenBytes()));
        // Home shows the unlock: lock value 0, the un_lock icon and the main_lock_text label.
        assertEquals(0, home.indexEntity.getDevice().getLock());
        assertEquals(R.drawable.un_lock, res(home.lockButton.getDrawable()));
        assertEquals(home.getString(R.string.main_lock_text), home.lockText.getText().toString());
        assertEquals(0, bike.getLock());
    }
}
