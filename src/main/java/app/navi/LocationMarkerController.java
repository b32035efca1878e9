/*
 * Receives fixes from an AMapLocationClient, draws a marker with two circles at the device
 * position, and keeps the latest position and city code. The constructor configures the client
 * with this object as its listener. Each successful fix in onLocationChanged stores lastLatLng,
 * redraws through updateLocation, saves a changed city code, and sets the activity's search result
 * to a NaviPoi at that point. While waitingForFix is set and a callback exists, the next fix or
 * failure is reported to the callback once and the flag is cleared.
 */
package app.navi;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.col._3nsl.ey;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.R;
import com.amap.api.navi.model.NaviPoi;
import app.util.FileUtils;

public final class LocationMarkerController implements LocationProvider, AMapLocationListener {
    public Circle accuracyCircle;
    public Circle haloCircle;
    public AmapRouteActivity activity;
    public LatLng lastLatLng;
    public LocationCallback locationCallback;
    public AMapLocationClient locationClient;
    public Marker locationMarker;
    public AMap map;
    /**
     * When true, the next fix or error result goes to locationCallback once, then this is reset to
     * false.
     */
    public boolean waitingForFix;
    /**
     * Static, so it is shared across instances; it caches the city code to skip storage writes for
     * an unchanged value.
     */
    public static String cityCode;

    public void updateLocation(AMapLocation location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        float accuracy = location.getAccuracy();
        // The first fix only creates the marker and circles at a fixed 3 m radius; the fix's
        // accuracy is applied from the second fix on.
        if (this.locationMarker == null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceHelper.getResources(this.activity), R.drawable.amap_navi_map_gps_locked));
            // Anchor 0.5, 0.5 centres the icon on the position.
            this.locationMarker = this.map.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptor).anchor(0.5f, 0.5f));
            this.accuracyCircle = this.map.addCircle(new CircleOptions().center(latLng).fillColor(Color.argb(100, 255, 218, 185)).radius(3.0d).strokeColor(Color.argb(255, 255, 228, 185)).strokeWidth(5.0f));
            // The halo has a fainter fill (alpha 70 against 100) and zero stroke width, but later
            // gets the same centre and radius as the accuracy circle.
            this.haloCircle = this.map.addCircle(new CircleOptions().center(latLng).fillColor(Color.argb(70, 255, 218, 185)).radius(3.0d).strokeColor(Color.argb(255, 255, 228, 185)).strokeWidth(0.0f));
            return;
        }
        this.locationMarker.setPosition(latLng);
        this.accuracyCircle.setCenter(latLng);
        // A fix reporting accuracy 25 gives both circles a 25 m radius.
        this.accuracyCircle.setRadius(accuracy);
        this.haloCircle.setCenter(latLng);
        this.haloCircle.setRadius(accuracy);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        try {
            // Error code 0 marks a usable fix; any other code takes the failure branch.
            if (location.getErrorCode() == 0) {
                this.lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                updateLocation(location);
                String city_code = location.getCityCode();
                // A non-empty code that differs from the cached one is saved; repeat fixes in the
                // same city cause no write.
                if (!TextUtils.isEmpty(city_code) && !city_code.equals(cityCode)) {
                    cityCode = city_code;
                    FileUtils.putString(this.activity, "key_city_code", city_code);
                }
                if (this.activity != null) {
                    // Replaces the search result's field a with a NaviPoi at the current position
                    // under a fixed label.
                    this.activity.getSearchResult().a = new NaviPoi("\u6211\u7684\u4f4d\u7f6e", this.lastLatLng, null);
                }
                if (this.waitingForFix && this.locationCallback != null) {
                    ((ey) this.locationCallback).l(location.getErrorCode(), this.lastLatLng);
                    this.waitingForFix = false;
                }
            } else {
                if (this.waitingForFix && this.locationCallback != null) {
                    ((ey) this.locationCallback).l(location.getErrorCode(), null);
                    this.waitingForFix = false;
                }
                Log.e("AmapErr", "\u5b9a\u4f4d\u5931\u8d25," + location.getErrorCode() + ": " + location.getErrorInfo());
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    public LocationMarkerController(AmapRouteActivity activity, AMap map) {
        this.activity = activity;
        this.map = map;
        // Reloads the stored city code on each construction, overwriting the shared static value.
        cityCode = FileUtils.getString(activity, "key_city_code");
        try {
            this.locationClient = new AMapLocationClient(this.activity);
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            // Network timeout of 4000 ms, high-accuracy mode and a 2000 ms interval between fixes.
            clientOption.setHttpTimeOut(4000L);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setInterval(2000L);
            this.locationClient.setLocationListener(this);
            this.locationClient.setLocationOption(clientOption);
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }
}
