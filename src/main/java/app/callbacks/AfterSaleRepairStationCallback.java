/*
 * Handles one page of the repair-station list reply for AfterSaleActivity, writing straight into
 * the activity's stations list, hasMore flag, empty-tip view and adapter. The caller sets
 * activity.pageNum before the request. The loading dialog is dismissed on success, on a server
 * error and on a network failure.
 */
package app.callbacks;

import android.view.View;

import app.http.ResponseCallback;
import com.galtaza.dianfei.Entity.RepairStation;
import com.galtaza.dianfei.activity.AfterSaleActivity;
import com.galtaza.dianfei.base.BasePageResponse;
import com.galtaza.dianfei.base.BaseResponse;
import retrofit2.Call;

/**
 * 维修网点响应回调
 */
public class AfterSaleRepairStationCallback extends ResponseCallback<BasePageResponse<RepairStation>> {
    public final AfterSaleActivity activity;

    public AfterSaleRepairStationCallback(AfterSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<BasePageResponse<RepairStation>>> call, Throwable e) {
        activity.dismissDialog();
    }

    @Override
    public void onSuccess(BaseResponse<BasePageResponse<RepairStation>> resp) {
        if (resp.isSuccess()) {
            // Page 1 drops earlier rows so a refresh does not stack old and new results; for page
            // 2 onward the new rows are appended after those already shown.
            if (activity.pageNum == 1) {
                activity.stations.clear();
            }
            activity.hasMore = resp.getData().isHasNext();
            activity.stations.addAll(resp.getData().getData());
            // The tip follows the whole accumulated list, not this page alone: an empty page 3
            // after two full pages keeps the tip hidden.
            if (activity.stations.size() > 0) {
                activity.emptyTipView.setVisibility(View.INVISIBLE);
            } else {
                activity.emptyTipView.setVisibility(View.VISIBLE);
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.showToast(resp.getMessage());
        }
        activity.dismissDialog();
    }
}
