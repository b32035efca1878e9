/*
 * Handles the reply to a fault-check request in FaultCheckActivity. A status of 200 schedules a
 * data refresh, and any other status shows the server message and dismisses. A transport failure
 * dismisses the dialog and then shows the error with no message.
 */
package app.callbacks;

import app.http.ResponseCallback;
import com.galtaza.dianfei.activity.FaultCheckActivity;
import com.galtaza.dianfei.base.BaseResponse;
import retrofit2.Call;

/**
 * 故障检测的回调类。
 */
public class FaultCheckCallback extends ResponseCallback<String> {
    public final FaultCheckActivity activity;

    public FaultCheckCallback(FaultCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        activity.dismissDialog();
        // Passes null because a failed call has no server reply to take a message from.
        FaultCheckActivity.showErrorAndDismiss(activity, null);
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        if (response.getStatus() == 200) {
            FaultCheckActivity.scheduleRefresh(activity);
        } else {
            FaultCheckActivity.showErrorAndDismiss(activity, response.getMessage());
        }
    }
}
