package app.callbacks;

import app.network.api.UserPrivacyApi;
import app.global.AppState;
import app.ui2.ApiClient;
import common.util.AppUtils;
import com.galtaza.dianfei.activity.SettingActivity;
import com.galtaza.dianfei.req.SetUserPrivacyReq;
import com.galtaza.dianfei.view.SwitchButton;

public final class PushSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final SettingActivity settingActivity;

    @Override
    public final void onCheckedChanged(boolean checked) {
        this.settingActivity.showDialog();
        SetUserPrivacyReq req = new SetUserPrivacyReq();
        req.setUserId(AppUtils.getUserId());
        // The switch state is sent as 1 or 0. The other privacy field is filled from the current
        // user, so the request does not reset it.
        req.setIsWarnPush(checked ? 1 : 0);
        req.setHistoryLocusSwitch(AppState.currentUser.getHistoryLocusSwitch());
        ApiClient.createRetrofit().create(UserPrivacyApi.class).setUserPrivacy(req).enqueue(new SettingWarnPushCallback(settingActivity, checked ? 1 : 0));
    }

    public PushSwitchListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }
}
