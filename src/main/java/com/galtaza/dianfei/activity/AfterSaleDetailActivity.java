/*
 * Shows one repair station, passed in the intent as "repairStation", with its name, working hours
 * and address, and draws a riding route to it from the user's position in the "lat"/"lng" extras.
 * initData starts an asynchronous AMap ride-route search. onRideRouteSearched then draws start and
 * end markers and the path, fits the camera, and writes the distance and riding time. onMapReady
 * gives a similar marker and point-to-point distance display on the Google map view, which
 * initViews keeps invisible while the AMap view is shown. The navigate button opens a call
 * confirmation dialog, and the AMap view follows the activity's resume, pause and destroy.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callbacks.AfterSaleCallDialogBinder;
import app.callbacks.AfterSaleCallListener;
import app.dialog.DialogBuilder;
import app.repair.view.RepairStationAdapter;
import common.util.AppUtils;
import app.util.format.DistanceFormatter;
import app.util.text.TextHelper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.galtaza.dianfei.Entity.RepairStation;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class AfterSaleDetailActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, OnMapReadyCallback {

    public com.amap.api.maps.MapView amapView;
    public MapView googleMapView;
    public GoogleMap googleMap;
    public AMap aMap;
    public UiSettings uiSettings;
    public TextView stationNameText;
    public TextView workTimeText;
    public MarqueeTextView addressText;
    public TextView distanceText;
    public TextView navigateButton;
    public Double userLat;
    public Double userLng;
    /**
     * Station read from the intent in initData; every text field, the route end and both map
     * markers come from it.
     */
    public RepairStation station;
    public RouteSearch routeSearch;

    @Override
    public int getLayoutId() {
        return 2131427362;
    }

    @Override
    public int getStatusBarColor() {
        return 2131034448;
    }

    @Override
    public void initViews() {
        amapView = (com.amap.api.maps.MapView) findView(2131231137);
        googleMapView = (MapView) findViewById(2131231021);
        // Only the AMap view is shown; the Google view is INVISIBLE rather than GONE, so it keeps
        // its layout space but draws nothing.
        amapView.setVisibility(View.VISIBLE);
        googleMapView.setVisibility(View.INVISIBLE);
        stationNameText = (TextView) findView(2131231317);
        workTimeText = (TextView) findView(2131231318);
        addressText = (MarqueeTextView) findView(2131231319);
        distanceText = (TextView) findView(2131231320);
        navigateButton = (TextView) findView(2131231494);
    }

    @Override
    public void initData(Context savedInstanceState) {
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(2131755038);
        navBar.rightContainer.setOnClickListener(this);
        // amapView.onCreate runs before getMap, so the map exists when aMap and its UI settings
        // are read; it is given the intent extras bundle.
        amapView.onCreate(getIntent().getExtras());
        aMap = amapView.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoBottomMargin(-50);
        // The extras "lat"/"lng" hold the user's position from the list screen (0.0 if absent);
        // they become the route start.
        userLat = getIntent().getDoubleExtra("lat", 0.0);
        userLng = getIntent().getDoubleExtra("lng", 0.0);
        station = (RepairStation) getIntent().getSerializableExtra("repairStation");
        stationNameText.setText(station.getStationName());
        // The working time is labelled with a string resource followed by a full-width colon.
        workTimeText.setText(getResources().getString(2131755376) + "：" + station.getWorkTime());
        addressText.setText(station.getAddress());
        // Any exception while setting up the search is only printed, leaving the map without a
        // route and the distance text unset.
        try {
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            LatLonPoint startPoint = new LatLonPoint(userLat, userLng);
            // The station's stored coordinates pass through AppUtils.convertLatLng before becoming
            // the route end, while the start uses the extras unconverted.
            LatLng latLng = AppUtils.convertLatLng(new LatLng(station.getPointLat(), station.getPointLng()));
            LatLonPoint endPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
            RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
            // The result comes back to onRideRouteSearched, because this activity was registered
            // as the listener.
            routeSearch.calculateRideRouteAsyn(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initPermissions() {
        // The navigate button's clicks go to onViewClicked, which matches its id and opens the
        // call dialog.
        navigateButton.setOnClickListener(this);
    }

    @Override
    public void onViewClicked(View v) {
       if (v.getId() == 2131231494) {
            DialogBuilder builder = new DialogBuilder(AfterSaleDetailActivity.this);
            builder.layoutId = 2131427537;
            builder.width = AppUtils.dpToPx(AfterSaleDetailActivity.this, 280.0F);
            builder.height = AppUtils.dpToPx(AfterSaleDetailActivity.this, -2.0F);
            builder.gravity = Gravity.CENTER;
            builder.clickListener = new AfterSaleCallListener(AfterSaleDetailActivity.this);
            // clickIds is cleared first, so only these two ids reach AfterSaleCallListener, and
            // AfterSaleCallDialogBinder fills the dialog using this activity.
            Integer[] clickIds = {2131230875, 2131230910};
            builder.clickIds.clear();
            builder.clickIds.addAll(Arrays.asList(clickIds));
            builder.viewBinder = new AfterSaleCallDialogBinder(AfterSaleDetailActivity.this);
            builder.build().show();
        }
    }


    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
//骑行路线返回
        ArrayList<LatLng> pointList = new ArrayList<>();
        // Points from every step of every returned path are flattened in order into one list, so
        // several paths are drawn joined as a single polyline.
        for (RidePath path : result.getPaths()) {
            for (RideStep step : path.getSteps()) {
                for (LatLonPoint point : step.getPolyline()) {
                    pointList.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
            }
        }
        com.amap.api.maps.model.MarkerOptions options = new com.amap.api.maps.model.MarkerOptions();
        options.icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(2131165387));
        // The first point of the list gets the start icon and the last gets the end icon, each
        // centred on its position by the 0.5/0.5 anchor.
        options.position(pointList.get(0));
        options.anchor(0.5f, 0.5f);
        aMap.addMarker(options);
        options = new com.amap.api.maps.model.MarkerOptions();
        options.icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(2131165389));
        options.position(pointList.get(pointList.size()-1));
        options.anchor(0.5f, 0.5f);
        aMap.addMarker(options);
        PolylineOptions polylineOption = new PolylineOptions().geodesic(true)
                .addAll(pointList).width(10).color(Color.parseColor("#4688FE"));
        aMap.addPolyline(polylineOption);
        // The bounds include every route point, and the camera animates to fit them in a 900 by
        // 1000 pixel area with 50 pixels of padding.
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (int i = 0; i < pointList.size(); i++) {
            b.include(pointList.get(i));
        }
        aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngBounds(b.build(), 900, 1000, 50));
        // Only the first path feeds the text line, even when several paths were drawn.
        RidePath path = result.getPaths().get(0);
        if (path != null) {
            // Seconds become minutes, and values above 60 are split into hours and remaining
            // minutes. For example, 4500 s gives 75, so duration becomes "1" and then "1时15", and
            // the text ends "骑车大约1时15分钟". Exactly 3600 s gives 60, which is not above 60, so it
            // stays "60".
            double minutes = path.getDuration() / 60;
            String duration;
            if (minutes > 60) {
                duration = TextHelper.newStringBuilder("").append((int) Math.floor(minutes / 60)).toString();
                minutes = minutes % 60;
                duration = TextHelper.concat3(duration, "时", minutes != 0 ? TextHelper.newStringBuilder("").append((int) minutes).toString() : "");
            } else {
                duration = TextHelper.newStringBuilder("").append((int) minutes).toString();
            }
            // The path distance goes through DistanceFormatter.format with 1000f and one digit and
            // is then given a "km" suffix.
            distanceText.setText(getResources().getString(2131755109) + ": " + DistanceFormatter.format(path.getDistance(), 1000f, 1) + "km" +
                    "，骑车大约" + duration + "分钟");
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
//驾车模式路线返回
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
//公交模式路线返回
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
//步行模式路线返回
    }

    @Override
    public void onMapReady(@NonNull @NotNull GoogleMap googleMap) {

        // Keeps the map for later use; both markers use their drawables scaled to 90 by 90 pixels
        // with filtering off.
        this.googleMap = googleMap;

        Drawable drawable1 = getResources().getDrawable(2131165387);
        BitmapDrawable bd1 = (BitmapDrawable) drawable1;
        Bitmap smallMarker1 = Bitmap.createScaledBitmap(bd1.getBitmap(), 90, 90, false);
        // The user marker sits at the raw extras and the station marker at the converted
        // coordinates, the same start and end used for the route search.
        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(userLat, userLng);
        com.google.android.gms.maps.model.MarkerOptions markerOptions2 = new com.google.android.gms.maps.model.MarkerOptions();
        markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(smallMarker1));
        markerOptions2.position(latLng);
        markerOptions2.anchor(0.5f, 0.5f);
        this.googleMap.addMarker(markerOptions2);

        Drawable drawable2 = getResources().getDrawable(2131165389);
        BitmapDrawable bd2 = (BitmapDrawable) drawable2;
        Bitmap smallMarker2 = Bitmap.createScaledBitmap(bd2.getBitmap(), 90, 90, false);
        LatLng latLng2 = AppUtils.convertLatLng(new LatLng(station.getPointLat(), station.getPointLng()));
        com.google.android.gms.maps.model.LatLng latLng3 = new com.google.android.gms.maps.model.LatLng(latLng2.latitude, latLng2.longitude);
        com.google.android.gms.maps.model.MarkerOptions markerOptions3 = new com.google.android.gms.maps.model.MarkerOptions();
        markerOptions3.icon(BitmapDescriptorFactory.fromBitmap(smallMarker2));
        markerOptions3.position(latLng3);
        markerOptions3.anchor(0.5f, 0.5f);
        this.googleMap.addMarker(markerOptions3);

        // The camera centres on the station without changing the zoom.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng3));

// calculateDistance takes longitude before latitude for each point. Its result is cut to an int
// before formatting, so this line shows a point-to-point figure rather than the route length
// written by onRideRouteSearched.
int distance=(int) RepairStationAdapter.calculateDistance(userLng, userLat, latLng3.longitude, latLng3.latitude);
        distanceText.setText(getResources().getString(2131755109)
                + ": " + DistanceFormatter.format(distance, 1000f, 1) + "km");
    }

    // The AMap view follows the screen's life, so its map and threads stop and are released with it.
    @Override
    public void onResume() {
        super.onResume();
        amapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        amapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        amapView.onDestroy();
    }
}
