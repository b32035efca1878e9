/*
 * Click listener on the reset-password code screen that opens the password reset screen when the
 * reset-confirm button is pressed.
 */
package app.callbacks;

import android.view.View;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.ResetPasswordActivity;
import com.galtaza.dianfei.activity.SendRestPassCodeActivity;
import com.galtaza.dianfei.base.BaseActivity;

public final class RestPasswordClickListener implements View.OnClickListener {
    public final SendRestPassCodeActivity sendRestPassCodeActivity;

    @Override
    public final void onClick(View v) {
        BaseActivity baseActivity = sendRestPassCodeActivity;
        // Only that button id navigates; other views sharing this listener do nothing, and
        // navigateTo is given null as its second argument.
        if (v.getId() == R.id.resetConfirmBtn) {
            baseActivity.navigateTo(ResetPasswordActivity.class, null);
        }
    }

    public RestPasswordClickListener(SendRestPassCodeActivity sendRestPassCodeActivity) {
        this.sendRestPassCodeActivity = sendRestPassCodeActivity;
    }
}
