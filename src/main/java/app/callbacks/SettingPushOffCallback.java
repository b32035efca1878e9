package app.callbacks;

import com.galtaza.dianfei.activity.SettingActivity;
import com.galtaza.dianfei.base.BaseResponse;
import app.http.ResponseCallback;
import app.global.AppState;
import retrofit2.Call;

/**
 * Turns push off. On failure the switch is set back to off here as well.
 */
public class SettingPushOffCallback extends ResponseCallback<String> {
    public final SettingActivity activity;

    public SettingPushOffCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable e) {
        activity.dismissLoading();
        activity.showNetworkError();
        // The switch is kept unchecked on failure to match the requested off state.
        activity.warnPushSwitch.setChecked(false);
        activity.warnPushSwitch.invalidate();
    }

    @Override
    public void onSuccess(BaseResponse<String> resp) {
        activity.dismissLoading();
        if (resp.isSuccess()) {
            activity.showToast(activity.getResources().getString(2131755340));
            // The global flag changes only after the server confirms.
            AppState.isNotificationEnabled = false;
        } else {
            activity.showToast(resp.getMessage());
            activity.warnPushSwitch.setChecked(false);
            activity.warnPushSwitch.invalidate();
        }
    }
}
