/*
 * Runs on the Timer's thread and posts one empty message per period to its FaultCheckAdapter's
 * handler, which does all the work.
 */
package app.repair.view;

import android.os.Message;

import java.util.TimerTask;

public class FaultCheckTimerTask extends TimerTask {
    public final FaultCheckAdapter owner;

    public FaultCheckTimerTask(FaultCheckAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        Message message = new Message();
        owner.handler.sendMessage(message);
    }
}
