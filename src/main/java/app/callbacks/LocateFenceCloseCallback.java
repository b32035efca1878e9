/*
 * Turns the reply to a report request from LocateActivity into a toast: the report_success string
 * on a successful reply, and the server message otherwise.
 */
package app.callbacks;

import app.http.ResponseCallback;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.LocateActivity;
import com.galtaza.dianfei.base.BaseResponse;
import retrofit2.Call;

/**
 * 定位页上报请求的回调类。
 */
public class LocateFenceCloseCallback extends ResponseCallback<String> {
    public final LocateActivity activity;

    public LocateFenceCloseCallback(LocateActivity activity) {
        this.activity = activity;
    }

    /**
     * Transport failures are ignored: no toast is shown and no dialog is dismissed.
     */
    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        if (response.isSuccess()) {
            activity.showToast(activity.getString(R.string.report_success));
        } else {
            activity.showToast(response.getMessage());
        }
    }
}
