// Stand-in for FastBle's com.clj.fastble.callback.BleWriteCallback, which no registry serves.
// onWriteSuccess is called once per written packet (current counts from 1 to total).
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
