/*
 * Handles the reply to requesting an SMS login code: success dismisses the progress dialog,
 * confirms with a toast and starts a countdown bound to the send-code text; a server error or
 * network failure dismisses the dialog and shows a message.
 */
package app.callbacks;

import com.galtaza.dianfei.activity.CodeLoginActivity;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.R;
import app.http.ResponseCallback;
import app.ui2.SmsCodeTimer;
import retrofit2.Call;

public class CodeLoginSendCodeCallback extends ResponseCallback<String> {
    public final CodeLoginActivity activity;

    public CodeLoginSendCodeCallback(CodeLoginActivity activity) {
        this.activity = activity;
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
            activity.showToast(activity.getString(R.string.code_sent));
            // The arguments are 60 * 1000 = 60 000 ms and a 1 000 ms step; each successful send
            // puts a new timer in activity.loginService.
            activity.loginService = new SmsCodeTimer(60 * 1000L, 1000L, activity.sendCodeText);
            activity.loginService.start();
        } else {
            activity.dismissDialog();
            activity.showToast(resp.getMessage());
        }
    }
}
