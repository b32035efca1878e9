package app.ui;

import android.bluetooth.BluetoothAdapter;

import app.global.AppState;
import app.session.BleScanCallback;
import app.session.UserSession;

import com.clj.fastble.data.BleScanState;
import com.galtaza.dianfei.base.BaseApplication;

import java.util.TimerTask;
import java.util.UUID;

/**
 * Timer task that starts one BLE scan per run when every precondition holds; each failed check
 * returns without scanning.
 */
public class BleScanTask extends TimerTask {

    public BleScanTask(BaseApplication baseApplication) {


    }


    @Override
    public  void run() {


        UserSession userSession = UserSession.SessionManager.instance;

        // 正在扫描时不重复扫描
        if (UserSession.scanning ) {
            return;
        }

        if (AppState.offline) {
            return;
        }
        // 尚未设置上下文
        if (userSession.context == null) {
            return;
        }

        // 没有设备
        if (userSession.device == null) {
            return;
        }

        // A bound device needs both a number and an AES key before a scan is useful.
        if (userSession.device.getDeviceNo() == null || userSession.device.getAesKey()==null) {
            return;
        }


        if (!UserSession.autoScanEnabled) {
            return;
        }

        // d() false means the phone lacks BLE support; that message is shown on every run.
        if (!c.d.a.a_2.a_3.a.d()) {
            userSession.showMessage(userSession.context.getString(2131755200));
            return;
        }

        // 只提示一次
        if (!c.d.a.a_2.a_3.a.c()) {
            // The flag keeps the Bluetooth-off message to one showing per session.
            if (!UserSession.bleDisabledNotified) {
                UserSession.bleDisabledNotified = true;
                userSession.showMessage(userSession.context.getString(2131755054));
            }
            return;
        }

        // 尝试打开蓝牙
        if (!c.d.a.a_2.a_3.a.c() && !UserSession.enableRequested) {
            UserSession.enableRequested = true;
            BluetoothAdapter bluetoothAdapter = c.d.a.a_2.a_3.a.c_4;
            if (bluetoothAdapter != null) {
                bluetoothAdapter.enable();
            }

        }

        // 跳过扫描
        if (UserSession.skipScan) {
            return;
        }

        // 直接连接，不扫描
        if (UserSession.directConnect) {
            userSession.connectDirect();
            return;
        }

        // Set before the scan starts; every later return, including a scan that fails to start,
        // leaves it true.
        UserSession.scanning = true;
        UserSession.scanResult = null;

        BleScanCallback bleScanCallback = new BleScanCallback(userSession);
        c.d.a.a_2 bleManager = c.d.a.a_2.a_3.a;

        if (!bleManager.c()) {
            c.d.a.f.a_2.a("Bluetooth not enable!");
            return;
        }

        c.d.a.e.d_2 scanRule = bleManager.b;
        UUID[] serviceUuids = scanRule.a;
        String[] names = scanRule.b;
        String name = scanRule.c;
        boolean server = scanRule.e;
        long scanTimeout = scanRule.f;

        // 开始扫描设备
        c.d.a.e.e_2 scanner = c.d.a.e.e_2.b_2.a;
        // Locked on the scanner so two runs cannot both move it out of STATE_IDLE.
        synchronized (scanner) {
            BleScanState currentState = scanner.a;
            BleScanState idleState = BleScanState.STATE_IDLE;
            if (currentState != idleState) {
                c.d.a.f.a_2.c("scan action already exists, complete the previous scan action first");
            } else {
                scanner.b.g(names, name, server, false, scanTimeout, bleScanCallback);
                boolean started = bleManager.c_4.startLeScan(serviceUuids, scanner.b);
                // A failed start puts the scanner back to idle so a later run may try again.
                scanner.a = started ? BleScanState.STATE_SCANNING : idleState;
                scanner.b.b(started);
            }
        }
    }
}
