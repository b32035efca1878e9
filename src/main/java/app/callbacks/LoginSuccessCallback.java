/*
 * Completes code login for CodeLoginActivity. On success it stores the phone and the token carried
 * as response data, clears AppState.isDebugMode and starts MainActivity in a fresh task; on a
 * server error or network failure it dismisses the progress dialog and shows a message.
 */
package app.callbacks;

import android.content.Intent;

import com.galtaza.dianfei.activity.CodeLoginActivity;
import com.galtaza.dianfei.activity.MainActivity;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.R;
import app.http.ResponseCallback;
import app.global.AppState;
import common.util.AppUtils;
import retrofit2.Call;

public class LoginSuccessCallback extends ResponseCallback<String> {
    public final CodeLoginActivity activity;
    public final String phone;

    public LoginSuccessCallback(CodeLoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        activity.dismissDialog();
        activity.showDefaultToast();
    }

    @Override
    public void onSuccess(BaseResponse<String> resp) {
        if (resp.isSuccess()) {
            activity.dismissDialog();
            AppUtils.saveParam("phone", phone);
            AppUtils.saveParam("token", resp.getData());
            activity.showToast(activity.getString(R.string.login_success));
            AppState.isDebugMode = false;
            // NEW_TASK with CLEAR_TASK removes every existing activity in the task, so pressing
            // back from MainActivity does not return to the login screen.
            Intent intent = new Intent(activity, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else {
            activity.dismissDialog();
            activity.showToast(resp.getMessage());
        }
    }
}
