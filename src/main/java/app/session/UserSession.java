package app.session;

import android.widget.Toast;

import com.clj.fastble.data.BleDevice;
import com.galtaza.dianfei.Entity.Device;
import com.galtaza.dianfei.activity.MainActivity;

/**
 * The Bluetooth session with the bound bike: the device entity from the home page, the FastBle
 * device once found, and the flags BleScanTask checks on every run.
 */
public class UserSession {

    //当前连接的蓝牙设备
    public static BleDevice bleDevice;
    //最近一次扫描到的设备
    public static BleDevice scanResult;

    /**
     * True only after a login write succeeds; cleared on connect failure, disconnect, write
     * failure and reset.
     */
    public static boolean isConnected;
    public static boolean permissionGranted;
    public static boolean scanning;
    public static boolean autoScanEnabled = true;
    public static boolean bleDisabledNotified;
    public static boolean enableRequested;
    public static boolean skipScan;
    public static boolean directConnect;

    public MainActivity activity;
    public Device device;

    public static class SessionManager {
        /**
         * The single shared session; the BLE fields are static, so they are shared by every
         * instance anyway.
         */
        public static final UserSession instance = new UserSession();
    }

    /**
     * Called from the scan timer thread, so the toast is posted on the UI thread.
     */
    public void showMessage(final String message) {
        // Read once, so the posted Runnable keeps this activity even if reset clears the field
        // first.
        final MainActivity host = activity;
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Connects to the device found by an earlier scan without scanning again.
     */
    public void connectDirect() {
        // scanResult must be set; reset clears it.
        new BleScanCallback(this).connect(scanResult);
    }

    /**
     * Forgets the device and the connection (logout, unbind, switch of vehicle); bleDevice is kept,
     * so a caller may still disconnect it after the reset.
     */
    public void reset() {
        activity = null;
        device = null;
        // Cleared so the next scan can take a new first match, since onScanning only stores one
        // while this is null.
        scanResult = null;
        isConnected = false;
    }
}
