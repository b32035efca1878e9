/*
 * Handles the reply to deleting one ride record. Both paths close the progress dialog, and a
 * failure or rejection shows a toast. Success shows a delete-success toast, drops the point from
 * the activity's list and refreshes the adapter.
 */
package app.callbacks;

import app.http.ResponseCallback;
import com.galtaza.dianfei.Entity.UserRunPoint;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.RideRecordActivity;
import com.galtaza.dianfei.base.BaseResponse;

import retrofit2.Call;

public class RideRecordDeleteCallback extends ResponseCallback<String> {
    public final RideRecordActivity rideRecordActivity;
    /**
     * The record the delete request was sent for, removed from the list once the server accepts.
     */
    public final UserRunPoint point;

    public RideRecordDeleteCallback(RideRecordActivity rideRecordActivity, UserRunPoint point) {
        super();
        this.rideRecordActivity = rideRecordActivity;
        this.point = point;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable throwable) {
        this.rideRecordActivity.dismissDialog();
        this.rideRecordActivity.showDefaultToast();
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        // Only a confirmed delete removes the ride sent; it is removed as that record, so a list
        // reloaded since then loses no other row.
        rideRecordActivity.dismissDialog();
        if (response.isSuccess()) {
            rideRecordActivity.showToast(rideRecordActivity.getResources().getString(R.string.delete_success));
            // remove(point) takes out one element matching by equals; if the point is no longer in
            // the list, nothing changes.
            rideRecordActivity.rideRecords.remove(point);
            rideRecordActivity.adapter.notifyDataSetChanged();
        } else {
            rideRecordActivity.showToast(response.getMessage());
        }
    }
}
