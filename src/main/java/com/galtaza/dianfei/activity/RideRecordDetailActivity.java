/*
 * Shows one recorded ride. initData reads the UserRunPoint intent extra and fills the summary text
 * views, in kilometres or miles depending on AppState.isKmUnit. It then loads the ride's track
 * points, either from a bundled asset in debug mode or from RunTrailApi using a month key taken
 * from the ride's creation time. drawRoute turns those points into start and end markers and a
 * polyline on the AMap view, then fits the camera to them. initData relies on mapView and every
 * text view having been bound in initListeners. The AMap view's lifecycle is forwarded from the
 * activity callbacks.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.hutool.core.date.DateUtil;

import common.util.AppUtils;
import app.http.ResponseCallback;
import app.global.AppState;
import app.ui2.ApiClient;
import app.network.api.RunTrailApi;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import cn.hutool.core.date.DateTime;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.galtaza.dianfei.Entity.RideDetailEntity;
import com.galtaza.dianfei.Entity.UserRunPoint;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.base.BaseResponse;

import retrofit2.Call;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class RideRecordDetailActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Bound in initListeners and set invisible there; only the AMap view is shown.
     */
    public MapView googleMapView;
    public com.amap.api.maps.MapView mapView;
    /**
     * Taken from mapView in initData; drawRoute adds its markers and polyline here.
     */
    public AMap aMap;
    public UiSettings uiSettings;
    public TextView mileageView;
    public TextView unitView;
    public TextView beginTimeView;
    public TextView durationView;
    public TextView speedView;
    public TextView maxSpeedView;
    public TextView beginAddressView;
    public TextView endAddressView;
    /**
     * Set in onMapReady; nothing in this class draws on it.
     */
    public GoogleMap googleMap;

    @Override
    public void initData(Context context) {
        // The view must be created before getMap is called; the intent's extras bundle is passed
        // where a saved state would normally go.
        mapView.onCreate(getIntent().getExtras());
        this.aMap = mapView.getMap();
        this.uiSettings = aMap.getUiSettings();
        this.uiSettings.setZoomControlsEnabled(false);
        this.uiSettings.setLogoBottomMargin(-50);
        // The screen needs this extra; without it userRunPoint is null and the next line throws.
        UserRunPoint userRunPoint = (UserRunPoint) this.getIntent().getSerializableExtra("userRunPoint");
        // The mileage is shown as is when the unit is km, otherwise it goes through
        // AppUtils.toMiles. It is rounded half up to one decimal, so 12.35 shows as 12.4 and 12.34
        // as 12.3.
        this.mileageView.setText("" + (BigDecimal.valueOf(AppState.isKmUnit ? userRunPoint.getMileage() : AppUtils.toMiles(userRunPoint.getMileage()).doubleValue()).setScale(1, BigDecimal.ROUND_HALF_UP) + ""));
        this.unitView.setText(AppState.isKmUnit ? "km" : "mi");
        this.beginTimeView.setText(userRunPoint.getBeginTimeString());
        this.durationView.setText(BigDecimal.valueOf(userRunPoint.getMinutes()).setScale(1, BigDecimal.ROUND_HALF_UP) + "min");
        // Average speed is mileage divided by hours, e.g. 10 km over 30 minutes gives 0.5 h and
        // 20.0 km/h. At zero minutes the speed view keeps whatever text the layout gave it.
        double hour = userRunPoint.getMinutes() / 60.0;
        if (hour != 0) {
            double avgSpeed = userRunPoint.getMileage() / hour;
            speedView.setText(new StringBuilder(BigDecimal.valueOf(AppState.isKmUnit ? avgSpeed : AppUtils.toMiles(avgSpeed).doubleValue()).setScale(1, BigDecimal.ROUND_HALF_UP) + "").append(AppState.isKmUnit ? "km/h" : "mi/h").toString());
        }
        // Max speed uses the same unit choice and one-decimal half-up rounding as the average.
        maxSpeedView.setText(new StringBuilder(BigDecimal.valueOf(AppState.isKmUnit ? userRunPoint.getMaxSpeed() : AppUtils.toMiles(userRunPoint.getMaxSpeed()).doubleValue()).setScale(1, BigDecimal.ROUND_HALF_UP) + "").append(AppState.isKmUnit ? "km/h" : "mi/h").toString());
        beginAddressView.setText(userRunPoint.getBeginAddress());
        endAddressView.setText(userRunPoint.getEndAddress());

        // Debug mode draws the bundled sample and skips the network; otherwise the request is
        // keyed by the ride's month.
        if (AppState.isDebugMode) {
            loadLocalRoute();
        } else {
            DateTime dateTime = new DateTime(userRunPoint.getCreateTime());
            // The month key is formatted in the Asia/Shanghai zone, so a ride near a month
            // boundary is filed under its Shanghai-local month rather than the device's.
            dateTime.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

            loadRunDetail(DateUtil.format(dateTime, "yyyyMM"), userRunPoint.getPointId());
        }

    }

    @Override
    public int getLayoutId() {
        return 2131427505;
    }

    @Override
    public void onViewClicked(View v) {

    }

    @Override
    public int getStatusBarColor() {
        return 2131034448;
    }

    @Override
    public void initListeners() {
        // The AMap view goes through BaseActivity's findView, while the Google view uses the plain
        // findViewById.
        this.mapView = (com.amap.api.maps.MapView) this.findView(2131231137);
        this.googleMapView = findViewById(2131231021);

        mapView.setVisibility(View.VISIBLE);
        googleMapView.setVisibility(View.INVISIBLE);

        this.mileageView = (TextView) this.findView(2131231147);
        this.unitView = (TextView) this.findView(2131231148);
        this.beginTimeView = (TextView) this.findView(2131231299);
        this.durationView = (TextView) this.findView(2131231301);
        this.speedView = (TextView) this.findView(2131230823);
        this.maxSpeedView = (TextView) this.findView(2131230986);
        this.beginAddressView = (TextView) this.findView(2131231537);
        this.endAddressView = (TextView) this.findView(2131231509);
    }



    @Override
    public void initPermissions() {
    }

    @Override
    public void initViews() {
    }

    /**
     * Null or empty data draws nothing. With a single point, the start and end markers sit on the
     * same spot.
     */
    public final void drawRoute(BaseResponse<LinkedList<RideDetailEntity>> response) {
        if (response.getData() != null && response.getData().size() > 0) {
            List<LatLng> latLngList = new ArrayList<LatLng>(response.getData().size());
            for (RideDetailEntity rideDetailEntity : response.getData()) {
                LatLng latLng = new LatLng(rideDetailEntity.getLatitude(), rideDetailEntity.getLongitude());
                // Each server point goes through AppUtils.convertLatLng before use, so markers,
                // line and bounds all use the converted coordinates.
                latLngList.add(AppUtils.convertLatLng(latLng));
            }

            MarkerOptions startMarkerOptions = new MarkerOptions();
            startMarkerOptions.icon(BitmapDescriptorFactory.fromResource(2131165390));
            startMarkerOptions.position(latLngList.get(0));
            // A 0.5/0.5 anchor centres each icon on its point instead of standing it on its bottom
            // edge.
            startMarkerOptions.anchor(0.5f, 0.5f);
            this.aMap.addMarker(startMarkerOptions);
            MarkerOptions endMarkerOptions = new MarkerOptions();
            endMarkerOptions.icon(BitmapDescriptorFactory.fromResource(2131165389));
            endMarkerOptions.position(latLngList.get(latLngList.size() - 1));
            endMarkerOptions.anchor(0.5f, 0.5f);
            this.aMap.addMarker(endMarkerOptions);
            // The points are drawn in list order as one 10-pixel geodesic line, so the order in
            // the response sets the path.
            PolylineOptions polylineOptions = new PolylineOptions().geodesic(true).addAll(latLngList).width(10.0F).color(Color.parseColor("#4688FE"));
            this.aMap.addPolyline(polylineOptions);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < latLngList.size(); i++) {
                builder.include(latLngList.get(i));
            }
            // The bounds cover every point. The camera fits them into a 1000 by 1000 pixel area
            // with 50 pixels of padding.
            this.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 1000, 1000, 50));
        }
    }

    /**
     * The request runs asynchronously through Retrofit's enqueue, and the route is drawn later
     * from the callback.
     */
    public final void loadRunDetail(String tableSuffix, Long runPointId) {
        Call<BaseResponse<LinkedList<RideDetailEntity>>> call = ApiClient.createRetrofit().create(RunTrailApi.class).getRunDetail(tableSuffix, runPointId);
        call.enqueue(new ResponseCallback<LinkedList<RideDetailEntity>>() {
            @Override
            public void onSuccess(BaseResponse<LinkedList<RideDetailEntity>> response) {
                // A response whose isSuccess is false is dropped silently, with no message and no
                // route.
                if (response.isSuccess()) {
                    drawRoute(response);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<LinkedList<RideDetailEntity>>> call, Throwable t) {
                // Only transport failures reach here and show the base activity's default toast.
                showDefaultToast();
            }
        });
    }

    @Override
    public void onMapReady(@NonNull @NotNull GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (AppState.isDebugMode) {
            loadLocalRoute();
        } else {
            UserRunPoint userRunPoint = (UserRunPoint) this.getIntent().getSerializableExtra("userRunPoint");

            DateTime dateTime = new DateTime(userRunPoint.getCreateTime());
            dateTime.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            loadRunDetail(DateUtil.format(dateTime, "yyyyMM"), userRunPoint.getPointId());
        }
    }

    // Reads the bundled sample route instead of requesting it from the server
    public void loadLocalRoute() {
        try {
            String json = AppUtils.readAssetText("HistoryDetail.json", this);
            GsonBuilder jsonBuilder = new GsonBuilder();
            // The pattern has to match the timestamp format in the asset's JSON for date fields to
            // parse.
            jsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            // An anonymous TypeToken keeps the nested generic type so Gson builds RideDetailEntity
            // objects rather than plain maps.
            Type trailDetail = new TypeToken<BaseResponse<LinkedList<RideDetailEntity>>>() {}.getType();
            BaseResponse<LinkedList<RideDetailEntity>> responseData = jsonBuilder.create().fromJson(json, trailDetail);
            drawRoute(responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The AMap view follows the screen's life, so its map and threads stop and are released with it.
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
