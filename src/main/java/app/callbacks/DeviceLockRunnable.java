/*
 * Applies a lock-state change on the main screen: it updates the device model, the lock icon and
 * its label, then sends the matching lock command.
 */
package app.callbacks;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.MainActivity;

public class DeviceLockRunnable implements Runnable {
    public final MainActivity activity;
    public final byte lockState;

    public DeviceLockRunnable(MainActivity activity, byte lockState) {
        this.activity = activity;
        this.lockState = lockState;
    }

    @Override
    public void run() {
        // Only 99 and 100 act: 99 sets lock 1 and sends 1, and 100 sets 0 and sends 0; any other
        // value does nothing.
        if (this.lockState == 99) {
            activity.indexEntity.getDevice().setLock(1);
            activity.lockButton.setImageResource(R.drawable.lock);
            activity.lockText.setText(R.string.main_un_lock_text);
            activity.sendLockCommand(1);
        } else if (this.lockState == 100) {
            activity.indexEntity.getDevice().setLock(0);
            activity.lockButton.setImageResource(R.drawable.un_lock);
            activity.lockText.setText(R.string.main_lock_text);
            activity.sendLockCommand(0);
        }
    }
}
