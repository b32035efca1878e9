/*
 * Coordinates a native route-planning and guidance core: the constructor builds an InitConfig,
 * starts the core with a NaviDataHub as its callback target, registers for connectivity
 * broadcasts, attaches to the shared SensorProxy and reports a load statistic. The route entry
 * points first check that a new request fits any navigation already running (naviPathIndex and
 * travelType). They then turn POIs or coordinates into CorePoiInfo, resolve a start bearing and
 * call the core. POI-based requests run on a background executor, batch-search the ids missing
 * from poiItemCache, and submit only if no newer request has replaced the stored parameters.
 * Failures go to the NaviHandler as messages 29 and 41, and destroy tears down the sensor proxy,
 * receiver, data hub, core and handler in that order.
 */
package app.navi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.core.network.NetworkStateReceiver;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.model.search.LatLonPoint;
import com.amap.api.navi.model.search.PoiItem;
import com.autonavi.ae.guide.NaviInfo;
import com.autonavi.ae.pos.LocParallelRoads;
import com.autonavi.ae.pos.LocationInfo;
import com.autonavi.ae.route.CorePoiInfo;
import com.autonavi.ae.route.InitConfig;
import com.autonavi.amap.navicore.AMapNaviCoreManager;
import com.autonavi.base.ae.gmap.GLMapEngine;
import com.autonavi.base.amap.mapcore.AeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

import org.json.JSONObject;

import app.util.FileUtils;

/**
 * 导航控制器
 * 协调各个组件，提供导航功能的统一接口
 */
public final class NaviController implements NaviCallback {
    /**
     * The constructor stores the application context, not the context passed in. It is later used
     * to register and unregister the network receiver, to build POI searchers and to read the
     * latest stored location.
     */
    public Context appContext;

    /** 算路类型 -1未知状态，0 驾车 */
    public int travelType = 0;

    /** Path Index -1 未导航 */
    public int naviPathIndex = -1;

    public boolean active = false;

    /** 模拟导航速度 */
    public int emulatorNaviSpeed = 60;

    /**
     * 导航核心管理器
     */
    public AMapNaviCoreManager coreManager;

    /**
     * 数据中转站
     */
    public NaviDataHub dataHub;

    /**
     * 回调消息Handler
     */
    public NaviHandler naviHandler;

    /**
     * Registered for CONNECTIVITY_ACTION in the constructor and unregistered in destroy; a second
     * destroy would unregister it again, and Android throws IllegalArgumentException for that,
     * which skips the teardown steps after it.
     */
    public NetworkStateReceiver networkReceiver;

    /**
     * 保存最近一次算路参数
     */
    public long lastTime = 0;
    /**
     * startPoi, endPoi, wayPoiList, strategy and routeBytes record the most recent POI-based
     * request. The background tasks compare them by reference against their own arguments, so a
     * task that a newer call has overtaken submits nothing.
     */
    public NaviPoi startPoi = null;
    public NaviPoi endPoi = null;
    public List<NaviPoi> wayPoiList = null;
    public int strategy = 0;
    /**
     * A null value makes the POI drive request calculate a route; a non-null value makes it push
     * these bytes to the core as an existing route.
     */
    public byte[] routeBytes = null;

    public JSONObject extraJson = null;

    /** 存放POIID对应的PoiItem */
    public Map<String, PoiItem> poiItemCache = new HashMap<>();

    /**
     * Points at the process-wide SensorProxy.instance; the constructor registers this controller
     * as its naviHolder and destroy clears both that link and the static instance.
     */
    public SensorProxy sensorManager;

    /**
     * Not assigned in this class. updateLocationMode null-checks it, but resolveBearing does not,
     * so a null locator there ends in the catch that returns the bearing unchanged.
     */
    public LocationController locator;

    /** 定位模式 */
    public int mode = 0;

    /**
     * Loaded once in the constructor and applied to the location option only when
     * updateLocationMode switches to mode 1; every other mode forces the location cache on.
     */
    public boolean locationCacheEnabled = false;

    /**
     * The whole setup runs in one try block, so a Throwable at any step is printed and reported
     * and the remaining fields stay null; this is why most methods below null-check coreManager or
     * dataHub before use.
     */
    public NaviController(Context context) {
        try {
            appContext = context.getApplicationContext();
            // The handler comes from NaviHandler.get(); destroy clears NaviHandler.instance, so a
            // controller built after destroy gets whatever get() then supplies.
            naviHandler = NaviHandler.get();

            // 初始化资源
            String cUserId = DeviceIdHelper.id(appContext);
            // An empty device id is replaced by a fixed default so that config.deviceID is never
            // empty when the core starts.
            if (TextUtils.isEmpty(cUserId)) {
                cUserId = "00000000";
            }

            // initResource supplies the root path, config content, offline data path and 3D cross
            // path copied into the config below; the config file path itself is a fixed string,
            // and its content comes from initParam.
            GLMapEngine.InitParam initParam = AeUtil.initResource(appContext);
            InitConfig config = new InitConfig();
            config.rootPath = initParam.mRootPath;
            config.configFilePath = "/sdcard/amap/GNaviConfig.xml";
            config.configFileContent = initParam.mConfigContent;
            config.dataFilePath = initParam.mOfflineDataPath;
            config.p3dCrossPath = initParam.mP3dCrossPath;
            config.deviceID = cUserId;
            config.userCode = "An_AMapLBS_ADR";
            config.password = ParamUtil.secret("YbWFwbGJzMjAxNg==");
            config.userBatch = "0";
            // navipath, cache and res each get their own directory from GeoUtil.dirPath under the
            // app context.
            config.naviPath = GeoUtil.dirPath(appContext, "navipath");
            config.cachePath = GeoUtil.dirPath(appContext, "cache");
            config.resPath = GeoUtil.dirPath(appContext, "res");
            config.appKey = AppKeyProvider.key(appContext);
            // The same version string is sent again in the statistics event near the end of the
            // constructor, so the two stay in step only if both are changed together.
            config.sdkVersion = "9.3.0";
            config.motorUserCode = "An_AMapLBS_Moto_ADR";
            config.motorPassword = "YOUR_MOTOR_PASSWORD";
            config.model = Build.MODEL;
            config.systemVersion = Build.VERSION.RELEASE;
            config.brand = Build.BRAND;

            // 初始化核心管理器
            coreManager = new AMapNaviCoreManager();
            // The data hub must exist before init because init receives it as the core's callback
            // target; it also takes this controller as a NaviCallback.
            dataHub = new NaviDataHub(appContext, this);
            boolean result = false;
            // If the native library cannot be linked, the UnsatisfiedLinkError is caught here,
            // result stays false and the constructor carries on with an uninitialised core.
            try {
                result = coreManager.init(config, dataHub);
            } catch (UnsatisfiedLinkError error) {
                StringBuilder sb = new StringBuilder();
                sb.append("nativeCreate error:").append(error.toString());
            }

            // The default speed of 60 is pushed even when init failed, because this line runs
            // regardless of result.
            coreManager.setEmulatorNaviSpeed(emulatorNaviSpeed);
            AMapNaviCoreManager.setTheAppInForeground(true);

            // After 150 ms the handler receives message 32 when init succeeded or 34 when it
            // failed; listeners learn the init outcome only through this message.
            naviHandler.sendEmptyMessageDelayed(result ? 32 : 34, 150L);

            // 注册网络监听广播
            AeUtil.initResource(appContext);
            // The receiver is registered on the application context, which is the same context
            // destroy uses to unregister it.
            networkReceiver = new NetworkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(networkReceiver, filter);

            // Double-checked creation of the shared proxy: the unsynchronised check skips the lock
            // once an instance exists, and the second check inside the lock stops two threads from
            // both creating one. destroy resets the instance to null, so the next controller
            // builds a fresh proxy.
            if (SensorProxy.instance == null) {
                synchronized (SensorProxy.class) {
                    if (SensorProxy.instance == null) {
                        SensorProxy.instance = new SensorProxy(appContext);
                    }
                }
            }
            sensorManager = SensorProxy.instance;
            sensorManager.naviHolder = this;
            // When the proxy's handler exists, the mode change to 2 travels as message 1 with arg1
            // 2 so it is applied on that handler's thread; without a handler the field is set
            // directly.
            if (sensorManager.handler != null) {
                sensorManager.handler.obtainMessage(1, 2, 0).sendToTarget();
            } else {
                sensorManager.locationMode = 2;
            }

            // The stored flag under car_network_locate_cache defaults to false when absent;
            // updateLocationMode applies it later.
            this.locationCacheEnabled = FileUtils.getBoolean(this.appContext, "car_network_locate_cache", false);

            // Reports whether the core loaded: amap_navi_load is 1 when init returned true and 0
            // otherwise, including the UnsatisfiedLinkError case.
            StatsEvent collect = new StatsEvent(this.appContext, "navi", "9.3.0", "O005");
            JSONObject extra = new JSONObject();
            extra.put("amap_navi_load", result ? "1" : "0");
            extra.put("amap_navi_type", "0");
            collect.addExtra(extra.toString());
            StatsReporter.report(collect, this.appContext);
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "constructor");
        }
    }

    /**
     * poiItemCache keys go through this method on every put and get, so lookups ignore case:
     * "b0ffg" and "B0FFG" both map to "B0FFG". The fixed English locale keeps uppercasing the same
     * whatever the device locale is. A null or empty id gives null, and callers check for an empty
     * id before using the result as a key.
     */
    public static String normalizePoiId(String poiId) {
        if (TextUtils.isEmpty(poiId)) {
            return null;
        } else {
            return poiId.toUpperCase(Locale.ENGLISH);
        }
    }

    @SuppressWarnings("unchecked")
    public static AMapCalcRouteResult searchPoisForRoute(NaviController controller, NaviPoi start, NaviPoi end, List wayPoints) {
        List poiIds = new ArrayList();
        // The cache check uses the normalized id, but the raw id is what goes into the request;
        // ids repeated across start, end and waypoints are added once per occurrence.
        if (start != null && !TextUtils.isEmpty(start.getPoiId()) && controller.poiItemCache.get(normalizePoiId(start.getPoiId())) == null) {
            poiIds.add(start.getPoiId());
        }

        if (end != null && !TextUtils.isEmpty(end.getPoiId()) && controller.poiItemCache.get(normalizePoiId(end.getPoiId())) == null) {
            poiIds.add(end.getPoiId());
        }

        if (wayPoints != null && wayPoints.size() > 0) {
            Iterator iterator = wayPoints.iterator();

            while(iterator.hasNext()) {
                NaviPoi wayPoi = (NaviPoi)iterator.next();
                if (wayPoi != null && !TextUtils.isEmpty(wayPoi.getPoiId()) && controller.poiItemCache.get(normalizePoiId(wayPoi.getPoiId())) == null) {
                    poiIds.add(wayPoi.getPoiId());
                }
            }
        }

        AMapCalcRouteResult routeResult = null;
        // With every id already cached, or none given, no search is made and routeResult stays
        // null.
        if (poiIds.size() > 0) {
            PoiSearchRequest request = new PoiSearchRequest();
            request.poiIds = poiIds;
            PoiSearcher searcher = new PoiSearcher(controller.appContext);

            try {
                Map found = searcher.search(request);
                // Returned keys are normalized before caching so later lookups match regardless of
                // case; entries whose key normalizes to null are dropped.
                if (found != null) {
                    Iterator entries = found.entrySet().iterator();

                    while(entries.hasNext()) {
                        Entry entry = (Entry)entries.next();
                        String key = normalizePoiId((String)entry.getKey());
                        if (!TextUtils.isEmpty(key)) {
                            controller.poiItemCache.put(key, (PoiItem)entry.getValue());
                        }
                    }
                }
            } catch (com.amap.api.col._3nsl.fa searchError) {
                byte errorCode;
                // Turns the code the caught error reports into a route error code. For example
                // 1002 gives 13, 1008 gives 22, 1009 gives 24, 1010 gives 17, any of 1102 to 1806
                // in the listed group gives 2, and anything else gives 19.
                switch(searchError.b()) {
                    case 1002:
                        errorCode = 13;
                        break;
                    case 1008:
                        errorCode = 22;
                        break;
                    case 1009:
                        errorCode = 24;
                        break;
                    case 1010:
                        errorCode = 17;
                        break;
                    case 1102:
                    case 1103:
                    case 1802:
                    case 1803:
                    case 1804:
                    case 1806:
                        errorCode = 2;
                        break;
                    default:
                        errorCode = 19;
                }

                routeResult = new AMapCalcRouteResult(errorCode);
                StringBuilder description;
                // Picks a readable description for the mapped code. Of the codes the switch above
                // can produce, 2, 13, 17 and 22 have their own text, while 19 and 24 take the
                // default text; for example 1008 leads to 22 and the MD5 message.
                switch(errorCode) {
                    case 2:
                        description = new StringBuilder();
                        description.append("网络不畅，请稍后重试");
                        break;
                    case 3:
                        description = new StringBuilder();
                        description.append("起点不在支持范围内");
                        break;
                    case 6:
                        description = new StringBuilder();
                        description.append("终点不在支持范围内");
                        break;
                    case 10:
                        description = new StringBuilder();
                        description.append("起点附近无道路，请重新设置");
                        break;
                    case 11:
                        description = new StringBuilder();
                        description.append("终点附近无道路，请重新设置");
                        break;
                    case 12:
                        description = new StringBuilder();
                        description.append("途经点附近无道路，请重新设置");
                        break;
                    case 13:
                        description = new StringBuilder();
                        description.append("算路失败,key非法或过期");
                        break;
                    case 17:
                        description = new StringBuilder();
                        description.append("算路失败,请求超出配额");
                        break;
                    case 20:
                        description = new StringBuilder();
                        description.append("路线距离太长，超出最大范围");
                        break;
                    case 22:
                        description = new StringBuilder();
                        description.append("算路失败,MD5安全码未通过验证");
                        break;
                    case 28:
                        description = new StringBuilder();
                        description.append("参数错误，缺失有效的导航路径，无法开始导航");
                        break;
                    default:
                        description = new StringBuilder();
                        description.append("路线请求失败，请稍后重试");
                }

                // The suffix marks the error as coming from the POI search step rather than from
                // the core's route calculation.
                description.append("[POI搜索]");
                routeResult.setErrorDescription(description.toString());
                routeResult.setErrorDetail(searchError.getMessage());
                searchError.printStackTrace();
            } catch (Throwable t) {
                routeResult = new AMapCalcRouteResult(19);
                routeResult.setErrorDescription("未知错误[POI搜索]");
                routeResult.setErrorDetail(t.getMessage());
                ErrorReporter.report(t, "A8C", "batchSearchPOI");
                t.printStackTrace();
            }
        }

        return routeResult;
    }

    /**
     * Prefers the cached search result for the POI's id. Without a hit it builds an item from the
     * coordinate with a null id, using the name as both title and snippet. It returns null for a
     * null POI, or when there is neither a cache hit nor a coordinate, and the POI drive and
     * travel flows then report the end as invalid.
     */
    public static PoiItem getEndPoiItem(NaviController controller, NaviPoi naviPoi) {
        PoiItem poiItem = null;
        try {
            if (naviPoi != null) {
                poiItem = null;
                if (!TextUtils.isEmpty(naviPoi.getPoiId())) {
                    poiItem = controller.poiItemCache.get(normalizePoiId(naviPoi.getPoiId()));
                }

                if (poiItem == null && naviPoi.getCoordinate() != null) {
                    poiItem = new PoiItem((String)null, new LatLonPoint(naviPoi.getCoordinate().latitude, naviPoi.getCoordinate().longitude), naviPoi.getName(), naviPoi.getName());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "getEndPoiItem");
        }

        return poiItem;
    }

    /**
     * Resolves each waypoint like the start and end, except that the coordinate fallback keeps the
     * waypoint's poi id. Null waypoints and unresolvable ones are skipped before the cap is
     * applied, so 20 inputs with 2 unresolved give 18 items and the first 16 are kept. An empty or
     * null list gives an empty list, never null.
     */
    public static List getWayPoiItems(NaviController controller, List wayPoints) {
        List wayPoiItems = new ArrayList();

        try {
            if (wayPoints != null && !wayPoints.isEmpty()) {
                Iterator iterator = wayPoints.iterator();

                while(iterator.hasNext()) {
                    NaviPoi naviPoi = (NaviPoi)iterator.next();
                    if (naviPoi != null) {
                        PoiItem poiItem = null;
                        if (!TextUtils.isEmpty(naviPoi.getPoiId())) {
                            poiItem = controller.poiItemCache.get(normalizePoiId(naviPoi.getPoiId()));
                        }

                        if (poiItem == null && naviPoi.getCoordinate() != null) {
                            poiItem = new PoiItem(naviPoi.getPoiId(), new LatLonPoint(naviPoi.getCoordinate().latitude, naviPoi.getCoordinate().longitude), naviPoi.getName(), naviPoi.getName());
                        }

                        if (poiItem != null) {
                            wayPoiItems.add(poiItem);
                        }
                    }
                }

                if (wayPoiItems.size() > 16) {
                    // The cap keeps the first 16 items as a subList view of the working list.
                    wayPoiItems = wayPoiItems.subList(0, 16);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "getWayPoiItem");
        }

        return wayPoiItems;
    }

    /**
     * Converts the three kinds of point and asks the core to compute a drive route. Only the start
     * carries the resolved direction; the end and the waypoints get the unspecified-angle value,
     * so their startAngle is left at the CorePoiInfo default. A null start item becomes a null
     * CorePoiInfo and is passed to the core as it is. The method returns false when the core is
     * missing or anything throws.
     */
    public static boolean calculateDriveRouteInternal(NaviController controller, PoiItem poiItem, PoiItem poiItem2, List<PoiItem> listPoiItem, int strategy, float direction) {
        try {
            // reCalculateRoute compares its strategy against this stored value to pick the
            // recalculation type, so every drive request records its strategy here first.
            LastLocationHelper.requestId = strategy;
            CorePoiInfo startInfo = poiItemToCorePoiInfo(poiItem, direction);
            CorePoiInfo endInfo = poiItemToCorePoiInfo(poiItem2, 0.1111F);
            ArrayList wayInfos = new ArrayList();
            if (listPoiItem != null) {
                Iterator iterator = listPoiItem.iterator();

                while(iterator.hasNext()) {
                    wayInfos.add(poiItemToCorePoiInfo((PoiItem)iterator.next(), 0.1111F));
                }
            }

            boolean coreCalculateDriveRoute = false;
            if (controller.coreManager != null) {
                coreCalculateDriveRoute = controller.coreManager.calculateDriveRoute(startInfo, endInfo, wayInfos, strategy);
            }

            return coreCalculateDriveRoute;
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "calculateDriveRoute internal");
            return false;
        }
    }

    /**
     * Same conversion as calculateDriveRouteInternal, but the end also receives the start
     * direction. The core is given routeBytes as an existing route instead of computing one.
     */
    public static boolean pushDriveRouteInternal(NaviController controller, PoiItem poiItem, PoiItem poiItem2, List<PoiItem> listPoiItem, int strategy, float direction, byte[] routeBytes) {
        try {
            LastLocationHelper.requestId = strategy;
            CorePoiInfo startInfo = poiItemToCorePoiInfo(poiItem, direction);
            CorePoiInfo endInfo = poiItemToCorePoiInfo(poiItem2, direction);
            ArrayList wayInfos = new ArrayList();
            if (listPoiItem != null) {
                Iterator iterator = listPoiItem.iterator();

                while(iterator.hasNext()) {
                    wayInfos.add(poiItemToCorePoiInfo((PoiItem)iterator.next(), 0.1111F));
                }
            }

            boolean pushed = false;
            if (controller.coreManager != null) {
                pushed = controller.coreManager.pushDriveRoute(routeBytes, startInfo, endInfo, wayInfos, strategy);
            }

            return pushed;
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "cdrp");
            return false;
        }
    }

    /**
     * Like pushDriveRouteInternal but also hands guidance bytes to the core alongside the route
     * bytes; the start and end both carry the given direction, and waypoints carry the unspecified
     * angle.
     */
    public static boolean pushRouteGuideInternal(NaviController controller, PoiItem startItem, PoiItem endItem, List<PoiItem> listPoiItem, int strategy, float direction, byte[] routeBytes, byte[] guideBytes) {
        try {
            LastLocationHelper.requestId = strategy;
            CorePoiInfo startInfo = poiItemToCorePoiInfo(startItem, direction);
            CorePoiInfo endInfo = poiItemToCorePoiInfo(endItem, direction);
            ArrayList wayInfos = new ArrayList();
            if (listPoiItem != null) {
                Iterator iterator = listPoiItem.iterator();

                while(iterator.hasNext()) {
                    wayInfos.add(poiItemToCorePoiInfo((PoiItem)iterator.next(), 0.1111F));
                }
            }

            boolean pushed = false;
            if (controller.coreManager != null) {
                pushed = controller.coreManager.pushRouteGuide(routeBytes, guideBytes, startInfo, endInfo, wayInfos, strategy);
            }

            return pushed;
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "cdrp");
            return false;
        }
    }

    /**
     * Same resolution as getEndPoiItem: a cache hit by normalized id first, then an item built
     * from the coordinate with a null id, otherwise null.
     */
    public static PoiItem getStartPoiItem(NaviController controller, NaviPoi naviPoi) {
        PoiItem poiItem = null;

        try {
            if (naviPoi != null) {
                poiItem = null;
                if (!TextUtils.isEmpty(naviPoi.getPoiId())) {
                    poiItem = controller.poiItemCache.get(normalizePoiId(naviPoi.getPoiId()));
                }

                if (poiItem == null && naviPoi.getCoordinate() != null) {
                    poiItem = new PoiItem((String)null, new LatLonPoint(naviPoi.getCoordinate().latitude, naviPoi.getCoordinate().longitude), naviPoi.getName(), naviPoi.getName());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "getStartPoiItem");
        }

        return poiItem;
    }

    /**
     * Builds core input from a bare coordinate with a fresh NaviLatLng copy. startAngle is set
     * only when the angle differs from the unspecified value, so passing 90 sets 90 and passing
     * 0.1111F leaves the default. The exact float comparison works because callers pass the same
     * literal through unchanged. A null coordinate gives null.
     */
    public static CorePoiInfo latLngToCorePoiInfo(NaviLatLng latLng, float angle) {
        if (latLng == null) {
            return null;
        } else {
            CorePoiInfo info = new CorePoiInfo();

            try {
                info.locPoint = new NaviLatLng(latLng.getLatitude(), latLng.getLongitude());
                // 0.1111F表示未指定角度
                if (angle != 0.1111F) {
                    info.startAngle = angle;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return info;
        }
    }

    /**
     * Copies the id, position, entrance point, type code, parent id and title into core input,
     * skipping the position or entrance when either is absent. The angle follows the same
     * unspecified-value rule as latLngToCorePoiInfo. If a getter throws, the partly filled info is
     * still returned.
     */
    public static CorePoiInfo poiItemToCorePoiInfo(PoiItem poiItem, float angle) {
        if (poiItem == null) {
            return null;
        } else {
            CorePoiInfo info = new CorePoiInfo();

            try {
                info.mid = poiItem.getPoiId();
                if (poiItem.getLatLonPoint() != null) {
                    info.locPoint = new NaviLatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                }

                if (poiItem.getEnter() != null) {
                    info.enterLocPoint = new NaviLatLng(poiItem.getEnter().getLatitude(), poiItem.getEnter().getLongitude());
                }

                info.typeCode = poiItem.getTypeCode();
                info.parentID = poiItem.getParentid();
                info.name = poiItem.getTitle();
                if (angle != 0.1111F) {
                    info.startAngle = angle;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return info;
        }
    }

    /**
     * Does nothing when the mode is unchanged. The mode field is updated even when no locator is
     * attached, so a later call with the same mode will not apply the option. Mode 1 uses the
     * stored cache flag, and every other mode enables the cache. The option is pushed only when
     * the client exists.
     */
    public final void updateLocationMode(int newMode) {
        if (this.mode != newMode) {
            this.mode = newMode;
            if (this.locator != null) {
                LocationClientHolder holder;
                if (newMode == 1) {
                    boolean cacheEnabled = this.locationCacheEnabled;
                    holder = this.locator.holder;
                    if (holder.client != null) {
                        holder.option.setLocationCacheEnable(cacheEnabled);
                        holder.client.setLocationOption(holder.option);
                    }
                } else {
                    holder = this.locator.holder;
                    if (holder.client != null) {
                        holder.option.setLocationCacheEnable(true);
                        holder.client.setLocationOption(holder.option);
                    }
                }
            }
        }
    }

    /**
     * Reads the path the data hub currently holds as chosen. A missing data hub or path manager
     * throws inside the try, is reported, and the method returns null, the same result as having
     * no current path.
     */
    public final AMapNaviPath getChosenNaviPath() {
        AMapNaviPath chosenPath = null;

        try {
            NaviPath currentPath = this.dataHub.pathManager.currentPath;
            if (currentPath != null) {
                chosenPath = currentPath.amapNaviPath;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "getCurrentChosenNaviPath");
        }

        return chosenPath;
    }

    /**
     * Copies the path manager's index-to-path map into a new map holding the public path objects.
     * If the copy throws partway, the entries copied so far are returned, and a missing data hub
     * gives an empty map.
     */
    public final HashMap<Integer, AMapNaviPath> getMultipleNaviPaths() {
        HashMap<Integer, AMapNaviPath> paths = new HashMap(3);

        try {
            Iterator<Entry<Integer, NaviPath>> iterator = this.dataHub.pathManager.pathMap.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry<Integer, NaviPath> entry = iterator.next();
                Integer pathIndex = entry.getKey();
                NaviPath naviPath = entry.getValue();
                paths.put(pathIndex, naviPath.amapNaviPath);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "getMultipleNaviPathsCalculated");
        }

        return paths;
    }

    /**
     * Replays the dispatcher's cached state to its handler so listeners can resync. It sends the
     * last location as message 22, the guidance infos converted to InnerNaviInfo as message 60
     * with path index (1) and path id (27), and the route info again as 1 and 27. Parallel roads
     * go as message 6, followed by 63 and 36 with the handler's current mode, and finally the path
     * manager's paths as 47. When both guide infos and route info exist, messages 1 and 27 are
     * sent twice.
     */
    public final void sendNaviUpdates() {
        if (this.dataHub != null) {
            NaviEventDispatcher dispatcher = this.dataHub.dispatcher;
            if (dispatcher.handler != null) {
                AMapNaviLocation location = dispatcher.lastLocation;
                if (location != null) {
                    dispatcher.handler.obtainMessage(22, location).sendToTarget();
                }

                if (dispatcher.guideInfos != null) {
                    InnerNaviInfo[] infos = new InnerNaviInfo[dispatcher.guideInfos.length];
                    int index = 0;
                    NaviInfo[] guideInfo = dispatcher.guideInfos;
                    int guideInfoLength = guideInfo.length;
                    // index always equals i, so infos[i] mirrors guideInfos[i] with remaining
                    // distance, remaining time, path id, segment index and link index.
                    for(int i = 0; i < guideInfoLength; ++i) {
                        NaviInfo info = guideInfo[i];
                        infos[index] = new InnerNaviInfo();
                        infos[index].setPathRetainDistance(info.routeRemainDist);
                        infos[index].setPathRetainTime(info.routeRemainTime);
                        infos[index].setPathId(info.pathID);
                        infos[index].setCurStep(info.curSegIdx);
                        infos[index].setCurLink(info.curLinkIdx);
                        ++index;
                    }

                    dispatcher.handler.obtainMessage(1, dispatcher.pathIndex).sendToTarget();
                    dispatcher.handler.obtainMessage(27, dispatcher.pathId).sendToTarget();
                    dispatcher.handler.obtainMessage(60, infos).sendToTarget();
                }

                if (dispatcher.routeInfo != null) {
                    dispatcher.handler.obtainMessage(1, dispatcher.pathIndex).sendToTarget();
                    dispatcher.handler.obtainMessage(27, dispatcher.pathId).sendToTarget();
                }

                LocParallelRoads parallelRoads = dispatcher.parallelRoads;
                if (parallelRoads != null) {
                    dispatcher.handler.obtainMessage(6, parallelRoads).sendToTarget();
                }

                dispatcher.handler.sendEmptyMessage(63);
                dispatcher.handler.obtainMessage(36, dispatcher.handler.currentMode).sendToTarget();
            }

            NaviPathManager pathManager = this.dataHub.pathManager;
            // A null pathManager throws NullPointerException out of this method, because this
            // check sits outside the inner try and the method has no outer catch.
            Objects.requireNonNull(pathManager);

            try {
                // The backup paths are posted only when the core's state is not 2 and the path
                // manager has a handler; a failure is reported but not rethrown.
                if (pathManager.naviCore.state != 2 && pathManager.handler != null) {
                    pathManager.handler.obtainMessage(47, pathManager.paths).sendToTarget();
                }
            } catch (Throwable t) {
                ErrorReporter.report(t, "rObserver", "updateBackupPath");
            }

        }
    }

    /**
     * Returns 0 when the core was never created, so callers cannot tell that case apart from an
     * empty result.
     */
    public final int getPathCount() {
        return this.coreManager != null ? this.coreManager.getPathCount() : 0;
    }

    /**
     * An explicit bearing is returned as it is, for example 45 stays 45. For the unspecified
     * value, the locator is asked for a bearing at the given point, or at the latest stored
     * location when the point fails the range check. If that also comes back unspecified and the
     * dispatcher's last fix is under 100 from the queried point by GeoUtil.distance, that fix's
     * bearing is used. Otherwise the unspecified value is returned, and any throwable returns the
     * bearing as it stood at that moment.
     */
    public final float resolveBearing(NaviLatLng naviLatLng, float bearing) {
        try {
            if (bearing != 0.1111F) {
                return bearing;
            } else {
                AMapNaviLocation lastLocation = this.dataHub.dispatcher.lastLocation;
                boolean validLatLng = false;
                try {
                    // The check accepts only longitude in 0 to 180 and latitude in 0 to 90, so a
                    // point outside those ranges is replaced by the latest stored location.
                    if (naviLatLng != null && naviLatLng.getLongitude() >= 0.0 && naviLatLng.getLongitude() <= 180.0 && naviLatLng.getLatitude() >= 0.0 && naviLatLng.getLatitude() <= 90.0) {
                        validLatLng = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (validLatLng) {
                    bearing = this.locator.bearingAt(naviLatLng.getLatitude(), naviLatLng.getLongitude());
                    if (bearing == 0.1111F && lastLocation != null && GeoUtil.distance(lastLocation.getCoord(), naviLatLng) < 100.0F) {
                        bearing = lastLocation.getBearing();
                    }
                } else {
                    NaviLatLng lastLatLng = LastLocationHelper.latest(this.appContext);
                    bearing = this.locator.bearingAt(lastLatLng.getLatitude(), lastLatLng.getLongitude());
                    if (bearing == 0.1111F && lastLocation != null && GeoUtil.distance(lastLocation.getCoord(), lastLatLng) < 100.0F) {
                        bearing = lastLocation.getBearing();
                    }
                }

                return bearing;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return bearing;
        }
    }

    /**
     * Tears down in a fixed order: sensor listeners, the sensor handler and thread, the static
     * sensor instance, the network receiver, the foreground flag, the status tracker, the data
     * hub, the core (stopNavi before destroy), the POI cache and finally the navi handler. The
     * outer catch takes any Exception, so a failure at one step skips every step after it.
     */
    public final void destroy() {
        try {
            SensorProxy proxy = this.sensorManager;
            // A null proxy throws here and falls to the outer catch, which also skips all the
            // later teardown.
            Objects.requireNonNull(proxy);

            try {
                proxy.sensorManager.unregisterListener(proxy.sensorListener);
                proxy.sensorManager.unregisterListener(proxy.lightListener);
                Handler handler = proxy.handler;
                if (handler != null) {
                    // Pending sensor messages are removed before the thread quits, so quitSafely
                    // has no queued work left to deliver.
                    proxy.handler.removeCallbacksAndMessages((Object)null);
                }

                HandlerThread sensorThread = proxy.sensorThread;
                if (sensorThread != null) {
                    proxy.sensorThread.quitSafely();
                }

                proxy.naviHolder = null;
                // Clearing the static instance lets the next controller's constructor create a new
                // proxy instead of reusing this stopped one.
                SensorProxy.instance = null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            this.appContext.unregisterReceiver(this.networkReceiver);
            AMapNaviCoreManager.setTheAppInForeground(false);
            NaviStatusTracker.reset();
            if (this.dataHub != null) {
                this.dataHub.release();
            }

            if (this.coreManager != null) {
                this.coreManager.stopNavi();
                this.coreManager.destroy();
            }

            if (this.poiItemCache != null) {
                this.poiItemCache.clear();
            }

            NaviHandler handler = this.naviHandler;
            if (handler != null) {
                // After the listener lists and queued messages are cleared, the static instance is
                // nulled and the field dropped, so callbackErrorCode becomes a no-op on this
                // controller.
                Objects.requireNonNull(handler);
                try {
                    handler.listeners.clear();
                    handler.innerListeners.clear();
                    handler.extraListeners.clear();
                    handler.removeCallbacksAndMessages(null);
                    NaviHandler.instance = null;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                this.naviHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a location fix into core input. Location type 1 is sent with source 0 and its real
     * speed and bearing. Any other type uses source 1 with speed and course of -1, and its
     * sub-source comes from the text before the first '#' in the location detail or from the type:
     * "-5" gives -5, type 5 gives 2, type 6 gives 3, and anything else gives -999. For example
     * type 6 with detail "3#x" yields source 1 and sub-source 3. Only encryptType 2 marks the fix
     * as encrypted.
     */
    public final void pushGpsInfo(int encryptType, AMapLocation location) {
        try {
            String detailCode = "unknown";
            if (this.coreManager != null) {
                LocationInfo info = new LocationInfo();
                info.lat = location.getLatitude();
                info.lon = location.getLongitude();
                info.accuracy = location.getAccuracy();
                info.alt = (float)location.getAltitude();
                String detail = location.getLocationDetail();
                if (detail != null) {
                    // split always returns at least one element, so parts[0] is the whole detail
                    // when it contains no '#'; a null detail keeps "unknown", which never matches
                    // "-5".
                    String[] parts = detail.split("#");
                    if (parts != null && parts.length > 0) {
                        detailCode = parts[0];
                    }
                }

                info.isEncrypted = encryptType == 2;
                byte sourType;
                int subSourType;
                float course;
                float speed;
                if (location.getLocationType() == 1) {
                    sourType = 0;
                    subSourType = 0;
                    speed = location.getSpeed();
                    course = location.getBearing();
                } else {
                    sourType = 1;
                    int subType;
                    if ("-5".equals(detailCode.trim())) {
                        subType = -5;
                    } else if (location.getLocationType() == 5) {
                        subType = 2;
                    } else if (location.getLocationType() == 6) {
                        subType = 3;
                    } else {
                        subType = -999;
                    }

                    subSourType = subType;
                    speed = -1.0F;
                    course = -1.0F;
                }

                info.course = course;
                info.speed = speed;
                info.sourType = sourType;
                info.subSourType = subSourType;
                this.coreManager.setGpsInfo(info);
            }

        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "sgi");
        }
    }

    /**
     * Forwards an attribute change to the core's XML configuration only when element, attribute
     * and value are all non-empty; otherwise the call is silently ignored.
     */
    public final void configXmlElement(int type, String element, String attribute, String value) {
        if (this.coreManager != null && !TextUtils.isEmpty(element) && !TextUtils.isEmpty(attribute) && !TextUtils.isEmpty(value)) {
            try {
                this.coreManager.configXMLElementAttrib(type, element, attribute, value);
            } catch (Throwable t) {
                t.printStackTrace();
                ErrorReporter.report(t, "AMapNaviCore", "configXMLElementAttrib");
            }

        }
    }

    /**
     * 设置算路限制条件
     */
    public final void setCalRouteRestriction(int type, boolean enabled, int val) {
        // There is no try block here, so an exception from the core reaches the caller, unlike the
        // neighbouring wrappers.
        if (this.coreManager != null) {
            this.coreManager.setCalRouteRestriction(type, enabled, val);
        }
    }

    /**
     * 回调错误码
     */
    public final void callbackErrorCode(AMapCalcRouteResult error) {
        // Sends two messages: 29 carries only the integer code and 41 carries the whole result
        // with its description and detail. A null result throws inside the try and is reported,
        // not delivered.
        try {
            if (this.naviHandler != null) {
                this.naviHandler.obtainMessage(29, error.getErrorCode()).sendToTarget();
                this.naviHandler.obtainMessage(41, error).sendToTarget();
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, "A8C", "callbackErrorCode");
        }
    }

    /**
     * The request is accepted when nothing is being navigated or the current type is drive;
     * otherwise code 29 is reported at once. The parameters are stored on the calling thread, and
     * the search, resolution and core call run on the executor. A search error is reported only
     * when it leaves the end, or a required start, unresolved; otherwise the calculation goes
     * ahead with the coordinate fallbacks. With skipStart true, a missing start is passed to the
     * core as null with the unspecified direction.
     */
    public final void calculateDriveRouteByPoi(final NaviPoi start, final NaviPoi end, final List<NaviPoi> wayPoints, final int strategy, final byte[] routeBytes, final boolean skipStart) {
        if ((-1 == this.naviPathIndex) || (0 == this.travelType)) {
            // These fields are set before the task is queued, so a second call made while the
            // first task is still searching replaces them and the first task's staleness check
            // fails.
            this.startPoi = start;
            this.endPoi = end;
            this.wayPoiList = wayPoints;
            this.strategy = strategy;
            this.routeBytes = routeBytes;

            ThreadPools.executor.execute(new BackgroundTask() {
                @Override
                @SuppressWarnings("unchecked")
                public final void runTask() {
                    boolean started = false;

                    try {
                        AMapCalcRouteResult routeResult = searchPoisForRoute(NaviController.this, start, end, wayPoints);
                        PoiItem endPoiItem = NaviController.getEndPoiItem(NaviController.this, end);
                        // When the end cannot be resolved, any search error is reported in
                        // preference to the generic end error with code 6.
                        if (endPoiItem == null) {
                            if (routeResult == null) {
                                routeResult = new AMapCalcRouteResult(6);
                                routeResult.setErrorDescription("终点错误");
                            }

                            NaviController.this.callbackErrorCode(routeResult);
                        } else {
                            PoiItem startPoiItem = getStartPoiItem(NaviController.this, start);
                            float direction = 0.1111F;
                            if (startPoiItem != null) {
                                NaviLatLng startLatLng = new NaviLatLng(startPoiItem.getLatLonPoint().getLatitude(), startPoiItem.getLatLonPoint().getLongitude());
                                // startPoiItem is non-null only when start is non-null, because
                                // getStartPoiItem returns null for a null POI, so
                                // start.getDirection() is safe here.
                                direction = NaviController.this.resolveBearing(startLatLng, start.getDirection());
                            } else {
                                if (!skipStart) {
                                    if (routeResult == null) {
                                        routeResult = new AMapCalcRouteResult(3);
                                        routeResult.setErrorDescription("起点错误");
                                    }

                                    NaviController.this.callbackErrorCode(routeResult);
                                    return;
                                }
                            }

                            List<PoiItem> wayPoiItems = NaviController.getWayPoiItems(NaviController.this, wayPoints);
                            // 仅在参数未被新请求替换时算路
                            if (NaviController.this.startPoi == start && NaviController.this.wayPoiList == wayPoints && NaviController.this.endPoi == end && NaviController.this.strategy == strategy && NaviController.this.routeBytes == routeBytes) {
                                // Null routeBytes means compute a new route, and non-null means
                                // hand the given route to the core.
                                if (routeBytes == null) {
                                    started = NaviController.calculateDriveRouteInternal(NaviController.this, startPoiItem, endPoiItem, wayPoiItems, strategy, direction);
                                } else {
                                    started = NaviController.pushDriveRouteInternal(NaviController.this, startPoiItem, endPoiItem, wayPoiItems, strategy, direction, routeBytes);
                                }

                                // travelType changes only on a successful start; a false return
                                // from the core produces no callback from this task.
                                if (started) {
                                    NaviController.this.travelType = 0;
                                }
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        ErrorReporter.report(t, "A8C", "searchPoiIdInfoAndCalculateDriveRoute");
                        AMapCalcRouteResult failure = new AMapCalcRouteResult(19);
                        failure.setErrorDescription("引擎返回失败");
                        NaviController.this.callbackErrorCode(failure);
                    }

                }
            });
        } else {
            // Rejected because a non-drive navigation is active; code 29 is reported and no task
            // is queued.
            this.callbackErrorCode(new AMapCalcRouteResult(29));
        }
    }

    /**
     * Maps the main path's route type to travelType (1 to 0, 2 to 2, 3 to 1, 4 to 3), which
     * matches toTravelType. Other types leave it unchanged, and the mapping is applied before the
     * core call, so it stays set even when starting fails. The data hub's routes are cleared, then
     * the core receives the index minus one, so pathIndex 1 reaches the core as 0. On success the
     * group is applied, naviPathIndex is recorded and message 26 carries the index.
     */
    public final boolean startNaviWithPath(int pathIndex, AMapNaviPathGroup group) {
        boolean started = false;

        try {
            int routeType = group.getMainPath().getRouteType();
            if (1 == routeType) {
                this.travelType = 0;
            } else if (2 == routeType) {
                this.travelType = 2;
            } else if (3 == routeType) {
                this.travelType = 1;
            } else if (4 == routeType) {
                this.travelType = 3;
            }

            if (this.dataHub != null) {
                this.dataHub.clearRoutes();
            }

            if (this.coreManager != null) {
                started = this.coreManager.startNaviWithPath(pathIndex - 1, group.getNativePtr());
            }

            if (started) {
                this.dataHub.applyGroup(group);
                // From here on naviPathIndex is no longer -1, so the calculate methods start
                // enforcing that new requests match the active travel type.
                this.naviPathIndex = pathIndex;
                if (this.naviHandler != null) {
                    this.naviHandler.obtainMessage(26, pathIndex).sendToTarget();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "startNaviWithPath");
        }

        return started;
    }

    /**
     * Converts an outside travel code to the internal travelType: 1 to 0, 3 to 1, 2 to 2, 4 to 3,
     * and any other value to -1. For example toTravelType(3) returns 1.
     */
    public static int toTravelType(int type) {
        if (1 == type) {
            return 0;
        } else if (3 == type) {
            return 1;
        } else if (2 == type) {
            return 2;
        } else {
            return 4 == type ? 3 : -1;
        }
    }

    /**
     * Rejects with 29 when navigation is active and the converted type differs from the current
     * one, and with 6 when the destination is null. Otherwise the core gets a null start, the
     * destination with an unspecified angle and the SINGLE strategy. travelType is updated only on
     * success, and a thrown Exception returns false without a callback.
     */
    public final boolean calculateTravelRouteSingle(NaviLatLng naviLatLng, int travelType) {
        boolean started = false;

        try {
            if (-1 != this.naviPathIndex && toTravelType(travelType) != this.travelType) {
                this.callbackErrorCode(new AMapCalcRouteResult(29));
            } else if (naviLatLng == null) {
                this.callbackErrorCode(new AMapCalcRouteResult(6));
            } else {
                CorePoiInfo endInfo = latLngToCorePoiInfo(naviLatLng, 0.1111F);
                if (this.coreManager != null) {
                    started = this.coreManager.calculateTravelRoute(travelType, null, endInfo, TravelStrategy.SINGLE.getValue());
                }

                if (started) {
                    this.travelType = toTravelType(travelType);
                }
            }

            return started;
        } catch (Exception exception) {
            exception.printStackTrace();
            return started;
        }
    }

    /**
     * Like calculateTravelRouteSingle but with an explicit start: a null start is reported as 3
     * and a null end as 6. The start's angle always goes through resolveBearing with the
     * unspecified value, so it is looked up at that point rather than supplied by the caller.
     */
    public final boolean calculateTravelRouteBetween(NaviLatLng naviLatLng, NaviLatLng naviLatLng2, int travelType) {
        boolean started = false;

        try {
            if (-1 != this.naviPathIndex && toTravelType(travelType) != this.travelType) {
                this.callbackErrorCode(new AMapCalcRouteResult(29));
            } else if (naviLatLng == null) {
                this.callbackErrorCode(new AMapCalcRouteResult(3));
            } else if (naviLatLng2 == null) {
                this.callbackErrorCode(new AMapCalcRouteResult(6));
            } else {
                CorePoiInfo startInfo = latLngToCorePoiInfo(naviLatLng, this.resolveBearing(naviLatLng, 0.1111F));
                CorePoiInfo endInfo = latLngToCorePoiInfo(naviLatLng2, 0.1111F);
                if (this.coreManager != null) {
                    started = this.coreManager.calculateTravelRoute(travelType, startInfo, endInfo, TravelStrategy.SINGLE.getValue());
                }

                if (started) {
                    this.travelType = toTravelType(travelType);
                }
            }

            return started;
        } catch (Exception exception) {
            exception.printStackTrace();
            return started;
        }
    }

    /**
     * Returns true as soon as the task is queued, so route success or failure arrives only through
     * callbacks. No waypoints are searched, and only start, end and strategy are stored and
     * compared, so wayPoiList and routeBytes are left as they were. A start that has a poi id but
     * cannot be resolved is reported as 3, while a null start or one without a poi id goes ahead
     * with a null start.
     */
    public final boolean calculateTravelRoutePoi(NaviPoi start, NaviPoi end, int strategy, int travelType) {
        if (-1 != this.naviPathIndex && toTravelType(travelType) != this.travelType) {
            this.callbackErrorCode(new AMapCalcRouteResult(29));
            return false;
        } else {
            this.startPoi = start;
            this.endPoi = end;
            this.strategy = strategy;
            ThreadPools.executor.execute(new BackgroundTask() {
                @Override
                public final void runTask() {
                    try {
                        AMapCalcRouteResult routeResult = searchPoisForRoute(NaviController.this, start, end, null);
                        PoiItem endPoiItem = NaviController.getEndPoiItem(NaviController.this, end);
                        if (endPoiItem == null) {
                            if (routeResult == null) {
                                routeResult = new AMapCalcRouteResult(6);
                                routeResult.setErrorDescription("终点不在支持范围内");
                            }

                            NaviController.this.callbackErrorCode(routeResult);
                        } else {
                            PoiItem startPoiItem = getStartPoiItem(NaviController.this, start);
                            float direction = 0.1111F;
                            if (startPoiItem != null) {
                                NaviLatLng startLatLng = new NaviLatLng(startPoiItem.getLatLonPoint().getLatitude(), startPoiItem.getLatLonPoint().getLongitude());
                                direction = NaviController.this.resolveBearing(startLatLng, start.getDirection());
                            } else if (start == null || TextUtils.isEmpty(start.getPoiId())) {
                                // 自定义起点

                            } else {
                                if (routeResult == null) {
                                    routeResult = new AMapCalcRouteResult(3);
                                    routeResult.setErrorDescription("起点不在支持范围内");
                                }

                                NaviController.this.callbackErrorCode(routeResult);
                                return;
                            }

                            // The same overtaken-request check as the drive flow, limited to
                            // start, end and strategy; a stale task exits without a callback.
                            if (NaviController.this.startPoi == start && NaviController.this.endPoi == end && NaviController.this.strategy == strategy) {
                                CorePoiInfo startInfo = poiItemToCorePoiInfo(startPoiItem, direction);
                                CorePoiInfo endInfo = poiItemToCorePoiInfo(endPoiItem, 0.1111F);
                                // coreManager is not null-checked here, so a missing core throws
                                // and the catch below reports code 19.
                                boolean started = NaviController.this.coreManager.calculateTravelRoute(travelType, startInfo, endInfo, strategy);
                                if (started) {
                                    NaviController.this.travelType = NaviController.toTravelType(travelType);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        ErrorReporter.report(t, "A8C", "calculateTravelRoute POI");
                        AMapCalcRouteResult failure = new AMapCalcRouteResult(19);
                        failure.setErrorDescription("引擎返回失败");
                        NaviController.this.callbackErrorCode(failure);
                    }

                }
            });
            return true;
        }
    }

    /**
     * Each NaviPoi is built with null first and second arguments and the id string, so with no
     * coordinate to fall back on, resolution depends entirely on the POI search filling the cache;
     * an end that stays unresolved yields an error callback. The method always returns true,
     * including when the request is rejected or fails later, so callers must rely on the
     * callbacks.
     */
    public final boolean calculateDriveRouteByPoiIds(String start, String end, List<String> wayPoints, int strategy) {
        try {
            NaviPoi startPoi = new NaviPoi((String)null, (LatLng)null, start);
            NaviPoi endPoi = new NaviPoi((String)null, (LatLng)null, end);
            ArrayList wayPois = new ArrayList();
            if (wayPoints != null && wayPoints.size() > 0) {
                String poiId;
                // The loop's update clause appends a NaviPoi for each id after the body has read
                // it, so the list keeps the input order.
                for(Iterator iterator = wayPoints.iterator(); iterator.hasNext(); wayPois.add(new NaviPoi((String)null, (LatLng)null, poiId))) {
                    poiId = (String)iterator.next();
                }
            }

            this.calculateDriveRouteByPoi(startPoi, endPoi, wayPois, strategy, null, false);
        } catch (Throwable t) {
            ErrorReporter.report(t, "A8C", "calculateDriveRoute by poiId");
        }

        return true;
    }

    /**
     * Same as calculateDriveRouteByPoiIds but with no start, passing skipStart true so a null
     * start is allowed through to the core.
     */
    public final boolean calculateDriveRouteByPoiIdNoStart(String end, List<String> wayPoints, int strategy) {
        try {
            NaviPoi endPoi = new NaviPoi((String)null, (LatLng)null, end);
            ArrayList wayPois = new ArrayList();
            if (wayPoints != null && wayPoints.size() > 0) {
                String poiId;
                for(Iterator iterator = wayPoints.iterator(); iterator.hasNext(); wayPois.add(new NaviPoi((String)null, (LatLng)null, poiId))) {
                    poiId = (String)iterator.next();
                }
            }

            this.calculateDriveRouteByPoi((NaviPoi)null, endPoi, wayPois, strategy, null, true);
        } catch (Throwable t) {
            ErrorReporter.report(t, "A8C", "calculateDriveRoute by poiId without start point");
        }

        return true;
    }

    /**
     * Rejects with 29 only when navigation is active and its type is not drive, and with 6 for a
     * null or empty end list. Only the last end point is used, so ends [A, B, C] route to C. The
     * core receives a null start and at most the first 16 waypoints, each with the unspecified
     * angle.
     */
    public final boolean calculateDriveRouteFromEnds(List<NaviLatLng> endPoints, List<NaviLatLng> wayPoints, int strategy) {
        boolean started = false;

        try {
            if (-1 != this.naviPathIndex && 0 != this.travelType) {
                this.callbackErrorCode(new AMapCalcRouteResult(29));
            } else if (endPoints != null && !endPoints.isEmpty()) {
                LastLocationHelper.requestId = strategy;
                // The one-element subList ending at size picks the last element without copying
                // the list.
                List<NaviLatLng> endPointsSubList = endPoints.subList(endPoints.size() - 1, endPoints.size());
                CorePoiInfo endPoiInfo = latLngToCorePoiInfo(endPointsSubList.get(0), 0.1111F);
                ArrayList wayInfos = new ArrayList();
                if (wayPoints != null) {
                    List wayPointsSubList = wayPoints;
                    if (wayPoints.size() > 16) {
                        wayPointsSubList = wayPoints.subList(0, 16);
                    }

                    NaviLatLng wayPoint;
                    for(Iterator iterator = wayPointsSubList.iterator(); iterator.hasNext(); wayInfos.add(latLngToCorePoiInfo(wayPoint, 0.1111F))) {
                        wayPoint = (NaviLatLng)iterator.next();
                    }
                }

                if (this.coreManager != null) {
                    started = this.coreManager.calculateDriveRoute((CorePoiInfo)null, endPoiInfo, wayInfos, strategy);
                }

                if (started) {
                    this.travelType = 0;
                }
            } else {
                this.callbackErrorCode(new AMapCalcRouteResult(6));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "calculateDriveRoute with multi start and end points");
        }

        return started;
    }

    /**
     * The bearing from the first start to the second is used when there are at least two starts
     * and they differ; resolveBearing then fills in a still-unspecified bearing at the first
     * start. The result is applied to the last start, so for starts [P, Q] the route begins at Q
     * with the bearing from P to Q. Null or empty starts give 3 and ends give 6; only the last end
     * and the first 16 waypoints are used.
     */
    public final boolean calculateDriveRouteWithWayPoints(List<NaviLatLng> starts, List<NaviLatLng> ends, List<NaviLatLng> wayPoints, int strategy) {
        boolean started = false;

        try {
            if (-1 != this.naviPathIndex && 0 != this.travelType) {
                this.callbackErrorCode(new AMapCalcRouteResult(29));
            } else if (starts != null && !starts.isEmpty()) {
                if (ends != null && !ends.isEmpty()) {
                    LastLocationHelper.requestId = strategy;
                    float direction = 0.1111F;
                    if (starts.size() > 1) {
                        LatLng first = new LatLng(starts.get(0).getLatitude(), starts.get(0).getLongitude());
                        LatLng second = new LatLng(starts.get(1).getLatitude(), starts.get(1).getLongitude());
                        // Equal first points are skipped because they give no direction, leaving
                        // the unspecified value for resolveBearing to replace.
                        if (!first.equals(second)) {
                            direction = GeoUtil.bearing(first, second);
                        }
                    }

                    direction = this.resolveBearing(starts.get(0), direction);
                    CorePoiInfo startInfo = latLngToCorePoiInfo(starts.get(starts.size() - 1), direction);
                    CorePoiInfo endInfo = latLngToCorePoiInfo(ends.get(ends.size() - 1), 0.1111F);
                    ArrayList<CorePoiInfo> wayInfos = new ArrayList<>();
                    if (wayPoints != null) {
                        List<NaviLatLng> wayPointsSubList = wayPoints;
                        if (wayPoints.size() > 16) {
                            wayPointsSubList = wayPoints.subList(0, 16);
                        }

                        NaviLatLng wayPoint;
                        for(Iterator<NaviLatLng> iterator = wayPointsSubList.iterator(); iterator.hasNext(); wayInfos.add(latLngToCorePoiInfo(wayPoint, 0.1111F))) {
                            wayPoint = iterator.next();
                        }
                    }

                    if (this.coreManager != null) {
                        started = this.coreManager.calculateDriveRoute(startInfo, endInfo, wayInfos, strategy);
                    }

                    if (started) {
                        this.travelType = 0;
                    }
                } else {
                    this.callbackErrorCode(new AMapCalcRouteResult(6));
                }
            } else {
                this.callbackErrorCode(new AMapCalcRouteResult(3));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "A8C", "calculateDriveRoute with multi start and end points");
        }

        return started;
    }

    /**
     * Requires a non-empty parent and element; a null value is sent as an empty string rather than
     * skipping the insert.
     */
    public final void insertXmlElement(int type, String parent, String element, String value) {
        if (this.coreManager != null && !TextUtils.isEmpty(parent) && !TextUtils.isEmpty(element)) {
            try {
                String content = "";
                if (value != null) {
                    content = value;
                }

                this.coreManager.insertXMLElement(type, parent, element, content);
            } catch (Throwable t) {
                t.printStackTrace();
                ErrorReporter.report(t, "AMapNaviCore", "insertXMLElement");
            }

        }
    }

    /**
     * A drive recalculation uses type 12 when the strategy matches the last recorded one, and
     * otherwise type 3 after recording the new strategy. For example, after a request with
     * strategy 10, recalculating with 10 sends (10, 12) and then recalculating with 12 sends (12,
     * 3). Non-drive types ignore the strategy. A false result from the core is reported as 19,
     * while a missing core returns false with no callback.
     */
    public final boolean reCalculateRoute(int strategy) {
        boolean started = false;

        try {
            if (this.coreManager == null) {
                return false;
            }

            if (this.travelType == 0) {
                byte recalcType = 3;
                if (LastLocationHelper.requestId == strategy) {
                    recalcType = 12;
                } else {
                    LastLocationHelper.requestId = strategy;
                }

                started = this.coreManager.reCalculateDriveRoute(LastLocationHelper.requestId, recalcType);
            } else {
                started = this.coreManager.reCalculateTravelRoute();
            }

            if (!started) {
                this.callbackErrorCode(new AMapCalcRouteResult(19));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(t, "AMapNavi", "reCalculateRoute");
        }

        return started;
    }

}
