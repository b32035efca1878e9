/*
 * Background task that resolves a drive route request into POI items and then either loads a
 * prebuilt route or has the controller calculate one. It first lets NaviController search POIs for
 * the start, end and waypoints. It checks the end before the start and reports a missing point
 * through callbackErrorCode. Route work goes ahead only while the controller still holds this
 * task's exact request. Success sets the controller's travel type to 0, and any throwable is
 * reported and turned into error code 19.
 */
package app.navi;

import android.util.Base64;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.model.search.PoiItem;

import java.util.List;

import org.json.JSONObject;

public final class RouteCalcTask extends BackgroundTask {
   public final NaviPoi startPoi;
   public final NaviPoi endPoi;
   public final List waypoints;
   public final int routeStrategy;
   public final JSONObject routeJson;
   public final NaviController controller;

   /**
    * Stores the request objects by reference; the == checks in runTask depend on these being the
    * very instances the controller holds.
    */
   public RouteCalcTask(NaviController controller, NaviPoi startPoi, NaviPoi endPoi, List waypoints, int routeStrategy, JSONObject routeJson) {
      this.controller = controller;
      this.startPoi = startPoi;
      this.endPoi = endPoi;
      this.waypoints = waypoints;
      this.routeStrategy = routeStrategy;
      this.routeJson = routeJson;
   }

   @Override
   public final void runTask() {
      byte[] guide = null;
      byte[] route = null;

      try {
         // A non-null value here is an error from the POI search. It takes precedence over the
         // generic codes built below when a point is missing.
         AMapCalcRouteResult error = NaviController.searchPoisForRoute(this.controller, this.startPoi, this.endPoi, this.waypoints);
         PoiItem end = NaviController.getEndPoiItem(this.controller, this.endPoi);
         // If both points are invalid, only the end error is reported, because the end is checked
         // first. Code 6 is created only when the search returned no error of its own.
         if (end == null) {
            if (error == null) {
               error = new AMapCalcRouteResult(6);
               error.setErrorDescription("终点错误");
            }

            this.controller.callbackErrorCode(error);
            return;
         }

         PoiItem start = NaviController.getStartPoiItem(this.controller, this.startPoi);
         if (start != null) {
            // The start's coordinates go to resolveBearing together with the start POI's own
            // direction, giving the heading used by both the push and the calculation paths.
            NaviLatLng startLatLng = new NaviLatLng(start.getLatLonPoint().getLatitude(), start.getLatLonPoint().getLongitude());
            float direction = this.controller.resolveBearing(startLatLng, this.startPoi.getDirection());
            List wayPoiItems = NaviController.getWayPoiItems(this.controller, this.waypoints);
            // Objects are compared with ==, and the strategy by value. If any of the controller's
            // start, waypoints, end, strategy or extra JSON differs from this task's, nothing is
            // pushed or calculated and no callback is made.
            if (this.controller.startPoi == this.startPoi && this.controller.wayPoiList == this.waypoints && this.controller.endPoi == this.endPoi && this.controller.strategy == this.routeStrategy && this.controller.extraJson == this.routeJson) {
               boolean success = false;
               // Only a "merge" key of false with readable "route" and "guide" strings leads to a
               // push. No JSON, a missing key, a true value or a parse failure falls through to a
               // fresh calculation.
               if (this.routeJson != null && this.routeJson.has("merge")) {
                  boolean merge = false;

                  try {
                     merge = this.routeJson.getBoolean("merge");
                     if (!merge) {
                        route = Base64.decode(this.routeJson.getString("route").getBytes("utf-8"), 0);
                        guide = Base64.decode(this.routeJson.getString("guide").getBytes("utf-8"), 0);
                     }
                  } catch (Exception ex) {
                     ex.printStackTrace();
                  }
               } else {
                  guide = null;
                  route = null;
               }

               // Prebuilt route and guide data are pushed directly; otherwise the route is calculated
               if (this.routeJson != null && route != null && guide != null) {
                  success = NaviController.pushRouteGuideInternal(this.controller, start, end, wayPoiItems, this.routeStrategy, direction, route, guide);
               } else {
                  success = NaviController.calculateDriveRouteInternal(this.controller, start, end, wayPoiItems, this.routeStrategy, direction);
               }

               if (success) {
                  this.controller.travelType = 0;
               }

            }
         } else {
            if (error == null) {
               error = new AMapCalcRouteResult(3);
               error.setErrorDescription("起点错误");
            }

            this.controller.callbackErrorCode(error);
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorReporter.reportException(t, "A8C", "searchPoiIdInfoAndCalculateDriveRoute");
         AMapCalcRouteResult errorResult = new AMapCalcRouteResult(19);
         errorResult.setErrorDescription("引擎返回失败");
         this.controller.callbackErrorCode(errorResult);
      }

   }
}
