// Stand-in for FastBle's com.clj.fastble.callback.BleScanCallback, which no registry serves. All
// methods are called on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * This stub has no onLeScan hook, unlike FastBle's.
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** The first advertisement of each device that passes the scan rule. */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
