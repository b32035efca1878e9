package app.callbacks;

import app.http.ResponseCallback;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.RideRecordActivity;
import com.galtaza.dianfei.base.BaseResponse;

import retrofit2.Call;

public class RideRecordDeleteCallback extends ResponseCallback<String> {
    public final RideRecordActivity rideRecordActivity;
    public final int position;

    public RideRecordDeleteCallback(RideRecordActivity rideRecordActivity, int position) {
        super();
        this.rideRecordActivity = rideRecordActivity;
        this.position = position;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable throwable) {
        this.rideRecordActivity.dismissDialog();
        this.rideRecordActivity.showDefaultToast();
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        // The stored position is removed without checking the response's success flag. If the list
        // changed since the request was sent, this may remove the wrong row or go out of range.
        rideRecordActivity.dismissDialog();
        rideRecordActivity.showToast(rideRecordActivity.getResources().getString(R.string.delete_success));
        rideRecordActivity.rideRecords.remove(position);
        rideRecordActivity.adapter.notifyDataSetChanged();
    }
}
