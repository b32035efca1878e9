/*
 * Background job that turns a start, an end and waypoint NaviPois into PoiItems through
 * NaviController, checks them, converts them to CorePoiInfo and passes them to the core manager's
 * independent route calculation. The listener is wrapped in a RouteCalcCallback with the
 * calculator's app context. Validation failures and any thrown error go to callbackErrorCode
 * instead of the listener.
 */
package app.navi;

import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.model.search.PoiItem;
import com.autonavi.ae.route.CorePoiInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IndependentRouteTask extends BackgroundTask {
    public final NaviPoi start;
    public final NaviPoi end;
    public final List passPois;
    public final boolean useDefaultStart;
    public final int strategy;
    public final int calcMode;
    public final AMapNaviIndependentRouteListener listener;
    public final NaviController calculator;

    public IndependentRouteTask(NaviController calculator, NaviPoi start, NaviPoi end, List passPois, boolean useDefaultStart, int strategy, int calcMode, AMapNaviIndependentRouteListener listener) {
        this.calculator = calculator;
        this.start = start;
        this.end = end;
        this.passPois = passPois;
        this.useDefaultStart = useDefaultStart;
        this.strategy = strategy;
        this.calcMode = calcMode;
        this.listener = listener;
    }

    @Override
    public final void runTask() {
        try {
            // This search result is reused as the error report when the end or start fails to
            // resolve. A new error result is built only when it is null.
            AMapCalcRouteResult searchResults = NaviController.searchPoisForRoute(this.calculator, this.start, this.end, this.passPois);
            PoiItem endPoiItem = NaviController.getEndPoiItem(this.calculator, this.end);
            // The end is checked before the start, so a bad end fails with code 6 even if the
            // start is also bad.
            if (endPoiItem == null) {
                if (searchResults == null) {
                    searchResults = new AMapCalcRouteResult(6);
                    searchResults.setErrorDescription("终点错误");
                }
                this.calculator.callbackErrorCode(searchResults);
                return;
            }

            PoiItem startPoiItem = NaviController.getStartPoiItem(this.calculator, this.start);
            // This default bearing stays in place only when the start is unresolved and
            // useDefaultStart is true.
            float startDirection = 0.1111F;
            if (startPoiItem != null) {
                startDirection = this.calculator.resolveBearing(new NaviLatLng(startPoiItem.getLatLonPoint().getLatitude(), startPoiItem.getLatLonPoint().getLongitude()), this.start.getDirection());
            } else if (!this.useDefaultStart) {
                if (searchResults == null) {
                    searchResults = new AMapCalcRouteResult(3);
                    searchResults.setErrorDescription("起点错误");
                }
                this.calculator.callbackErrorCode(searchResults);
                return;
            }

            List passPoiItems = NaviController.getWayPoiItems(this.calculator, this.passPois);
            // This is a static field, so the last task to run sets the strategy for every reader.
            LastLocationHelper.strategy = this.strategy;
            CorePoiInfo startCorePoi = NaviController.poiItemToCorePoiInfo(startPoiItem, startDirection);
            float endDirection = 0.1111F;
            // The end and every waypoint reuse this same default bearing.
            CorePoiInfo endCorePoi = NaviController.poiItemToCorePoiInfo(endPoiItem, endDirection);
            ArrayList<CorePoiInfo> wayCorePois = new ArrayList<>();

            PoiItem passPoi;
            // The loop body is empty: the update clause converts the passPoi just read by next(),
            // so waypoint order is kept. For example, waypoints A and B give [A, B].
            for (Iterator iterator = passPoiItems.iterator(); iterator.hasNext(); wayCorePois.add(NaviController.poiItemToCorePoiInfo(passPoi, endDirection))) {
                passPoi = (PoiItem) iterator.next();
            }

            this.calculator.coreManager.independentCalculateRoute(startCorePoi, endCorePoi, wayCorePois, this.strategy, this.calcMode, new RouteCalcCallback(this.calculator.appContext, this.listener));

        } catch (Throwable exception) {
            exception.printStackTrace();
            ErrorReporter.report(exception, "A8C", "independentCalculateRoute");

            AMapCalcRouteResult errResult = new AMapCalcRouteResult(19);
            errResult.setErrorDescription("引擎返回失败");
            this.calculator.callbackErrorCode(errResult);
        }
    }
}
