/*
 * Logs out when the confirm button of the settings screen's logout dialog is pressed. Any button
 * closes the dialog. Confirm removes the push alias and the stored token, user id and device
 * number. It then disconnects the Bluetooth device, resets the session and in-memory user, and
 * opens code login as a fresh task.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.berwin.cocoadialog.CocoaDialog;
import com.clj.fastble.BleManager;
import app.session.UserSession;
import app.global.AppState;
import app.dialog.DialogBuilder;
import common.util.AppUtils;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.CodeLoginActivity;
import com.galtaza.dianfei.activity.SettingActivity;

public final class LogoutConfirmListener implements DialogBuilder.CocoaDialogClickListener {
    public final SettingActivity settingActivity;

    @Override
    public final void onClick(CocoaDialog dialog, int id) {
        Activity activity = settingActivity;
        AppUtils.dismissDialog(dialog);
        if (id == R.id.confirm_log) {
            AppState.pushAliasSet = false;
            // getUserId is called before the stored userId is removed below, and intValue() throws
            // if it returns null.
            JPushInterface.deleteAlias(activity, AppUtils.getUserId().intValue());
            AppUtils.removeValue("token");
            AppUtils.removeValue("userId");
            AppUtils.removeValue("deviceNo");
            BleManager.getInstance().disconnect(UserSession.bleDevice);
            UserSession.SessionManager.instance.reset();
            AppState.isDebugMode = true;
            AppState.currentUser = null;
            // The flags decide which task and back stack the login screen opens with.
            activity.startActivity(new Intent(activity, CodeLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    public LogoutConfirmListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }
}
