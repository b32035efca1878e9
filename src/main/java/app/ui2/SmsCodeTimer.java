/*
 * Countdown for a verify-code button: each tick disables the button and shows the whole seconds
 * left, and onFinish restores the label and re-enables it.
 */
package app.ui2;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.galtaza.dianfei.R;

public class SmsCodeTimer extends CountDownTimer {
    public TextView button;
    public SmsCodeTimer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }
    @Override
    public void onFinish() {
        button.setText(R.string.get_verify_code);
        button.setClickable(true);
    }
    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division drops the fraction, so 59999 ms shows "59s".
        button.setText(millisUntilFinished/ 1000 + "s");
    }
}
