/*
 * Receives the ride route result for one repair station row and writes a line with distance and
 * ride time into that row's text view. Only ride searches are handled; the bus, drive and walk
 * callbacks do nothing. The adapter is kept only to reach localized strings.
 */
package app.repair.view;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.view.MarqueeTextView;

import app.util.format.DistanceFormatter;

/**
 * 显示两点间距离，骑行时间
 */
public class RideRouteListener implements RouteSearch.OnRouteSearchListener {
    public final RepairStationAdapter adapter;
    public final MarqueeTextView timeText;

    public RideRouteListener(RepairStationAdapter adapter, MarqueeTextView timeText) {
        this.adapter = adapter;
        this.timeText = timeText;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    /**
     * Shows only the first ride path; an empty or null result, or one for a row bound again since,
     * leaves the text unchanged.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        // bindViewHolder retags the view with each new listener, so a mismatched tag means this
        // result belongs to an earlier bind and is dropped.
        if (timeText.getTag() != this || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            return;
        }
        RidePath path = result.getPaths().get(0);
        if (path != null) {
            String rideTime = "";
            // Dividing the path duration by 60 gives minutes; for example, 4500 gives 75.
            double rideMinutes = path.getDuration() / 60;
            // Above 60 minutes the value is split into hours and minutes: 75 becomes 1, the hour
            // string, then 15. Exactly 60 stays in the minutes branch as "60".
            if (rideMinutes > 60) {
                int rideHour = (int) Math.floor(rideMinutes / 60);
                int rideMinute = (int) (rideMinutes % 60);

                String hourStr = rideHour + "";
                // A whole number of hours shows 0 minutes before the trailing minutes unit.
                String minuteStr = rideMinute + "";

                rideTime = hourStr + adapter.getResources().getString(R.string.hour) + minuteStr;
            } else {
                // Under an hour, fractional minutes are truncated, so 12.9 shows as 12.
                rideTime = (int) rideMinutes + "";
            }

            float distance = path.getDistance();
            // The path distance is passed with 1000 and 1, and the result is followed by a literal
            // "km" in the text below.
            String distanceStr = DistanceFormatter.format(distance, 1000, 1); // 千米

            String distanceLabel = adapter.getResources().getString(R.string.distance);
            // Only the distance label comes from resources; the ride-time wording is fixed in this
            // string literal.
            timeText.setText(distanceLabel + ": " + distanceStr + "km，骑车大约" + rideTime + "分钟");
        }
    }
}
