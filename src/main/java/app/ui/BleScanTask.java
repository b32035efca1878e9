/*
 * A TimerTask that, on each run, decides whether to start a Bluetooth LE scan for the session's
 * device. It checks the state in order and returns early on the first blocking condition, leaving
 * static flags on UserSession for the next run and for BleScanCallback. The constructor keeps
 * nothing from its argument.
 */
package app.ui;

import app.global.AppState;
import app.session.BleScanCallback;
import app.session.UserSession;

import com.clj.fastble.BleManager;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseApplication;

import java.util.TimerTask;

public class BleScanTask extends TimerTask {

    public BleScanTask(BaseApplication baseApplication) {


    }


    @Override
    public  void run() {


        // The session singleton is read fresh on each run, so changes to its activity or device
        // take effect on the next tick.
        UserSession userSession = UserSession.SessionManager.instance;

        // 正在扫描时不重复扫描
        if (UserSession.scanning ) {
            return;
        }

        if (AppState.offline) {
            return;
        }
        // 尚未设置上下文
        if (userSession.activity == null) {
            return;
        }

        // 没有设备
        if (userSession.device == null) {
            return;
        }

        // A device with no number or no AES key is skipped, since both are required before
        // scanning or connecting.
        if (userSession.device.getDeviceNo() == null || userSession.device.getAesKey()==null) {
            return;
        }


        if (!UserSession.autoScanEnabled) {
            return;
        }

        // isSupportBle() false means the phone lacks BLE support; that message is shown on every run.
        if (!BleManager.getInstance().isSupportBle()) {
            userSession.showMessage(userSession.activity.getString(R.string.ble_not_supported));
            return;
        }

        // 只提示一次
        if (!BleManager.getInstance().isBlueEnable()) {
            // The disabled-Bluetooth message appears only while bleDisabledNotified is false; this
            // method sets it but never clears it.
            if (!UserSession.bleDisabledNotified) {
                UserSession.bleDisabledNotified = true;
                userSession.showMessage(userSession.activity.getString(R.string.ble_disabled_tip));
            }
            return;
        }

        // 尝试打开蓝牙
        if (!BleManager.getInstance().isBlueEnable() && !UserSession.enableRequested) {
            UserSession.enableRequested = true;
            BleManager.getInstance().enableBluetooth();

        }

        // 跳过扫描
        if (UserSession.skipScan) {
            return;
        }

        // 直接连接，不扫描
        if (UserSession.directConnect) {
            // Direct-connect mode hands off to the session and returns before any scan state is
            // touched.
            userSession.connectDirect();
            return;
        }

        // Set before the scan starts; BleScanCallback clears it when the scan finishes or fails to
        // start.
        UserSession.scanning = true;
        // The previous result is cleared so that whatever the callback stores belongs to this scan
        // only.
        UserSession.scanResult = null;

        // 开始扫描设备
        BleManager.getInstance().scan(new BleScanCallback(userSession));
    }
}
