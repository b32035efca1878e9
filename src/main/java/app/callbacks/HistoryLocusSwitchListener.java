/*
 * Sends the history-track privacy switch to the server when the setting toggles. It shows progress
 * first and hands the reply to SettingHistoryLocusCallback.
 */
package app.callbacks;

import app.network.api.UserPrivacyApi;
import app.global.AppState;
import app.ui2.ApiClient;
import common.util.AppUtils;
import com.galtaza.dianfei.activity.SettingActivity;
import com.galtaza.dianfei.req.SetUserPrivacyReq;
import com.galtaza.dianfei.view.SwitchButton;

public final class HistoryLocusSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final SettingActivity settingActivity;

    @Override
    public final void onCheckedChanged(boolean checked) {
        this.settingActivity.showDialog();
        SetUserPrivacyReq req = new SetUserPrivacyReq();
        req.setUserId(AppUtils.getUserId());
        // Mirrors the push switch. The history flag is sent as 1 or 0, and the warn push value
        // comes from the current user.
        req.setHistoryLocusSwitch(checked ? 1 : 0);
        // currentUser must be non-null here, because its warn-push value is read directly.
        req.setIsWarnPush(AppState.currentUser.getIsWarnPush());
        // The callback receives the same 1 or 0 that was sent, so turning the switch on passes 1
        // to both the request and the callback.
        ApiClient.createRetrofit().create(UserPrivacyApi.class).setUserPrivacy(req).enqueue(new SettingHistoryLocusCallback(settingActivity, checked ? 1 : 0));
    }

    public HistoryLocusSwitchListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }
}
