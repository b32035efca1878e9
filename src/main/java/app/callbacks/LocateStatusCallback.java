/*
 * Reflects the tracking status from the server in LocateActivity. A value of 1 draws an accuracy
 * circle of radius 100 around currentLatLng on the map and shows the stop button. Any other value
 * shows the start button instead. Transport failures leave the UI unchanged.
 */
package app.callbacks;

import android.graphics.Color;
import android.view.View;

import app.http.ResponseCallback;
import com.amap.api.maps.model.CircleOptions;
import com.galtaza.dianfei.activity.LocateActivity;
import com.galtaza.dianfei.base.BaseResponse;
import retrofit2.Call;

/**
 * 获取骑行状态的回调类。
 */
public class LocateStatusCallback extends ResponseCallback<Integer> {
    public final LocateActivity activity;

    public LocateStatusCallback(LocateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse<Integer> response) {
        // Only 1 counts as tracking on; a reply without data (a refusal) counts as off.
        if (Integer.valueOf(1).equals(response.getData())) {
            // The circle is kept in accuracyCircle for later use. The fill's leading 0D alpha
            // makes it mostly transparent over the same blue as the stroke.
            activity.accuracyCircle = activity.amap.addCircle(new CircleOptions()
                    .center(activity.currentLatLng)
                    .radius(100.0)
                    .fillColor(Color.parseColor("#0D4185FE"))
                    .strokeColor(Color.parseColor("#4185FE"))
                    .strokeWidth(7.0f));

            // INVISIBLE keeps each hidden button's layout space, so the visible one does not shift
            // when the two swap.
            activity.stopTrackButton.setVisibility(View.VISIBLE);
            activity.startTrackButton.setVisibility(View.INVISIBLE);
        } else {
            activity.stopTrackButton.setVisibility(View.INVISIBLE);
            activity.startTrackButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<Integer>> call, Throwable t) {
    }
}
