/*
 * Fetches fault data for FaultCheckActivity and retries when the data is empty. Non-null data is
 * bound to the activity, and the adapter is then allowed to finish. Empty data schedules another
 * refresh until currentIndex exceeds 3, at which point the server message is shown.
 */
package app.callbacks;

import app.http.ResponseCallback;
import com.galtaza.dianfei.Entity.FaultOriginalEntity;
import com.galtaza.dianfei.activity.FaultCheckActivity;
import com.galtaza.dianfei.base.BaseResponse;
import retrofit2.Call;

/**
 * 获取故障数据的回调类，数据为空时重试。
 */
public class FaultDataCallback extends ResponseCallback<FaultOriginalEntity> {
    public final FaultCheckActivity activity;

    public FaultDataCallback(FaultCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<FaultOriginalEntity>> call, Throwable t) {
        activity.dismissDialog();
        FaultCheckActivity.showErrorAndDismiss(activity, null);
    }

    @Override
    public void onSuccess(BaseResponse<FaultOriginalEntity> response) {
        if (response.getData() != null) {
            activity.bindResponse(response);
            activity.faultAdapter.finishAllowed = true;
        } else if (activity.currentIndex > 3) {
            FaultCheckActivity.showErrorAndDismiss(activity, response.getMessage());
        } else {
            activity.currentIndex++;
            FaultCheckActivity.scheduleRefresh(activity);
        }
    }
}
