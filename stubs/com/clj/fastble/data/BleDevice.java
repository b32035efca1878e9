// Stand-in for FastBle's com.clj.fastble.data.BleDevice, which no registry serves: one remote
// Bluetooth LE device.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

/**
 * Wraps only the device; FastBle's BleDevice also holds RSSI and scan record.
 */
public class BleDevice {

    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getName() {
        return device != null ? device.getName() : null;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
