/*
 * Switches the distance unit on the settings screen. It shows progress, then calls the mile-unit
 * endpoint when checked or the km-unit endpoint when unchecked, each with its own reply callback.
 */
package app.callbacks;

import app.network.api.UserPrivacyApi;
import app.ui2.ApiClient;
import common.util.AppUtils;
import com.galtaza.dianfei.activity.SettingActivity;
import com.galtaza.dianfei.view.SwitchButton;

public final class SettingSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final SettingActivity settingActivity;

    @Override
    public final void onCheckedChanged(boolean checked) {
        this.settingActivity.showDialog();
        // The user id is sent as a string and is read once before the endpoint is chosen.
        String userId = AppUtils.getUserIdString();
        if (checked) {
            ApiClient.createRetrofit().create(UserPrivacyApi.class).openMiUnit(userId).enqueue(new SettingMileUnitCallback(settingActivity));
        } else {
            ApiClient.createRetrofit().create(UserPrivacyApi.class).openKmUnit(userId).enqueue(new SettingKmUnitCallback(settingActivity));
        }
    }

    public SettingSwitchListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }
}
