/*
 * Lists the user's ride records page by page in a pull-to-refresh list, opening a record's detail
 * on tap and a delete dialog on long press. The records live in rideRecords, which the adapter
 * shows directly, so each change is followed by notifyDataSetChanged. In debug mode the list is
 * filled once from a bundled JSON asset. Otherwise loadRecords fetches pages using pageNum and
 * hasNextPage, then starts reverse geocoding for any record lacking a start or end address.
 * updateRecord sends a record's addresses back to the server.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.repair.view.RunPointAdapter;
import app.network.api.RunTrailApi;
import app.callbacks.RideRecordDeleteListener;
import app.callbacks.RideRecordDialogBinder;
import app.callbacks.RideRecordGeocodeListener;
import app.callbacks.RideRecordTypeToken;
import app.dialog.DialogBuilder;
import app.global.AppState;
import app.ui2.ApiClient;
import app.http.ResponseCallback;

import retrofit2.Call;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtaza.dianfei.Entity.UserRunPoint;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.base.BasePageResponse;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.RunTrailReq;
import com.galtaza.dianfei.req.UpdateUserRunTrailReq;
import com.galtaza.dianfei.view.EmptyTipView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RideRecordActivity extends BaseActivity {
    public ListView listView;
    public EmptyTipView emptyTip;
    public RunPointAdapter adapter;
    /**
     * Shared with the adapter and read by index in the click handlers, so positions in the list
     * view are positions in this list.
     */
    public List<UserRunPoint> rideRecords = new ArrayList<>();
    public SmartRefreshLayout refreshLayout;
    /**
     * One-based page index: refresh resets it to 1, load-more raises it, and a failed load lowers
     * it again when it is above 1.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    /**
     * Starts false and is set only from a successful response, so a load-more before the first
     * page arrives just closes the footer.
     */
    public boolean hasNextPage = false;

    @Override
    public void initData(Context mContext) {
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(R.string.ride_trail);
        navBar.rightContainer.setOnClickListener(this);
        emptyTip.setTip(getString(R.string.no_data), "", R.drawable.icon_empty_list);

        adapter = new RunPointAdapter(this, rideRecords);
        listView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the success handler clear the list before adding, so a
                // refresh replaces rows rather than appending them. finishRefresh(1000) closes the
                // header after a delay without waiting for the request.
                pageNum = 1;
                loadRecords();
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasNextPage) {
                    pageNum++;
                    loadRecords();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // The footer is closed after a delay whether or not a request went out; the
                // success handler also closes it early if it is still loading when the reply
                // comes.
                refreshLayout.finishLoadMore(1000);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserRunPoint rideRecord = rideRecords.get(position);
                Bundle bundle = new Bundle();
                // The detail screen gets the whole record under the key "userRunPoint".
                bundle.putSerializable("userRunPoint", rideRecord);
                navigateTo(RideRecordDetailActivity.class, bundle);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                DialogBuilder dialogBuilder = new DialogBuilder(RideRecordActivity.this);
                dialogBuilder.layoutId = R.layout.dialog_ride_record_delete;
                dialogBuilder.width = AppUtils.dpToPx(RideRecordActivity.this, 280.0F);
                dialogBuilder.height = AppUtils.dpToPx(RideRecordActivity.this, -2.0F);
                dialogBuilder.gravity = Gravity.CENTER;
                // The delete listener takes the ride at the clicked position when the dialog opens.
                dialogBuilder.clickListener = new RideRecordDeleteListener(RideRecordActivity.this, position);
                // The click ids are replaced, not appended, so only cancel and confirm-delete
                // reach the delete listener.
                Integer[] btnIds = {R.id.btn_cancel, R.id.confirm_delete};
                dialogBuilder.clickIds.clear();
                dialogBuilder.clickIds.addAll(Arrays.asList(btnIds));
                dialogBuilder.viewBinder = new RideRecordDialogBinder(RideRecordActivity.this);
                dialogBuilder.build().show();

                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });

        Log.d("----------", "doing() called with: context = [" + mContext + "]");
        // Debug mode skips the network on the first load only; refresh and load-more still call
        // loadRecords.
        if (AppState.isDebugMode) {
            try {
                String resultJson;
                if (AppState.isChinese) {
                    // 读取assets目录下的文件
                    String fileName = "HistoryTrack_zh.json";
                    resultJson = AppUtils.readAssetText(fileName, this);
                } else {
                    // 读取assets目录下的文件
                    String fileName = "HistoryTrack_en.json";
                    resultJson = AppUtils.readAssetText(fileName, this);
                }
                // The date format must match the asset's date strings or parsing throws. The catch
                // below then leaves the list empty and the empty tip untouched.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create();
                BaseResponse<List<UserRunPoint>> baseResponse = gson.fromJson(resultJson, new RideRecordTypeToken(this).getType());
                rideRecords.addAll(baseResponse.getData());
                adapter.notifyDataSetChanged();
                if (rideRecords.size() > 0) {
                    emptyTip.setVisibility(View.INVISIBLE);
                } else {
                    emptyTip.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadRecords();
        }
    }

    @Override
    public void initViews() {
        emptyTip = (EmptyTipView) findView(R.id.empty_tip_view);
        listView = (ListView) findView(R.id.lv_records);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
    }

    @Override
    public void initPermissions() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ride_record;
    }

    /**
     * Requests one page, sized by pageSize at index pageNum, for the stored device and user. The
     * reply is handled in the callback, which closes the loading dialog in both outcomes.
     */
    public final void loadRecords() {
        showDialog();
        Log.d("RideRecordActivity", "findRideHistoryPage: " + pageNum);
        RunTrailReq runTrailReq = new RunTrailReq();
        runTrailReq.setPageNum(pageNum);
        runTrailReq.setPageSize(pageSize);
        runTrailReq.setDeviceNo(AppUtils.getDeviceNo());
        runTrailReq.setUserId(AppUtils.getUserId());
        ApiClient.createRetrofit().create(RunTrailApi.class).listRunPoints(runTrailReq).enqueue(new ResponseCallback<BasePageResponse<UserRunPoint>>() {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<UserRunPoint>> response) {
                dismissDialog();
                if (response.isSuccess()) {

                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadMore();
                    }
                    // Page 1 means a first load or a refresh, so old rows are dropped; later pages
                    // are appended.
                    if (pageNum == 1) {
                        rideRecords.clear();
                    }
                    hasNextPage = response.getData().isHasNext();
                    rideRecords.addAll(response.getData().getData());

                    // The scan covers the whole list, not just the new page, so a record whose
                    // address is still empty is queried again on each load.
                    for (int i = 0; i < rideRecords.size(); i++) {
                        UserRunPoint item = rideRecords.get(i);
                        if (TextUtils.isEmpty(item.getBeginAddress()) || TextUtils.isEmpty(item.getEndAddress())) {
                            // 对地址为空的起点、终点进行反向地理解析
                            int during = 0;
                            UserRunPoint userRunPoint = rideRecords.get(i);
                            double beginLatitude = userRunPoint.getBeginLatitude();
                            double beginLongitude = userRunPoint.getBeginLongitude();
                            double endLatitude = userRunPoint.getEndLatitude();
                            double endLongitude = userRunPoint.getEndLongitude();
                            // Pass 0 handles the start point and pass 1 the end point. With a
                            // start address present and an end address empty, pass 0 takes the
                            // else branch and pass 1 queries the end with isBegin false.
                            while (during < 2) {
                                LatLng convertedLatLng = null;
                                boolean isBegin = false;
                                if (during == 0 && TextUtils.isEmpty(userRunPoint.getBeginAddress())) {
                                    convertedLatLng = new LatLng(beginLatitude, beginLongitude);
                                    // Coordinates are converted before the query, so the query is
                                    // tagged AMAP with a 200 radius.
                                    convertedLatLng = AppUtils.convertLatLng(convertedLatLng);
                                    isBegin = true;
                                } else if (during == 1 && TextUtils.isEmpty(userRunPoint.getEndAddress())) {
                                    convertedLatLng = new LatLng(endLatitude, endLongitude);
                                    convertedLatLng = AppUtils.convertLatLng(convertedLatLng);
                                    isBegin = false;
                                } else {
                                    // Incrementing before continue is what ends the loop when a
                                    // side needs no query.
                                    during++;
                                    continue;
                                }
                                // 初始化反向地理解析搜索对象
                                GeocodeSearch geocodeSearch = null;
                                try {
                                    geocodeSearch = new GeocodeSearch(RideRecordActivity.this);
                                } catch (AMapException e) {
                                    e.printStackTrace();
                                }
                                // The listener gets the record and which end the query covers;
                                // each query has its own search object and listener.
                                geocodeSearch.setOnGeocodeSearchListener(new RideRecordGeocodeListener(RideRecordActivity.this, isBegin, userRunPoint));
                                // 设置反向地理解析参数
                                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(convertedLatLng.latitude, convertedLatLng.longitude),
                                        200, GeocodeSearch.AMAP);
                                // 异步执行反向地理解析查询
                                geocodeSearch.getFromLocationAsyn(query);
                                during++;
                            }
                        }
                    }
                    // The list is redrawn before any geocode reply arrives, so addresses found
                    // later are not shown by this call.
                    adapter.notifyDataSetChanged();
                    if (rideRecords.size() > 0) {
                        emptyTip.setVisibility(View.INVISIBLE);
                    } else {
                        emptyTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A reply marked unsuccessful leaves the list and pageNum as they were.
                    showDefaultToast();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BasePageResponse<UserRunPoint>>> call, Throwable t) {
                // Only the dialog and pageNum are touched here; the list keeps its current rows.
                dismissDialog();
                // A failed page is asked for again by the next load-more.
                if (pageNum > 1) {
                    pageNum--;
                }
                showDefaultToast();
            }
        });
    }


    @Override
    public void onViewClicked(View view) {

    }



    @Override
    public void initListeners() {
    }

    /**
     * 更新点位的起止地址
     */
    public final void updateRecord(UserRunPoint record) {
        // Sends the point id with both addresses in one request. Both callbacks ignore the reply,
        // so a failed update is not retried here.
        UpdateUserRunTrailReq updateUserRunTrailReq = new UpdateUserRunTrailReq();
        updateUserRunTrailReq.setPointId(record.getPointId());
        updateUserRunTrailReq.setBeginAddress(record.getBeginAddress());
        updateUserRunTrailReq.setEndAddress(record.getEndAddress());
        ApiClient.createRetrofit().create(RunTrailApi.class).updateRunTrailAddress(updateUserRunTrailReq).enqueue(new ResponseCallback<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }
}
