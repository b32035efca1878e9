/*
 * Delivers results of map service searches to their listeners on the main thread. A single shared
 * instance bound to the main looper comes from getInstance. Each message carries the search kind
 * in arg1, a sub-kind or status code in what, and in obj either a listener or a holder that pairs
 * a result with its listener; further values sit in arg2 or in the message bundle under "result"
 * and "errorCode". handleMessage switches on arg1 and calls the matching listener method, handing
 * route, POI and weather kinds to static dispatch helpers. Any exception thrown while unpacking a
 * message, or inside a listener, is caught and logged.
 */
package app.navi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.DriveRoutePlanResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveRouteResultV2;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearchV2;
import com.amap.api.services.route.TruckRouteRestult;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.amap.api.services.routepoisearch.RoutePOISearchResult;
import com.amap.api.services.share.ShareSearch;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;

import java.util.Iterator;
import java.util.List;

import app.util.FileUtils;

public final class MessageHandler extends Handler {
   /**
    * Shared instance created lazily by getInstance; it stays null until the first call.
    */
   public static MessageHandler instance;

   /**
    * Binds to the calling thread's looper, so getInstance calls it only when it is already running
    * on the main thread.
    */
   public MessageHandler() {
   }

   /**
    * Binds to the given looper; getInstance passes the main looper here when called from any other
    * thread.
    */
   public MessageHandler(Looper looper) {
      super(looper);
   }

   /**
    * Synchronized so that concurrent first calls create just one instance. On the main thread the
    * no-argument constructor picks up the current looper, which is the main one. From any other
    * thread, including one with no looper at all, the main looper is passed explicitly. Either way
    * the handler runs its callbacks on the main thread.
    */
   public static synchronized MessageHandler getInstance() {
      if (instance == null) {
         if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            instance = new MessageHandler();
         } else {
            instance = new MessageHandler(Looper.getMainLooper());
         }
      }

      return instance;
   }

   @Override
   public final void handleMessage(Message msg) {
      try {
         // arg1 selects the search kind. An arg1 with no case here, such as 15, leaves the switch
         // without calling anything.
         switch (msg.arg1) {
            case 1:
               dispatchRouteMessage(msg);
               break;
            case 2:
               // Geocoding: what 201 carries a reverse-geocode holder and 200 a forward one, with
               // the status code in arg2. Any other what is ignored.
               if (msg.what == 201) {
                  RegeocodeHolder regeocodeHolder = (RegeocodeHolder)msg.obj;
                  if (regeocodeHolder != null) {
                     GeocodeSearch.OnGeocodeSearchListener listener = regeocodeHolder.listener;
                     if (listener != null) {
                        listener.onRegeocodeSearched(regeocodeHolder.result, msg.arg2);
                     }
                  }
               } else if (msg.what == 200) {
                  GeocodeHolder geocodeHolder = (GeocodeHolder)msg.obj;
                  if (geocodeHolder != null) {
                     GeocodeSearch.OnGeocodeSearchListener listener = geocodeHolder.listener;
                     if (listener != null) {
                        listener.onGeocodeSearched(geocodeHolder.result, msg.arg2);
                     }
                  }
               }
               break;
            case 3:
               BusLineHolder busLineHolder = (BusLineHolder)msg.obj;
               if (busLineHolder != null) {
                  BusLineSearch.OnBusLineSearchListener listener = busLineHolder.listener;
                  if (listener != null) {
                     // The holder's result is passed only when what is 1000. Any other what
                     // reaches the listener as the status code together with a null result.
                     listener.onBusLineSearched(msg.what == 1000 ? busLineHolder.result : null, msg.what);
                  }
               }
               break;
            case 4:
               // For districts, obj is the listener itself and the result is parcelled in the
               // bundle under "result". This callback receives no status code.
               DistrictSearch.OnDistrictSearchListener districtListener = (DistrictSearch.OnDistrictSearchListener)msg.obj;
               if (districtListener != null) {
                  DistrictResult districtResult = (DistrictResult)msg.getData().getParcelable("result");
                  districtListener.onDistrictSearched(districtResult);
               }
               break;
            case 5:
               Inputtips.InputtipsListener inputtipsListener = (Inputtips.InputtipsListener)msg.obj;
               if (inputtipsListener != null) {
                  List tipsList = null;
                  // Tips are read from the bundle only when what is 1000; otherwise the listener
                  // gets a null list with the code from what.
                  if (msg.what == 1000) {
                     tipsList = msg.getData().getParcelableArrayList("result");
                  }

                  inputtipsListener.onGetInputtips(tipsList, msg.what);
               }
               break;
            case 6:
               // POI results go through dispatchPoiMessage, which reads its code from the bundle
               // rather than from arg2.
               dispatchPoiMessage(msg);
               break;
            case 7:
               BusStationHolder busStationHolder = (BusStationHolder)msg.obj;
               if (busStationHolder != null) {
                  BusStationSearch.OnBusStationSearchListener listener = busStationHolder.listener;
                  if (listener != null) {
                     // Same rule as bus lines: the result is passed only when what is 1000,
                     // otherwise null with that code.
                     listener.onBusStationSearched(msg.what == 1000 ? busStationHolder.result : null, msg.what);
                  }
               }
               break;
            case 8:
               // Kinds 8 and 10 carry a plain list of nearby listeners in obj and notify each one
               // in list order, with what as the code. A null or empty list does nothing.
               List listeners = (List)msg.obj;
               if (listeners != null && listeners.size() != 0) {
                  Iterator iterator = listeners.iterator();

                  while(iterator.hasNext()) {
                     NearbySearch.NearbyListener listener = (NearbySearch.NearbyListener)iterator.next();
                     listener.onUserInfoCleared(msg.what);
                  }
               }
               break;
            case 9:
               NearbyResultHolder nearbyHolder = (NearbyResultHolder)msg.obj;
               if (nearbyHolder != null) {
                  List nearbyListeners = nearbyHolder.listeners;
                  if (nearbyListeners != null && nearbyListeners.size() != 0) {
                     // The result starts as null and is filled only when what is 1000. The same
                     // result and code then go to every listener in the holder's list.
                     NearbySearchResult nearbyResult = null;
                     if (msg.what == 1000) {
                        nearbyResult = nearbyHolder.result;
                     }

                     Iterator iterator = nearbyListeners.iterator();

                     while(iterator.hasNext()) {
                        NearbySearch.NearbyListener listener = (NearbySearch.NearbyListener)iterator.next();
                        listener.onNearbyInfoSearched(nearbyResult, msg.what);
                     }
                  }
               }
               break;
            case 10:
               List uploadListeners = (List)msg.obj;
               if (uploadListeners != null && uploadListeners.size() != 0) {
                  Iterator iterator = uploadListeners.iterator();

                  while(iterator.hasNext()) {
                     NearbySearch.NearbyListener listener = (NearbySearch.NearbyListener)iterator.next();
                     listener.onNearbyInfoUploaded(msg.what);
                  }
               }
               break;
            case 11:
               // Share lookups: arg2 is the code, the URL comes from the bundle key "shareurlkey",
               // and what picks one of six callbacks, 1100 through 1105. Any other what calls
               // nothing.
               int rCode = msg.arg2;
               ShareSearch.OnShareSearchListener shareListener = (ShareSearch.OnShareSearchListener)msg.obj;
               String url = msg.getData().getString("shareurlkey");
               if (shareListener != null) {
                  switch(msg.what) {
                     case 1100:
                        shareListener.onPoiShareUrlSearched(url, rCode);
                        break;
                     case 1101:
                        shareListener.onLocationShareUrlSearched(url, rCode);
                        break;
                     case 1102:
                        shareListener.onNaviShareUrlSearched(url, rCode);
                        break;
                     case 1103:
                        shareListener.onBusRouteShareUrlSearched(url, rCode);
                        break;
                     case 1104:
                        shareListener.onDrivingRouteShareUrlSearched(url, rCode);
                        break;
                     case 1105:
                        shareListener.onWalkRouteShareUrlSearched(url, rCode);
                        break;
                     default:
                        break;
                  }
               }
               break;
            case 12:
               // Cloud search: what 700 delivers a search result and 701 a single item detail,
               // both with the code in arg2.
               if (msg.what == 700) {
                  CloudResultHolder resultHolder = (CloudResultHolder)msg.obj;
                  if (resultHolder != null) {
                     resultHolder.listener.onCloudSearched(resultHolder.result, msg.arg2);
                  }
               } else if (msg.what == 701) {
                  CloudItemDetailHolder itemDetailHolder = (CloudItemDetailHolder)msg.obj;
                  if (itemDetailHolder != null) {
                     itemDetailHolder.listener.onCloudItemDetailSearched(itemDetailHolder.result, msg.arg2);
                  }
               }
               break;
            case 13:
               // Live and forecast weather results are told apart in dispatchWeatherMessage.
               dispatchWeatherMessage(msg);
               break;
            case 14:
               RoutePoiHolder poiHolder = (RoutePoiHolder)msg.obj;
               if (poiHolder != null) {
                  RoutePOISearch.OnRoutePOISearchListener listener = poiHolder.listener;
                  if (listener != null) {
                     // The code comes from the bundle's "errorCode", which Bundle.getInt reads as
                     // 0 when the key is absent. The result itself stays in the holder, not in the
                     // bundle.
                     Bundle bundle = msg.getData();
                     if (bundle != null) {
                        int errorCode = bundle.getInt("errorCode");
                        RoutePOISearchResult routePOISearchResult = poiHolder.result;
                        listener.onRoutePoiSearched(routePOISearchResult, errorCode);
                     }
                  }
               }
               break;
            case 16:
               DistanceSearch.OnDistanceSearchListener distanceListener = (DistanceSearch.OnDistanceSearchListener)msg.obj;
               // Kinds 16, 17, 18 and 101 follow one pattern. obj is the listener, what must equal
               // a fixed value (400, 104, 105 and 101 respectively), and both the result and the
               // code come from the bundle. A different what drops the message.
               if (distanceListener != null && msg.what == 400) {
                  Bundle bundle = msg.getData();
                  if (bundle != null) {
                     int errorCode = bundle.getInt("errorCode");
                     DistanceResult distanceResult = (DistanceResult)msg.getData().getParcelable("result");
                     distanceListener.onDistanceSearched(distanceResult, errorCode);
                  }
               }
               break;
            case 17:
               RouteSearch.OnTruckRouteSearchListener truckListener = (RouteSearch.OnTruckRouteSearchListener)msg.obj;
               if (truckListener != null && msg.what == 104) {
                  Bundle bundle = msg.getData();
                  if (bundle != null) {
                     int errorCode = bundle.getInt("errorCode");
                     TruckRouteRestult truckResult = (TruckRouteRestult)msg.getData().getParcelable("result");
                     truckListener.onTruckRouteSearched(truckResult, errorCode);
                  }
               }
               break;
            case 18:
               RouteSearch.OnRoutePlanSearchListener planListener = (RouteSearch.OnRoutePlanSearchListener)msg.obj;
               if (planListener != null && msg.what == 105) {
                  Bundle bundle = msg.getData();
                  if (bundle != null) {
                     int errorCode = bundle.getInt("errorCode");
                     DriveRoutePlanResult planResult = (DriveRoutePlanResult)msg.getData().getParcelable("result");
                     planListener.onDriveRoutePlanSearched(planResult, errorCode);
                  }
               }
               break;
            case 101:
               RouteSearchV2.OnRouteSearchListener routeV2Listener = (RouteSearchV2.OnRouteSearchListener)msg.obj;
               if (routeV2Listener != null && msg.what == 101) {
                  Bundle bundle = msg.getData();
                  if (bundle != null) {
                     int errorCode = bundle.getInt("errorCode");
                     DriveRouteResultV2 driveRouteResultV2 = (DriveRouteResultV2)msg.getData().getParcelable("result");
                     routeV2Listener.onDriveRouteSearched(driveRouteResultV2, errorCode);
                  }
               }
               break;
         }
      } catch (Throwable t) {
         // Catching Throwable here keeps a failing cast, a bad parcel or a listener exception from
         // propagating out of handleMessage into the main looper.
         FileUtils.logThrowable(t, "MessageHandler", "handleMessage");
      }

   }

   /**
    * Handles POI messages. what 600 delivers a whole search result and 602 a single PoiItem, each
    * paired with its listener in a holder and coded by the bundle's "errorCode". Other what values
    * are ignored. Being static, it needs no handler instance.
    */
   public static void dispatchPoiMessage(Message message) {
      if (message.what == 600) {
         PoiResultHolder holder = (PoiResultHolder)message.obj;
         if (holder != null) {
            PoiSearch.OnPoiSearchListener listener = holder.listener;
            if (listener != null) {
               Bundle data = message.getData();
               if (data != null) {
                  int errorCode = data.getInt("errorCode");
                  listener.onPoiSearched(holder.result, errorCode);
               }
            }
         }
      } else if (message.what == 602) {
         PoiItemHolder poiItemHolder = (PoiItemHolder)message.obj;
         if (poiItemHolder != null) {
            PoiSearch.OnPoiSearchListener listener = poiItemHolder.listener;
            Bundle data = message.getData();
            if (data != null) {
               int errorCode = data.getInt("errorCode");
               listener.onPoiItemSearched(poiItemHolder.result, errorCode);
            }
         }
      }
   }

   /**
    * Handles kind 1 messages, where obj is the route listener itself. what chooses the route type:
    * 100 bus, 101 drive, 102 walk and 103 riding. The result is parcelled under "result" next to
    * "errorCode". A null listener returns before the bundle is read.
    */
   public static void dispatchRouteMessage(Message msg) {
      RouteSearch.OnRouteSearchListener routeListener = (RouteSearch.OnRouteSearchListener)msg.obj;
      if (routeListener == null) {
         return;
      }

      if (msg.what == 100) {
         Bundle bundle = msg.getData();
         if (bundle != null) {
            int errorCode = bundle.getInt("errorCode");
            BusRouteResult busRouteResult = (BusRouteResult)msg.getData().getParcelable("result");
            routeListener.onBusRouteSearched(busRouteResult, errorCode);
         }
      } else if (msg.what == 101) {
         Bundle bundle = msg.getData();
         if (bundle != null) {
            int errorCode = bundle.getInt("errorCode");
            DriveRouteResult driveRouteResult = (DriveRouteResult)msg.getData().getParcelable("result");
            routeListener.onDriveRouteSearched(driveRouteResult, errorCode);
         }
      } else if (msg.what == 102) {
         Bundle bundle = msg.getData();
         if (bundle != null) {
            int errorCode = bundle.getInt("errorCode");
            WalkRouteResult walkRouteResult = (WalkRouteResult)msg.getData().getParcelable("result");
            routeListener.onWalkRouteSearched(walkRouteResult, errorCode);
         }
      } else if (msg.what == 103) {
         Bundle bundle = msg.getData();
         if (bundle != null) {
            int errorCode = bundle.getInt("errorCode");
            RideRouteResult rideRouteResult = (RideRouteResult)msg.getData().getParcelable("result");
            routeListener.onRideRouteSearched(rideRouteResult, errorCode);
         }
      } else if (msg.what == 104) {
         Bundle bundle = msg.getData();
         if (bundle != null) {
            int errorCode = bundle.getInt("errorCode");
            RideRouteResult rideRouteResult = (RideRouteResult)msg.getData().getParcelable("result");
            routeListener.onRideRouteSearched(rideRouteResult, errorCode);
         }
      }
   }

   /**
    * Handles kind 13 messages. what 1301 delivers a live weather result and 1302 a forecast, each
    * taken from its holder with the code from the bundle's "errorCode". A null holder or listener
    * drops the message without a callback.
    */
   public static void dispatchWeatherMessage(Message message) {
      if (message.what == 1301) {
         WeatherLiveHolder weatherLiveHolder = (WeatherLiveHolder)message.obj;
         if (weatherLiveHolder != null) {
            WeatherSearch.OnWeatherSearchListener listener = weatherLiveHolder.listener;
            if (listener != null) {
               Bundle data = message.getData();
               if (data != null) {
                  int errorCode = data.getInt("errorCode");
                  listener.onWeatherLiveSearched(weatherLiveHolder.result, errorCode);
               }
            }
         }
      } else if (message.what == 1302) {
         WeatherForecastHolder weatherForecastHolder = (WeatherForecastHolder)message.obj;
         if (weatherForecastHolder != null) {
            WeatherSearch.OnWeatherSearchListener listener = weatherForecastHolder.listener;
            if (listener != null) {
               Bundle data = message.getData();
               if (data != null) {
                  int errorCode = data.getInt("errorCode");
                  listener.onWeatherForecastSearched(weatherForecastHolder.result, errorCode);
               }
            }
         }
      }
   }

   /**
    * Each holder pairs one result with the listener that should receive it, so a single
    * Message.obj can carry both. The handler reads the public fields directly.
    */
   public static final class WeatherForecastHolder {
      public LocalWeatherForecastResult result;
      public WeatherSearch.OnWeatherSearchListener listener;
   }

   public static final class WeatherLiveHolder {
      public LocalWeatherLiveResult result;
      public WeatherSearch.OnWeatherSearchListener listener;
   }

   public static final class RoutePoiHolder {
      public RoutePOISearchResult result;
      public RoutePOISearch.OnRoutePOISearchListener listener;
   }

   public static final class CloudItemDetailHolder {
      public CloudItemDetail result;
      public CloudSearch.OnCloudSearchListener listener;
   }

   public static final class CloudResultHolder {
      public CloudResult result;
      public CloudSearch.OnCloudSearchListener listener;
   }

   /**
    * Unlike the other holders, this one carries a list of listeners, and each of them receives the
    * same result and code.
    */
   public static final class NearbyResultHolder {
      public NearbySearchResult result;
      public List<NearbySearch.NearbyListener> listeners;
   }

   /**
    * Used for what 201 of kind 2. The status code travels in arg2, not inside the holder.
    */
   public static final class RegeocodeHolder {
      public RegeocodeResult result;
      public GeocodeSearch.OnGeocodeSearchListener listener;
   }

   public static final class GeocodeHolder {
      public GeocodeResult result;
      public GeocodeSearch.OnGeocodeSearchListener listener;
   }

   public static final class PoiResultHolder {
      public PoiResult result;
      public PoiSearch.OnPoiSearchListener listener;
   }

   public static final class PoiItemHolder {
      public PoiItem result;
      public PoiSearch.OnPoiSearchListener listener;
   }

   public static final class BusStationHolder {
      public BusStationResult result;
      public BusStationSearch.OnBusStationSearchListener listener;
   }

   /**
    * Used for kind 3, where the result is handed on only for a what of 1000.
    */
   public static final class BusLineHolder {
      public BusLineResult result;
      public BusLineSearch.OnBusLineSearchListener listener;
   }
}
