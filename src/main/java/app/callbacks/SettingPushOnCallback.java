package app.callbacks;

import com.galtaza.dianfei.activity.SettingActivity;
import com.galtaza.dianfei.base.BaseResponse;
import app.http.ResponseCallback;
import app.global.AppState;
import retrofit2.Call;

/**
 * Turns push on. The switch is set back to checked on failure.
 */
public class SettingPushOnCallback extends ResponseCallback<String> {
    public final SettingActivity activity;

    public SettingPushOnCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable e) {
        activity.dismissLoading();
        activity.showNetworkError();
        // The switch is kept checked on failure to match the requested on state.
        activity.warnPushSwitch.setChecked(true);
        activity.warnPushSwitch.invalidate();
    }

    @Override
    public void onSuccess(BaseResponse<String> resp) {
        activity.dismissLoading();
        if (resp.isSuccess()) {
            activity.showToast(activity.getResources().getString(2131755340));
            // The global flag changes only after the server confirms.
            AppState.isNotificationEnabled = true;
        } else {
            activity.showToast(resp.getMessage());
            activity.warnPushSwitch.setChecked(true);
            activity.warnPushSwitch.invalidate();
        }
    }
}
