/*
 * Applies the warning-push setting once the server accepts it: the response data is shown as a
 * toast and enabled is stored on AppState.currentUser. A server error or network failure only
 * shows a message, leaving the local value unchanged; the progress dialog is dismissed on every
 * path.
 */
package app.callbacks;

import com.galtaza.dianfei.activity.SettingActivity;
import com.galtaza.dianfei.base.BaseResponse;
import app.http.ResponseCallback;
import app.global.AppState;
import retrofit2.Call;

public class SettingWarnPushCallback extends ResponseCallback<String> {
    public final SettingActivity activity;
    public final int enabled;

    public SettingWarnPushCallback(SettingActivity activity, int enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable e) {
        activity.dismissDialog();
        activity.showDefaultToast();
    }

    @Override
    public void onSuccess(BaseResponse<String> resp) {
        activity.dismissDialog();
        if (resp.isSuccess()) {
            activity.showToast(resp.getData());
            AppState.currentUser.setIsWarnPush(enabled);
        } else {
            activity.showToast(resp.getMessage());
        }
    }
}
