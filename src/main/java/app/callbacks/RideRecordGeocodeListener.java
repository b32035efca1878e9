/*
 * Receives the reverse-geocode result for one end of a ride and writes the address onto that
 * ride's point. Each instance fills either the begin or the end address. Once both addresses are
 * non-empty, the point is passed to the activity's updateRecord, and the list is redrawn after
 * every usable address.
 */
package app.callbacks;

import android.text.TextUtils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.galtaza.dianfei.Entity.UserRunPoint;
import com.galtaza.dianfei.activity.RideRecordActivity;

public class RideRecordGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
    public final boolean isBegin;
    public final UserRunPoint point;
    public final RideRecordActivity rideRecordActivity;

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int returnCode) {
        // A null result, a null address or an empty formatted address leaves the point and the
        // list untouched; returnCode is not checked.
        if (result != null && result.getRegeocodeAddress() != null) {
            String address = result.getRegeocodeAddress()
                    .getFormatAddress();
            if (TextUtils.isEmpty(address)) {
                return;
            }

            if (isBegin) {
                point.setBeginAddress(address);
            } else {
                point.setEndAddress(address);
            }

            if (!point.getBeginAddress().isEmpty() &&
                    !point.getEndAddress().isEmpty()) {
                rideRecordActivity.updateRecord(point);
            }

            rideRecordActivity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int returnCode) {
    }

    public RideRecordGeocodeListener(RideRecordActivity rideRecordActivity,
            boolean isBegin, UserRunPoint point) {
        this.rideRecordActivity = rideRecordActivity;
        this.isBegin = isBegin;
        this.point = point;
    }

}
