/*
 * Converts routes computed by the navigation engine into NaviPath objects and keeps the candidate
 * paths along with a selected current one. initRoutePaths and initTravelPaths ask the controller
 * for the path count and fetch each route from its core manager. Each route fills a fresh NaviPath
 * through applyRoute or applyTravelRoute, which is stored in pathMap under its index plus 12, and
 * then selectPath picks the current path. applyRoute flattens segments and links into steps, a
 * whole-path coordinate list, traffic-light points, run-length traffic records and a coordinate
 * box, and uses buildIndependInfo to group the route's differing stretches by other path id.
 * pathMap, pathIds and currentPath are shared state that each init call rewrites.
 */
package app.navi;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLimitInfo;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.IndependInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.autonavi.ae.guide.NaviRouteDifferentInfo;
import com.autonavi.ae.route.ForbiddenLineInfo;
import com.autonavi.ae.route.ForbiddenWideHighWeightInfo;
import com.autonavi.ae.route.LabelInfo;
import com.autonavi.ae.route.LineIconPoint;
import com.autonavi.ae.route.POIInfo;
import com.autonavi.ae.route.Route;
import com.autonavi.ae.route.RouteCamera;
import com.autonavi.ae.route.RouteGuideGroup;
import com.autonavi.ae.route.RouteLink;
import com.autonavi.ae.route.RouteSegment;
import com.autonavi.ae.route.TravelRoute;
import com.autonavi.ae.route.TravelRouteLink;
import com.autonavi.ae.route.TravelRouteSegment;
import com.autonavi.amap.navicore.AMapNaviCoreManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NaviPathManager {
	public Context context;
	public NaviController naviCore;
	public NaviHandler handler;
	public NaviPathManager(Context context, NaviController naviCore) {
		this.context = context;
		this.naviCore = naviCore;
		// The handler is taken from the shared NaviHandler instance, not passed in by the caller.
		handler = NaviHandler.getInstance();
	}
	public NaviPath[] paths;
	public int[] pathIds;
	public NaviPath currentPath;
	/**
	 * Keys are path index plus 12, and pathIds holds the same keys in index order. For example,
	 * the path at index 1 sits under key 13, which is also pathIds[1].
	 */
	public Map<Integer, NaviPath> pathMap = new HashMap<>();
	/**
	 * Copies an engine Route into path, and uses routeIndex only to pick a default label. A null
	 * route leaves path untouched. A throwable outside the inner try blocks is logged and stops
	 * the filling, so path can be left half-populated.
	 */
	public static void applyRoute(Route route, NaviPath path, int routeIndex) {
		if (route == null)
			return;
		try {
			NaviLatLng point = null;
			LineIconPoint[] iconPoints = route.getLineIconPoints();
			// The car-to-foot point is the first icon point of type 0. When no such point exists,
			// null is stored.
			if (iconPoints != null && iconPoints.length > 0)
				for (LineIconPoint icon : iconPoints)
					if (icon != null && icon.type == 0) {
						point = new NaviLatLng(icon.lat, icon.lon);
						break;
					}
			path.setCarToFootPoint(point);
			path.setStartPoint(route.getStartPoi());
			path.setEndPoint(route.getEndPoi());
			// Way points are only replaced when the engine supplies an array; otherwise the path
			// keeps whatever it held.
			if (route.getWayPoi() != null) {
				path.setWayPoint(Arrays.asList(route.getWayPoi()));
			}
			path.setIndependentInfo(buildIndependInfo(route));
			path.setPathId(route.getPathId());
			path.setAllLength(route.getRouteLength());
			path.setAllTime(route.getRouteTime());
			path.setStepsCount(route.getSegmentCount());
			path.setTollCost(route.getTollCost());
			path.setStrategy(RouteStrategy.current);
			String labelText = "";
			// A failure here leaves labelText empty. With no engine labels, route index 0 gets the
			// first default string and every other index gets the second.
			try {
				LabelInfo[] labels = route.getLabel();
				if (labels != null && labels.length > 0)
					labelText = labels[0].content;
				else if (routeIndex == 0)
					labelText = "推荐";
				else
					labelText = "常规";
			} catch (Throwable th) {
				th.printStackTrace();
				ErrorLogger.log(th, "rObserver", "getLabels");
			}

			path.setLabels(labelText);
			path.setRestrictionInfo(route.getRestrictionInfo());
			path.setTrafficIncident(route.getRouteIncident());
			List<AMapNaviCameraInfo> cameras = new ArrayList<>();
			// The camera list handed to the path is never null: it is empty when the engine has no
			// cameras, and partially filled if a conversion throws.
			try {
				RouteCamera[] routeCameras = route.getCameras();
				if (routeCameras != null)
					for (RouteCamera cam : routeCameras)
						cameras.add(new AMapNaviCameraInfo(cam));
			} catch (Throwable th) {
				th.printStackTrace();
				ErrorLogger.log(th, "rObserver", "getCameraInfos");
			}
			path.setCameras(cameras);
			path.setCityAdcodeList(route.getCityAdCodeList());
			// Unlike the camera list, the limit list stays null when the engine reports none. The
			// forbidden-line list below follows the same pattern.
			List<AMapNaviLimitInfo> limitInfos = null;
			try {
				ForbiddenWideHighWeightInfo[] hwInfos = route.getForbiddenWideHighWeightInfo();
				if (hwInfos != null && hwInfos.length > 0) {
					limitInfos = new ArrayList<>();
					for (ForbiddenWideHighWeightInfo hw : hwInfos)
						limitInfos.add(new AMapNaviLimitInfo(hw));
				}
			} catch (Throwable th) {
				th.printStackTrace();
				ErrorLogger.log(th, "rObserver", "getRouteLimitInfo");
			}
			path.setLimitInfos(limitInfos);
			List<AMapNaviForbiddenInfo> forbiddenInfos = null;
			try {
				ForbiddenLineInfo[] fbInfos = route.getForbiddenLineInfo();
				if (fbInfos != null && fbInfos.length > 0) {
					forbiddenInfos = new ArrayList<>();
					for (ForbiddenLineInfo fb : fbInfos)
						forbiddenInfos.add(new AMapNaviForbiddenInfo(fb));
				}
			} catch (Throwable th) {
				th.printStackTrace();
				ErrorLogger.log(th, "rObserver", "getForbiddenInfo");
			}
			path.setForbiddenInfos(forbiddenInfos);
			path.setMainRoadInfo(route.getMainRoadName());
			// Routes built here always get route type 1, whereas applyTravelRoute copies the type
			// from the route itself.
			path.setRouteType(1);
			RouteGuideGroup[] groups = route.getGuideGroups();
			if (groups != null) {
				ArrayList<AMapNaviGuide> guides = new ArrayList<>();
				for (RouteGuideGroup rgg : groups)
					guides.add(new AMapNaviGuide(rgg));
				path.setGuideList(guides);
			}
			path.setGuideGroups(groups);
			ArrayList<AMapNaviStep> steps = new ArrayList<>();
			ArrayList<NaviLatLng> lightPoints = new ArrayList<>();
			ArrayList<NaviLatLng> allCoords = new ArrayList<>();
			ArrayList<AMapTrafficStatus> trafficStatuses = new ArrayList<>();
			int segCount = route.getSegmentCount();
			// These extremes are widened only by link coordinates, not segment coordinates. They
			// start at opposite extremes so that the first point seen replaces them.
			double minLat = Double.MAX_VALUE;
			double maxLng = Double.MIN_VALUE;
			double maxLat = Double.MIN_VALUE;
			// A value of -1 means no link has been seen yet, so the first link never closes a
			// traffic run.
			int traffic = -1;
			// index of the last coordinate added so far
			int segIndex = -1;
			// length is the summed length of the current traffic run, and tIndex is the global
			// index of the link where that run began.
			int length = 0;
			int tIndex = 0;
			// number of links processed over all segments
			int linkCounter = 0;
			int wayIndex = 0;
			double minLng = Double.MAX_VALUE;

			for (int j = 0; j < segCount; ++j) {
				RouteSegment segment = route.getSegment(j);
				AMapNaviStep step = new AMapNaviStep();
				step.setTollCost(segment.getSegTollCost());
				step.setChargeLength(segment.getSegChargeLength());
				step.setTime(segment.getSegTime());
				step.setTrafficLightCount(segment.getTrafficLightNum());
				step.setIsArriveWayPoint(segment.getAssistAction() == 35);
				step.setIconType(segment.getManeuverIconID());
				double[] coor = segment.getSegCoor();
				ArrayList<NaviLatLng> stepCoords = new ArrayList<NaviLatLng>();
				// Indices run across the whole path. For example, a first segment with 3
				// coordinate pairs gets start 0 and end 2, and the next segment starts at 3. A
				// segment without coordinates gets an end one less than its start.
				step.setStartIndex(segIndex + 1);
				if (coor != null)
					for (int l = 0; l < coor.length - 1; l += 2) {
						stepCoords.add(new NaviLatLng(coor[l + 1], coor[l]));
						segIndex++;
					}
				step.setEndIndex(segIndex);
				step.setCoords(stepCoords);
				allCoords.addAll(stepCoords);
				step.setLength(segment.getSegLength());
				ArrayList<AMapNaviLink> links = new ArrayList<>();
				for (int m = 0; m < segment.getLinkCount(); ++m) {
					RouteLink rlink = segment.getLink(m);
					// Consecutive links with the same status merge into one record. For example,
					// statuses 1,1,2 with lengths 100,50,30 emit length 150, link index 0, status
					// 1 when the third link arrives, then reset to start a run at link index 2.
					if (rlink.getTrafficStatus() != traffic && traffic != -1) {
						AMapTrafficStatus ts = new AMapTrafficStatus();
						ts.setLength(length);
						ts.setLinkIndex(tIndex);
						ts.setStatus(traffic);
						trafficStatuses.add(ts);
						tIndex = linkCounter;
						length = 0;
					}
					linkCounter++;
					length += rlink.getLength();
					traffic = rlink.getTrafficStatus();
					AMapNaviLink naviLink = new AMapNaviLink();
					naviLink.setTrafficStatus(rlink.getTrafficStatus());
					naviLink.setTime(rlink.getTime());
					naviLink.setLinkType(rlink.getLinkType());
					naviLink.setRoadClass(rlink.getLinkRoadClass());
					naviLink.setRoadName(rlink.getLinkRoadName());
					naviLink.setOwnership(rlink.getLinkOwnership());
					int formway = rlink.getLinkFormWay();
					int roadType = 1;

					// Maps the engine form-way code to the link road type, starting from 1. The
					// listed codes map to themselves; codes outside 2..17 leave the road type at 1.
					switch(formway) {
						case 2:
							roadType = 2;
							break;
						case 3:
							roadType = 3;
							break;
						case 4:
							roadType = 4;
							break;
						case 5:
							roadType = 5;
							break;
						case 6:
							roadType = 6;
							break;
						case 7:
							roadType = 7;
							break;
						case 8:
							roadType = 8;
							break;
						case 9:
							roadType = 9;
							break;
						case 10:
							roadType = 10;
							break;
						case 11:
							roadType = 11;
							break;
						case 12:
							roadType = 12;
							break;
						case 13:
							roadType = 13;
							break;
						case 14:
							roadType = 14;
							break;
						case 15:
							roadType = 15;
							break;
						case 16:
							roadType = 16;
							break;
						case 17:
							roadType = 17;
					}

					naviLink.setRoadType(roadType);
					naviLink.setTrafficLights(rlink.haveTrafficLights());
					naviLink.setLength(rlink.getLength());
					double[] linkPoints = rlink.getLinkCoor();
					// The light position is the link's last coordinate pair, with latitude as the
					// final value and longitude as the one before it.
					if (rlink.haveTrafficLights() && linkPoints.length > 1) {
						double lat = linkPoints[linkPoints.length - 1];
						double lng = linkPoints[linkPoints.length - 2];
						lightPoints.add(new NaviLatLng(lat, lng));
					}
					ArrayList<NaviLatLng> linkCoords = new ArrayList<NaviLatLng>();
					for (int n = 0; n < linkPoints.length - 1; n += 2) {
						double x = linkPoints[n + 1], y = linkPoints[n];
						linkCoords.add(new NaviLatLng(x, y));
						if (maxLat < x)
							maxLat = x;
						if (maxLng < y)
							maxLng = y;
						if (minLat > x)
							minLat = x;
						if (minLng > y)
							minLng = y;
					}
					naviLink.setCoords(linkCoords);
					links.add(naviLink);
				}
				step.setLinks(links);
				steps.add(step);
				try {
					// The same action code that sets isArriveWayPoint records this step's last
					// coordinate index as the next waypoint index in order. Exceptions are
					// swallowed so the remaining segments are still processed.
					if (segment.getAssistAction() == 35) {
						path.setWayPointIndex(wayIndex++, segIndex);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The last run is flushed after the loop. When the route has no links at all, this
			// single record carries status -1, length 0 and link index 0.
			AMapTrafficStatus ts = new AMapTrafficStatus();
			ts.setLength(length);
			ts.setLinkIndex(tIndex);
			ts.setStatus(traffic);
			trafficStatuses.add(ts);
			path.setTrafficStatus(trafficStatuses);
			path.setMaxCoordForPath(new NaviLatLng(maxLat, maxLng));
			path.setMinCoordForPath(new NaviLatLng(minLat, minLng));
			path.setCenter(GeoUtils.center(minLat, minLng, maxLat, maxLng));
			path.setLightList(lightPoints);
			path.setListStep(steps);
			path.setList(allCoords);
			// The engine bound array is read as two longitude, latitude corners. With fewer than
			// four values, the path's bounds are left unset.
			double[] bound = route.getRouteBound();
			if (bound.length >= 4) {
				LatLngBounds b = LatLngBounds.builder()
					.include(new LatLng(bound[1], bound[0]))
					.include(new LatLng(bound[3], bound[2])).build();
				path.setBounds(b);
			}
			return;
		} catch (Throwable th) {
			th.printStackTrace();
			ErrorLogger.log(th, "rObserver", "initNaviPath1");
		}
	}

	/**
	 *  对不同路径的独有路段信息进行处理
	 */
	public static List<IndependInfo> buildIndependInfo(Route route) {
		// Groups the route's differing stretches by otherPathId. Returns null rather than an empty
		// list when there are none. For example, entries for paths A, B, A yield two IndependInfo
		// objects, where A's four index lists each hold two entries. Each entry scans the list
		// built so far, so the matching cost grows with the number of distinct path ids.
		List<IndependInfo> independInfos = new ArrayList<IndependInfo>();
		NaviRouteDifferentInfo[] independDiffInfo = route.getRouteDiffInfo();

		if(independDiffInfo == null || independDiffInfo.length == 0) {
			return null;
		}

		for(NaviRouteDifferentInfo info:independDiffInfo) {
			long pathid = info.otherPathId;
			IndependInfo independentInfo = null;
			for(IndependInfo independInfo:independInfos) {
				if(independInfo!=null&&independInfo.getPathid() == pathid) {
					independentInfo = independInfo;
					break;
				}
			}
			//判断新info和其他info是否属于同一个pathid
			if(independentInfo != null) {
				independentInfo.getStartLinkIndex().add((int) info.startLinkIndex);
				independentInfo.getStartStepIndex().add((int) info.startSegmentIndex);
				independentInfo.getEndLinkIndex().add((int) info.endLinkIndex);
				independentInfo.getEndStepIndex().add((int) info.endSegmentIndex);
			} else {
				List<Integer> startlinkIndexes = new ArrayList<Integer>();
				List<Integer> startstepIndexes = new ArrayList<Integer>();
				List<Integer> endlinkIndexes = new ArrayList<Integer>();
				List<Integer> endstepIndexes = new ArrayList<Integer>();

				startlinkIndexes.add((int) info.startLinkIndex);
				startstepIndexes.add((int) info.startSegmentIndex);
				endlinkIndexes.add((int) info.endLinkIndex);
				endstepIndexes.add((int) info.endSegmentIndex);

				IndependInfo newInfo = new IndependInfo();
				newInfo.setPathid(info.otherPathId);
				newInfo.setStartLinkIndex(startlinkIndexes);
				newInfo.setStartStepIndex(startstepIndexes);
				newInfo.setEndLinkIndex(endlinkIndexes);
				newInfo.setEndStepIndex(endstepIndexes);
				independInfos.add(newInfo);
			}
		}
		return independInfos;
	}

	/**
	 * Fills naviPath from an engine TravelRoute, following the same step, link and coordinate
	 * flattening as applyRoute but without traffic runs, cameras or waypoints. A null route leaves
	 * naviPath untouched. A throwable is logged and leaves the path partly filled.
	 */
	public static void applyTravelRoute(TravelRoute route, NaviPath naviPath) {
		if (route == null) return;

		try {
			POIInfo sp = route.getStartInfo();
			naviPath.setStartPoint(new NaviLatLng(sp.latitude, sp.longitude));
			POIInfo ep = route.getEndInfo();
			naviPath.setEndPoint(new NaviLatLng(ep.latitude, ep.longitude));
			naviPath.setPathId(route.getPathID());
			naviPath.setAllLength(route.getLength());
			naviPath.setAllTime(route.getTravelTime());
			naviPath.setStepsCount(route.getSegmentCount());
			naviPath.setLabels(route.getPathText());
			naviPath.setRouteType(route.getRouteType());
			naviPath.setTrafficIncident(route.getRouteIncident());

			ArrayList<AMapNaviStep> steps = new ArrayList<>();
			ArrayList<NaviLatLng> lightPoints = new ArrayList<>();
			ArrayList<NaviLatLng> allCoords = new ArrayList<>();
			int segCount = route.getSegmentCount();
			double minLat = Double.MAX_VALUE;
			double maxLat = Double.MIN_VALUE;
			double maxLng = Double.MIN_VALUE;
			// Counting starts at 0 here, and the end is segIndex minus one, so steps get the same
			// start and end numbering as in applyRoute.
			int segIndex = 0;
			double minLng = Double.MAX_VALUE;

			for (int j = 0; j < segCount; ++j) {
				TravelRouteSegment segment = route.getSegment(j);
				AMapNaviStep step = new AMapNaviStep();
				step.setTime(segment.getTravelTime());
				step.setIconType(segment.getManeuverIconID());
				step.setLength(segment.getLength());
				step.setStartIndex(segIndex);
				double[] coor = segment.getPoints();
				ArrayList<NaviLatLng> stepCoords = new ArrayList<NaviLatLng>();

				if (coor != null)
					for (int l = 0; l < coor.length - 1; l += 2) {
						stepCoords.add(new NaviLatLng(coor[l + 1], coor[l]));
						segIndex++;
					}
				step.setEndIndex(segIndex - 1);
				step.setCoords(stepCoords);
				allCoords.addAll(stepCoords);
				ArrayList<AMapNaviLink> links = new ArrayList<>();

				for (int m = 0; m < segment.getLinkCount(); ++m) {
					TravelRouteLink rlink = segment.getLink(m);
					AMapNaviLink naviLink = new AMapNaviLink();
					naviLink.setTime(rlink.getTravelTime());
					naviLink.setRoadClass(rlink.getRoadClass());
					naviLink.setRoadName(rlink.getRoadName());
					naviLink.setOwnership(rlink.getOwnership());
					naviLink.setRoadType(rlink.getRoadType());
					naviLink.setTrafficLights(rlink.hasTrafficLight());
					naviLink.setLength(rlink.getLength());
					double[] linkPoints = rlink.getPoints();

					if (rlink.hasTrafficLight() && linkPoints.length > 1) {
						double lat = linkPoints[linkPoints.length - 1];
						double lng = linkPoints[linkPoints.length - 2];
						lightPoints.add(new NaviLatLng(lat, lng));
					}

					ArrayList<NaviLatLng> linkCoords = new ArrayList<>();
					for (int n = 0; n < linkPoints.length - 1; n += 2) {
						double x = linkPoints[n + 1], y = linkPoints[n];
						linkCoords.add(new NaviLatLng(x, y));
						if (maxLat < x)
							maxLat = x;
						if (maxLng < y)
							maxLng = y;
						if (minLat > x)
							minLat = x;
						if (minLng > y)
							minLng = y;
					}
					naviLink.setCoords(linkCoords);
					links.add(naviLink);
				}

				step.setLinks(links);
				// The light count is read back from the step itself, and only after setLinks has
				// attached this segment's links.
				step.setTrafficLightCount(step.getTrafficLightNumber());
				steps.add(step);
			}

			naviPath.setLightList(lightPoints);
			naviPath.setListStep(steps);
			naviPath.setList(allCoords);
			naviPath.setMaxCoordForPath(new NaviLatLng(maxLat, maxLng));
			naviPath.setMinCoordForPath(new NaviLatLng(minLat, minLng));
			naviPath.setCenter(GeoUtils.center(minLat, minLng, maxLat, maxLng));
			// Bounds come from the link coordinate extremes, whereas applyRoute takes them from
			// the engine's bound array.
			LatLng minL = new LatLng(minLat, minLng);
			LatLng maxL = new LatLng(maxLat, maxLng);

			naviPath.setBounds(new LatLngBounds(minL, maxL));
			RouteGuideGroup[] groups = route.getGuideGroups();

			if (groups != null) {
				ArrayList<AMapNaviGuide> guides = new ArrayList<>();
				for (RouteGuideGroup g : groups)
					guides.add(new AMapNaviGuide(g));
				naviPath.setGuideList(guides);
			}

			// Guide groups are stored even when null, while the guide list is set only when groups
			// exist.
			naviPath.setGuideGroups(route.getGuideGroups());
		} catch (Throwable th) {
			th.printStackTrace();
			ErrorLogger.log(th, "rObserver", "initNaviPath1");
		}
	}

	/**
	 * 设置导航线路
	 */
	public final synchronized void initTravelPaths(int routeId) {
		try {
			int pathCount = naviCore.getPathCount();
			if (pathCount <= 0)
				return;
			pathMap.clear();
			pathIds = new int[pathCount];
			for (int i = 0; i < pathCount; i++) {
				NaviPath path = new NaviPath();
				AMapNaviCoreManager core = naviCore.coreManager;
				// The core manager is read on every iteration, and a null manager passes a null
				// route, which applyTravelRoute ignores.
				TravelRoute route = core != null? core.getTravelRoute(i): null;
				applyTravelRoute(route, path);
				int key = i + 12;
				pathIds[i] = key;
				pathMap.put(key, path);
			}
			selectPath(routeId);
		} catch (Throwable th) {
			ErrorLogger.log(th, "SinkRouteObserver", "initNaviPath");
			th.printStackTrace();
		}
	}

	/**
	 * 设置导航线路
	 */
	public final synchronized void initRoutePaths(int routeId, String labelId) {
		try {
			int pathCount = naviCore.getPathCount();
			if (pathCount <= 0)
				return;
			pathMap.clear();
			pathIds = new int[pathCount];
			for (int i = 0; i < pathCount; i++) {
				NaviPath path = new NaviPath();
				AMapNaviCoreManager core = naviCore.coreManager;
				Route route = core != null? core.getRoute(i): null;
				applyRoute(route, path, i);
				path.setLabelId(labelId);
				int key = i + 12;
				pathIds[i] = key;
				pathMap.put(key, path);
			}

			selectPath(routeId);
		} catch (Throwable th) {
			ErrorLogger.log(th, "SinkRouteObserver", "initNaviPath");
			th.printStackTrace();
		}
	}

	/**
	 * 选择多路径的某条路径
	 */
	public final void selectPath(int routeIndex) {
		if (pathMap.size() > routeIndex && routeIndex >= 0)
			currentPath = pathMap.get(routeIndex + 12);
	}
}
