/*
 * Runs the scan, connect and login chain for the bound device and records its progress in
 * UserSession's static fields. onScanning keeps the first device whose advertised name equals the
 * bound device number and cancels the scan; onScanFinished then clears scanning and connects to
 * it. A successful connection stores the FastBle device and writes the encrypted login frame. Only
 * a successful login write sets isConnected; a failed connect, a disconnect or a failed write
 * clears it. UserSession.connectDirect reuses connect to skip the scan.
 */
package app.session;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.galtaza.dianfei.Entity.Device;
import com.galtaza.dianfei.bluetooth.cmd.LoginMsg;

import java.util.List;

import app.ble.AesUtil;
import common.util.AppUtils;

/**
 * One BLE scan started by BleScanTask: the device advertising the bound device number is
 * remembered and connected, and the login frame is sent once the connection stands.
 */
public class BleScanCallback extends com.clj.fastble.callback.BleScanCallback {

    public final UserSession session;

    public BleScanCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onScanStarted(boolean success) {
        if (!success) {
            UserSession.scanning = false;
        }
    }

    @Override
    public void onScanning(BleDevice bleDevice) {
        // The null check keeps only the first match, and calling equals on the device number means
        // a device with no advertised name simply does not match.
        if (UserSession.scanResult == null && session.device.getDeviceNo().equals(bleDevice.getName())) {
            UserSession.scanResult = bleDevice;
            BleManager.getInstance().cancelScan();
        }
    }

    @Override
    public void onScanFinished(List<BleDevice> scanResultList) {
        UserSession.scanning = false;
        // scanResult is static and is not cleared here, so a match left over from an earlier scan
        // still leads to a connect.
        if (UserSession.scanResult != null) {
            connect(UserSession.scanResult);
        }
    }

    public void connect(BleDevice target) {
        BleManager.getInstance().connect(target, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                UserSession.isConnected = false;
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                UserSession.bleDevice = bleDevice;
                sendLogin(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                UserSession.isConnected = false;
            }
        });
    }

    /**
     * The login body is the device number followed by the user id; the user id goes as its
     * decimal text, like the device number (its byte form is not visible in the tree).
     */
    private void sendLogin(BleDevice bleDevice) {
        Device device = session.device;
        // The user id text becomes bytes in the platform default charset, and the whole frame from
        // LoginMsg.generate is encrypted with the device's key.
        byte[] data = AesUtil.encrypt(new LoginMsg(device.getDeviceNo(), AppUtils.getUserIdString().getBytes()).generate(), device.getAesKey());
        BleManager.getInstance().write(bleDevice, "0000FD50-0000-1000-8000-00805F9B34FB",
                "00000001-0000-1001-8001-00805F9B07D0", data, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // isConnected becomes true only after the login frame is written, not when
                        // the GATT link comes up.
                        UserSession.isConnected = true;
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        UserSession.isConnected = false;
                    }
                });
    }
}
