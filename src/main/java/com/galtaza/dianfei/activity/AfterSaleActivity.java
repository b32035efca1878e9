/*
 * Lists nearby repair stations in a paged, pull-to-refresh list and opens a station's detail
 * screen on tap. Setup asks for location and phone permissions. Once both location permissions are
 * granted, a one-shot AMap location fix starts, and its listener stores the user's coordinates,
 * gives them to the adapter and fetches a page. requestRepairStations sends pageNum, pageSize and
 * the stored coordinates to RepairStationApi, and AfterSaleRepairStationCallback handles the
 * reply. Refresh resets pageNum to 1, and load-more advances it only while hasMore is true.
 */
package com.galtaza.dianfei.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import app.callbacks.AfterSaleRepairStationCallback;
import app.network.api.RepairStationApi;
import app.repair.view.RepairStationAdapter;
import app.ui2.ApiClient;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.RepairStation;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.req.RepairReq;
import com.galtaza.dianfei.view.EmptyTipView;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleActivity extends BaseActivity{

    public EmptyTipView emptyTipView;
    public SmartRefreshLayout refreshLayout;
    public ListView listView;
    public RepairStationAdapter adapter;
    /**
     * Backing list shared by the adapter and the item-click handler; row i of the list view maps
     * to stations.get(i).
     */
    public List<RepairStation> stations = new ArrayList<>();

    /**
     * Latitude of the last successful fix; it stays null until LocationChangeListener receives
     * one, and every station request sends it as it is.
     */
    public Double userLat;

    public Double userLng;

    public AMapLocationClient locationClient = null;
    //高德地图异步监听定位结果回调
    public AMapLocationListener locationListener = new LocationChangeListener();
    //高德地图初始化定位参数
    public AMapLocationClientOption locationOption = null;
    //列表分页参数
    public int pageNum = 1;
    public int pageSize = 10;
    public boolean hasMore = false;
    /**
     * Passed with the permission request and checked again in onRequestPermissionsResult, so
     * results carrying another request code start nothing.
     */
    public int permissionRequestCode = 0x3E9;

    @Override
    public int getLayoutId() {
        return R.layout.activity_after_sale;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }

    @Override
    public void initViews() {
        emptyTipView = (EmptyTipView) findView(R.id.empty_tip_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        listView = (ListView) findView(R.id.lv_records);
    }

    @Override
    public void initData(Context savedInstanceState) {
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(R.string.after_sale_text);
        navBar.rightContainer.setOnClickListener(this);
        emptyTipView.setTip(this.getString(R.string.no_repair_station), "", R.drawable.icon_empty_list);
        adapter = new RepairStationAdapter(this, stations);
        listView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts over from the first page: after scrolling to page 3, a pull-down
                // requests page 1 again.
                pageNum = 1;
                requestRepairStations(AfterSaleActivity.this);
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // hasMore starts false and nothing in this class sets it, so the next page is
                // requested only after something sets it to true; otherwise the footer just
                // finishes loading.
                if (hasMore) {
                    pageNum++;
                    requestRepairStations(AfterSaleActivity.this);
                } else
                    refreshLayout.finishLoadMore();
                refreshLayout.finishLoadMore(1000);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("repairStation", stations.get(position));
                // Before a location fix (both still null) the detail screen gets no position.
                if (userLat != null) {
                    bundle.putDouble("lat", userLat);
                    bundle.putDouble("lng", userLng);
                }
                navigateTo(AfterSaleDetailActivity.class, bundle);
            }
        });
       // The answer arrives in onRequestPermissionsResult, which starts the location fix when the
       // location permissions were granted.
       ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
               Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.CALL_PHONE}, permissionRequestCode);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initPermissions() {

    }

    @Override
    public void onViewClicked(View v) {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //申请定位权限结果回调，授权成功则初始化定位
        if (permissions != null && grantResults != null && grantResults.length >= 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && requestCode == permissionRequestCode) {
            // Only the first two results, the two location permissions, must be granted; the
            // CALL_PHONE result at index 2 is not checked. Denying calls still starts location,
            // while denying either location permission starts no fix and fetches no stations from
            // this path. The progress dialog shown here is closed by LocationChangeListener when a
            // fix fails.
            showDialog();
            try {
                locationClient = new AMapLocationClient(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //设置定位回调监听
            locationClient.setLocationListener(locationListener);
            locationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //获取一次定位结果：
            locationOption.setOnceLocation(true);
            locationOption.setOnceLocationLatest(true);
            //不返回地址信息
            locationOption.setNeedAddress(false);
            //不允许模拟位置
            locationOption.setMockEnable(false);
            //关闭缓存机制
            locationOption.setLocationCacheEnable(false);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();
        }
    }

    /**
     * Reads pageNum, pageSize and the coordinates from the given activity at call time, so
     * refresh, load-more and the location fix each send the current values; before a fix the
     * coordinates are null.
     */
    public static void requestRepairStations(AfterSaleActivity activity) {
        RepairReq req = new RepairReq();
        req.setPageNum(activity.pageNum);
        req.setPageSize(activity.pageSize);
        req.setUserLat(activity.userLat);
        req.setUserLng(activity.userLng);
        // The request is asynchronous; its reply goes to AfterSaleRepairStationCallback, which is
        // given this activity.
        ApiClient.createRetrofit().create(RepairStationApi.class).findNearbyOutlets(req).enqueue(new AfterSaleRepairStationCallback(activity));
    }

    /**
     * An error code of 0 is treated as success: the coordinates are stored, adapter.location is
     * set from them and the current page is fetched. Any other code shows a toast and closes the
     * progress dialog.
     */
    public class LocationChangeListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            int errorCode = aMapLocation.getErrorCode();
            if (errorCode == 0) {
                userLat = aMapLocation.getLatitude();
                userLng = aMapLocation.getLongitude();
                adapter.location = new LatLng(userLat, userLng);
                requestRepairStations(AfterSaleActivity.this);
            } else {
                showToast(getString(R.string.location_failed));
                dismissDialog();
            }
        }
    }
}
