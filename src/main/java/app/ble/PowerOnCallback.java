package app.ble;

import app.callbacks.DeviceLockRunnable;
import app.session.UserSession;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

/**
 * Result of the power on command written to the bike; power on unlocks the bike: DeviceLockRunnable sets lock 0.
 */
public class PowerOnCallback extends BleWriteCallback {
    public final UserSession session;

    public PowerOnCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        // Posted with runOnUiThread, so the lock update runs on the main thread whichever thread
        // delivers the write result.
        session.activity.runOnUiThread(new DeviceLockRunnable(session.activity, (byte) 100));
    }

    @Override
    public void onWriteFailure(BleException exception) {
        // A failed write only shows the message; no lock update is posted.
        session.showMessage(exception.getDescription());
    }
}
