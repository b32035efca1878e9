/*
 * Handles the ride-statistics reply for RideStatisticsActivity: the progress dialog is dismissed
 * on every path, a successful response is handed whole to bindStatistics, a server error shows its
 * message, and a network failure only prints the stack trace with no toast.
 */
package app.callbacks;

import app.http.ResponseCallback;
import com.galtaza.dianfei.Entity.UserRunStatistics;
import com.galtaza.dianfei.activity.RideStatisticsActivity;
import com.galtaza.dianfei.base.BaseResponse;
import retrofit2.Call;

public class RideStatisticsCallback extends ResponseCallback<UserRunStatistics> {
    public final RideStatisticsActivity activity;

    public RideStatisticsCallback(RideStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<UserRunStatistics>> call, Throwable t) {
        t.printStackTrace();
        activity.dismissDialog();
    }

    @Override
    public void onSuccess(BaseResponse<UserRunStatistics> resp) {
        // Dismissing before the branch means the indicator closes even if bindStatistics throws.
        activity.dismissDialog();
        if (resp.isSuccess()) {
            activity.bindStatistics(resp);
        } else {
            activity.showToast(resp.getMessage());
        }
    }
}
