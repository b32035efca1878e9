/*
 * Click listener on the phone-replace code screen that opens the replace-account screen when the
 * reset-confirm button is pressed.
 */
package app.callbacks;

import android.view.View;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.ReplaceAccountActivity;
import com.galtaza.dianfei.activity.SendReplacePhoneActivity;
import com.galtaza.dianfei.base.BaseActivity;

public final class ReplaceAccountClickListener implements View.OnClickListener {
    public final SendReplacePhoneActivity activity;

    @Override
    public final void onClick(View v) {
        BaseActivity baseActivity = activity;
        // Clicks on any other view are ignored, and navigateTo gets null as its second argument.
        if (v.getId() == R.id.resetConfirmBtn) {
            baseActivity.navigateTo(ReplaceAccountActivity.class, null);
        }
    }

    public ReplaceAccountClickListener(SendReplacePhoneActivity activity) {
        this.activity = activity;
    }
}
