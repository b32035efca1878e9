/*
 * Shows the bound device's last location on an AMap map and switches its electronic fence on and
 * off. initViews finds the map and the controls, and initPermissions wires the two fence buttons.
 * initData starts the map, requests location permissions when any is missing and prepares reverse
 * geocoding. It then draws the device from the IndexEntity intent extra and, unless debug mode is
 * on, asks the server for the fence state. A fence click sends its request and at once swaps the
 * buttons and adds or removes a circle around currentLatLng. Reverse-geocode results fill the
 * address line, and the activity forwards its lifecycle calls to the AMap view.
 */
package com.galtaza.dianfei.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callbacks.LocateFenceCloseCallback;
import app.callbacks.LocateFenceOpenCallback;
import app.callbacks.LocateStatusCallback;
import app.global.AppState;
import app.network.api.UserApi;
import app.ui2.ApiClient;

import common.util.AppUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.IndexEntity;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.util.PermissionsUtils;
import com.galtaza.dianfei.view.MarqueeTextView;

import java.util.ArrayList;

/**
 * @describe: 设备定位
 */
public class LocateActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, OnMapReadyCallback {

    public com.amap.api.maps.MapView amapView;
    public MapView googleMapView;
    public GoogleMap googleMap;
    public ImageView startTrackButton; // 开启电子围栏
    public ImageView stopTrackButton;
    public ImageView gpsIcon, gsmIcon;
    public AMap amap;
    public UiSettings uiSettings;
    public MarqueeTextView addressText;
    public TextView timeText;

    /**
     * Created only by the start click and removed by the stop click, so it holds no circle until
     * start has been pressed on this screen.
     */
    public Circle accuracyCircle;
    /**
     * The converted device position set by updateDeviceInfo. The fence circle is centred on it, so
     * it stays null when the intent carries no device.
     */
    public LatLng currentLatLng;
    public GeocodeSearch geocodeSearch;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onViewClicked(View v) {
        // In debug mode both buttons return before sending any request or changing the map.
        if (v.getId() == R.id.startTrack) {
            if (AppState.isDebugMode) {
                return;
            }
            final String deviceNo = AppUtils.getDeviceNo();
            ApiClient.createRetrofit().create(UserApi.class).openElectronicFence(deviceNo).enqueue(new LocateFenceOpenCallback(LocateActivity.this));
            // The circle is drawn and the buttons are swapped straight after enqueueing, without
            // waiting for the server reply.
            accuracyCircle = this.amap.addCircle(new CircleOptions().center(currentLatLng).radius(100.0D).fillColor(Color.parseColor("#0D4185FE")).strokeColor(Color.parseColor("#4185FE")).strokeWidth(7.0F));
            stopTrackButton.setVisibility(View.VISIBLE);
            startTrackButton.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.stopTrack) {
            if (AppState.isDebugMode) {
                return;
            }
            final String deviceNo = AppUtils.getDeviceNo();
            ApiClient.createRetrofit().create(UserApi.class).closeElectronicFence(deviceNo).enqueue(new LocateFenceCloseCallback(LocateActivity.this));
            accuracyCircle.remove();
            startTrackButton.setVisibility(View.VISIBLE);
            stopTrackButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_locate;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.divider_line_color;
    }

    @Override
    public void initViews() {
        amapView = (com.amap.api.maps.MapView) findView(R.id.amapView);
        googleMapView = (MapView) findViewById(R.id.googleMapView);

        amapView.setVisibility(View.VISIBLE);
        googleMapView.setVisibility(View.INVISIBLE);

        startTrackButton = (ImageView) findView(R.id.startTrack);
        stopTrackButton = (ImageView) findView(R.id.stopTrack);
        addressText = (MarqueeTextView) findView(R.id.addressText);
        timeText = (TextView) findView(R.id.timeText);
        gsmIcon = (ImageView) findView(R.id.gsmIcon);
        gpsIcon = (ImageView) findView(R.id.gpsIcon);
    }

    @Override
    public void initPermissions() {
        startTrackButton.setOnClickListener(this);
        stopTrackButton.setOnClickListener(this);
    }

    @Override
    public void initData(Context context) {
        // The intent extras are handed to the map view's onCreate as its saved state.
        this.amapView.onCreate(getIntent().getExtras());
        this.amap = amapView.getMap();
        uiSettings = amap.getUiSettings();// 初始化地图的配置
        this.uiSettings.setZoomControlsEnabled(false);
        this.uiSettings.setLogoBottomMargin(-50);

        // A single PermissionsUtils instance is created on first use and then reused by later
        // screens.
        if (PermissionsUtils.instance == null) {
            PermissionsUtils.instance = new PermissionsUtils();
        }
        PermissionsUtils permissionsUtils = PermissionsUtils.instance;
        PermissionsUtils.PermissionCallback permissionCallback = new PermissionsUtils.PermissionCallback() {
            @Override
            public void onAllow(boolean hasAllPermission) {

            }
        };
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        };
        permissionsUtils.callback = permissionCallback;
        // Runtime permission checks apply only from Android M. On older versions nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsUtils.activity = this;
            // 收集尚未授予的权限，有缺失时申请全部权限
            ArrayList<String> deniedList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                String permission = permissions[i];
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission);
                }
            }
            if (deniedList.size() > 0) {
                // When any permission is missing, all three are requested with request code 100.
                // The request is asynchronous, so initData carries on without waiting for the
                // user's answer.
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        }

        try {
            // geocodeSearch has to exist before updateDeviceInfo runs, because that method sends
            // its reverse-geocode query through it.
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateDeviceInfo();

        // Debug mode still draws the map from the extra but skips the fence-status request.
        if (AppState.isDebugMode) {
            return;
        }

        final String deviceNo = AppUtils.getDeviceNo();
        ApiClient.createRetrofit().create(UserApi.class).getElectronicFence(deviceNo).enqueue(new LocateStatusCallback(LocateActivity.this));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The address line changes only for a result with a non-empty formatted address. Otherwise
        // it keeps its previous text. The result code i is not checked.
        if (regeocodeResult != null) {
            if (regeocodeResult.getRegeocodeAddress() != null) {
                if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getFormatAddress())) {
                    addressText.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                }
            }
        }
    }

    /**
     * Draws signal icons, time, address and marker from the IndexEntity extra; it returns early
     * when the extra or its device is missing.
     */
    public final void updateDeviceInfo() {
        // The extra may be absent, in which case the icons, time, address and marker all keep
        // their layout defaults.
        IndexEntity indexEntity = (IndexEntity) getIntent().getSerializableExtra("indexEntity");

        if (indexEntity == null || indexEntity.getDevice() == null) {
            return;
        }
        // GSM levels 0 to 3 each have their own icon. Level 4 and any other value share the
        // empty-signal icon.
        switch (indexEntity.getDevice().getGsm()) {
            case 0:
                gsmIcon.setBackgroundResource(R.drawable.icon_gms_0);
                break;
            case 1:
                gsmIcon.setBackgroundResource(R.drawable.icon_gms_1);
                break;
            case 2:
                gsmIcon.setBackgroundResource(R.drawable.icon_gms_2);
                break;
            case 3:
                gsmIcon.setBackgroundResource(R.drawable.icon_gms_3);
                break;
            case 4:
                gsmIcon.setBackgroundResource(R.drawable.icon_gms_null);
                break;
            default:
                gsmIcon.setBackgroundResource(R.drawable.icon_gms_null);
                break;
        }

        // GPS counts fall into buckets: 0 or less gives the empty icon, 1–2 icon 1, 3–5 icon 2,
        // 6–8 icon 3, 9–12 icon 4, and 13 or more icon 5. For example, gps 7 shows icon_gps_3.
        int gps = indexEntity.getDevice().getGps();
        if (gps <= 0) {
            gpsIcon.setBackgroundResource(R.drawable.icon_gps_null);
        } else if (gps <= 2) {
            gpsIcon.setBackgroundResource(R.drawable.icon_gps_1);
        } else if (gps <= 5) {
            gpsIcon.setBackgroundResource(R.drawable.icon_gps_2);
        } else if (gps <= 8) {
            gpsIcon.setBackgroundResource(R.drawable.icon_gps_3);
        } else if (gps <= 12) {
            gpsIcon.setBackgroundResource(R.drawable.icon_gps_4);
        } else {
            gpsIcon.setBackgroundResource(R.drawable.icon_gps_5);
        }

        if (indexEntity.getDevice() != null) {
            if (indexEntity.getDevice().getLastGpsTime() != null) {
                timeText.setText(indexEntity.getDevice().getLastGpsTimeString());
            }

            double latitude = indexEntity.getDevice().getLatitude();
            double longitude = indexEntity.getDevice().getLongitude();
            // The marker and the camera use the coordinates after AppUtils.convertLatLng. The
            // reverse-geocode query below uses the raw values, declared as GPS coordinates, with a
            // 200 radius.
            LatLng devicePoint = AppUtils.convertLatLng(new LatLng(latitude, longitude));

            LatLonPoint point = new LatLonPoint(latitude, longitude);
            RegeocodeQuery query = new RegeocodeQuery(point, 200f, GeocodeSearch.GPS);
            geocodeSearch.getFromLocationAsyn(query);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_device_loc));//调入自定义图片
            markerOptions.position(devicePoint);
            markerOptions.anchor(0.5f, 0.5f);
            // Each call adds a new marker without removing earlier ones.
            amap.addMarker(markerOptions);

            // The camera jumps to the converted point at zoom level 18 without animation.
            amap.moveCamera(CameraUpdateFactory.newLatLngZoom(devicePoint, 18));
            currentLatLng = devicePoint;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the Google map and then redraws the device info, which draws onto the AMap map.
        this.googleMap = googleMap;
        updateDeviceInfo();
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
