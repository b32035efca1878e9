// Stand-in for FastBle's com.clj.fastble.BleManager, which no registry serves: scans, connects,
// writes and disconnects Bluetooth LE devices over android.bluetooth (BluetoothAdapter.startLeScan,
// BluetoothDevice.connectGatt, BluetoothGatt.writeCharacteristic), so Robolectric's Bluetooth
// shadows can drive it. Callbacks are delivered on the main thread.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final BleManager INSTANCE = new BleManager();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private boolean logEnabled;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    private boolean scanning;
    private BleScanCallback scanCallback;
    private final Map<String, BleDevice> scanResults = new LinkedHashMap<>();
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDeviceFound(new BleDevice(device));
                }
            });
        }
    };
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    /**
     * Connections are kept per device address in a plain map with no cap on how many devices stay
     * connected, unlike FastBle, whose BleManager limits open connections to its maximum connect
     * count.
     */
    private final Map<String, Connection> connections = new HashMap<>();

    /** Binds the manager to the application and its Bluetooth adapter; forgets earlier scans and connections. */
    public void init(Application app) {
        context = app;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mainHandler = new Handler(Looper.getMainLooper());
        synchronized (this) {
            scanning = false;
            scanCallback = null;
            scanResults.clear();
            connections.clear();
        }
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /** Writes longer than num bytes are sent as packets of num bytes, one after another. */
    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public boolean isSupportBle() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void enableBluetooth() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.enable();
        }
    }

    // ---------------------------------------------------------------- scan

    /** Starts an LE scan under the scan rule; it ends after the rule's timeout or on cancelScan(). */
    public void scan(final BleScanCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleScanCallback can not be Null!");
        }
        final boolean started;
        synchronized (this) {
            if (!isBlueEnable()) {
                log("Bluetooth not enable!");
                started = false;
            } else if (scanning) {
                log("scan action already exists, complete the previous scan action first");
                started = false;
            } else {
                scanResults.clear();
                started = bluetoothAdapter.startLeScan(scanRuleConfig.getServiceUuids(), leScanCallback);
                scanning = started;
                scanCallback = started ? callback : null;
                if (started && scanRuleConfig.getScanTimeOut() > 0) {
                    mainHandler.postDelayed(scanTimeout, scanRuleConfig.getScanTimeOut());
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStarted(started);
            }
        });
    }

    /** Stops a running scan; its callback then gets onScanFinished with the devices found. */
    public void cancelScan() {
        final BleScanCallback callback;
        final List<BleDevice> results;
        synchronized (this) {
            if (!scanning) {
                return;
            }
            mainHandler.removeCallbacks(scanTimeout);
            bluetoothAdapter.stopLeScan(leScanCallback);
            scanning = false;
            callback = scanCallback;
            scanCallback = null;
            results = new ArrayList<>(scanResults.values());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinished(results);
            }
        });
    }

    private void onDeviceFound(BleDevice bleDevice) {
        BleScanCallback callback;
        boolean first;
        synchronized (this) {
            callback = scanCallback;
            if (callback == null || !matchesScanRule(bleDevice)) {
                return;
            }
            first = !scanResults.containsKey(bleDevice.getDevice().getAddress());
            if (first) {
                scanResults.put(bleDevice.getDevice().getAddress(), bleDevice);
            }
        }
        if (first) {
            callback.onScanning(bleDevice);
        }
    }

    private boolean matchesScanRule(BleDevice bleDevice) {
        String mac = scanRuleConfig.getDeviceMac();
        if (!TextUtils.isEmpty(mac) && !mac.equalsIgnoreCase(bleDevice.getDevice().getAddress())) {
            return false;
        }
        String[] names = scanRuleConfig.getDeviceNames();
        if (names == null || names.length == 0) {
            return true;
        }
        String name = bleDevice.getName();
        if (name == null) {
            return false;
        }
        for (String wanted : names) {
            if (wanted != null && (scanRuleConfig.isFuzzy() ? name.contains(wanted) : name.equals(wanted))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- connections

    /**
     * Connects over GATT and discovers the services; onConnectSuccess follows the discovery. A
     * connection that drops or times out before that fails.
     */
    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleGattCallback can not be Null!");
        }
        if (!isBlueEnable()) {
            log("Bluetooth not enable!");
            callback.onConnectFail(bleDevice, new BleException("Bluetooth not enable!"));
            return null;
        }
        if (bleDevice == null || bleDevice.getDevice() == null) {
            callback.onConnectFail(bleDevice, new BleException("Not Found Device Exception Occurred!"));
            return null;
        }
        Connection connection = new Connection(bleDevice, callback);
        Connection old;
        synchronized (this) {
            old = connections.put(bleDevice.getDevice().getAddress(), connection);
        }
        if (old != null) {
            old.close();
        }
        callback.onStartConnect();
        return connection.open();
    }

    /** Closes the device's connection; a connected device's callback gets onDisConnected(true, ...). */
    public void disconnect(BleDevice bleDevice) {
        Connection connection;
        synchronized (this) {
            connection = bleDevice == null ? null : connections.remove(bleDevice.getDevice().getAddress());
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Writes data to the characteristic writeUuid of the service serviceUuid of a connected device,
     * split into packets of setSplitWriteNum bytes. One write per device at a time.
     */
    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleWriteCallback can not be Null!");
        }
        if (data == null) {
            callback.onWriteFailure(new BleException("data is Null!"));
            return;
        }
        Connection connection;
        synchronized (this) {
            connection = bleDevice == null ? null : connections.get(bleDevice.getDevice().getAddress());
        }
        if (connection == null || !connection.connected || connection.closed) {
            callback.onWriteFailure(new BleException("This device not connect!"));
            return;
        }
        connection.write(serviceUuid, writeUuid, data, callback);
    }

    private void log(String message) {
        if (logEnabled) {
            Log.w("FastBle", message);
        }
    }

    /**
     * One device's GATT connection; the system's GATT callbacks are moved to the main thread.
     */
    private final class Connection extends BluetoothGattCallback {

        final BleDevice bleDevice;
        final BleGattCallback callback;
        volatile BluetoothGatt gatt;
        boolean connected;
        boolean closed;

        BleWriteCallback writeCallback;
        BluetoothGattCharacteristic writeCharacteristic;
        final ArrayDeque<byte[]> packets = new ArrayDeque<>();
        byte[] packet;
        int packetTotal;

        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                connectFailed(new BleException("Timeout Exception Occurred!"));
            }
        };
        final Runnable writeTimeout = new Runnable() {
            @Override
            public void run() {
                writeFailed(new BleException("Timeout Exception Occurred!"));
            }
        };

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        BluetoothGatt open() {
            gatt = bleDevice.getDevice().connectGatt(context, scanRuleConfig.isAutoConnect(), this, BluetoothDevice.TRANSPORT_LE);
            if (gatt == null) {
                connectFailed(new BleException("GATT connect exception occurred!"));
            } else {
                mainHandler.postDelayed(connectTimeout, connectOverTime);
            }
            return gatt;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        connectionChanged(status, newState);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        servicesDiscovered(status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        packetWritten(status);
                    }
                }
            });
        }

        void connectionChanged(int status, int newState) {
            if (closed) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED && !connected) {
                if (!gatt.discoverServices()) {
                    connectFailed(new BleException("GATT discover services exception occurred!"));
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (connected) {
                    forget();
                    close();
                    callback.onDisConnected(false, bleDevice, gatt, status);
                } else {
                    connectFailed(new BleException("Gatt Exception Occurred! status " + status));
                }
            }
        }

        void servicesDiscovered(int status) {
            if (closed || connected) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                connectFailed(new BleException("GATT discover services exception occurred!"));
                return;
            }
            connected = true;
            mainHandler.removeCallbacks(connectTimeout);
            callback.onConnectSuccess(bleDevice, gatt, status);
        }

        void connectFailed(BleException exception) {
            if (closed) {
                return;
            }
            mainHandler.removeCallbacks(connectTimeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            forget();
            close();
            callback.onConnectFail(bleDevice, exception);
        }

        void disconnect() {
            final boolean wasConnected = connected && !closed;
            close();
            if (wasConnected) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDisConnected(true, bleDevice, gatt, BluetoothGatt.GATT_SUCCESS);
                    }
                });
            }
        }

        /** Drops this connection from the manager's table, unless a newer one took its place. */
        void forget() {
            synchronized (BleManager.this) {
                if (connections.get(bleDevice.getDevice().getAddress()) == this) {
                    connections.remove(bleDevice.getDevice().getAddress());
                }
            }
        }

        void close() {
            if (closed) {
                return;
            }
            closed = true;
            mainHandler.removeCallbacks(connectTimeout);
            mainHandler.removeCallbacks(writeTimeout);
            writeCallback = null;
            packets.clear();
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        void write(String serviceUuid, String writeUuid, byte[] data, BleWriteCallback cb) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(writeUuid));
            int writable = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
            if (characteristic == null || (characteristic.getProperties() & writable) == 0) {
                cb.onWriteFailure(new BleException("this characteristic not support write!"));
                return;
            }
            if (writeCallback != null) {
                cb.onWriteFailure(new BleException("the previous write is not finished!"));
                return;
            }
            for (int from = 0; from < data.length; from += splitWriteNum) {
                packets.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + splitWriteNum)));
            }
            if (packets.isEmpty()) {
                packets.add(data);
            }
            packetTotal = packets.size();
            writeCharacteristic = characteristic;
            writeCallback = cb;
            writeNext();
        }

        @SuppressWarnings("deprecation")
        void writeNext() {
            packet = packets.poll();
            writeCharacteristic.setValue(packet);
            mainHandler.postDelayed(writeTimeout, operateTimeout);
            if (!gatt.writeCharacteristic(writeCharacteristic)) {
                writeFailed(new BleException("gatt writeCharacteristic fail"));
            }
        }

        void packetWritten(int status) {
            BleWriteCallback cb = writeCallback;
            if (cb == null) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                writeFailed(new BleException("Gatt Exception Occurred! status " + status));
                return;
            }
            mainHandler.removeCallbacks(writeTimeout);
            boolean last = packets.isEmpty();
            if (last) {
                writeCallback = null;
            }
            cb.onWriteSuccess(packetTotal - packets.size(), packetTotal, packet);
            if (!last && writeCallback == cb) {
                writeNext();
            }
        }

        void writeFailed(BleException exception) {
            BleWriteCallback cb = writeCallback;
            if (cb == null) {
                return;
            }
            mainHandler.removeCallbacks(writeTimeout);
            writeCallback = null;
            packets.clear();
            cb.onWriteFailure(exception);
        }
    }
}
