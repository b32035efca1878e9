package app.callbacks;

import com.galtaza.dianfei.activity.SettingActivity;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.R;
import app.http.ResponseCallback;
import app.global.AppState;
import retrofit2.Call;

/**
 * Switches the unit to miles. On failure the unit switch is set back to off (km).
 */
public class SettingMileUnitCallback extends ResponseCallback<String> {
    public final SettingActivity activity;

    public SettingMileUnitCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable e) {
        // The activity's dialog is dismissed first in both outcomes, before any toast or switch
        // change.
        activity.dismissDialog();
        activity.showDefaultToast();
        // The unit switch is set back to unchecked (km) on failure.
        activity.unitSwitch.setChecked(false);
        activity.unitSwitch.invalidate();
    }

    @Override
    public void onSuccess(BaseResponse<String> resp) {
        activity.dismissDialog();
        if (resp.isSuccess()) {
            activity.showToast(activity.getResources().getString(R.string.setting_success));
            // The global flag changes only after the server confirms.
            AppState.isKmUnit = false;
        } else {
            activity.showToast(resp.getMessage());
            // A server rejection reverts the switch the same way a network failure does, and
            // AppState.isKmUnit stays unchanged.
            activity.unitSwitch.setChecked(false);
            activity.unitSwitch.invalidate();
        }
    }
}
