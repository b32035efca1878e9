package com.galtaza.dianfei.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.ObjectUtil;

import com.google.gson.GsonBuilder;
import common.util.AppUtils;
import app.callbacks.RideStatisticsCallback;
import app.callbacks.RideStatisticsTypeToken;
import app.repair.view.DayRunPointAdapter;
import app.network.api.RunStatisticsApi;
import app.global.AppState;
import app.ui2.ApiClient;
import app.main.core.widget.SpaceItemDecoration;

import com.galtaza.dianfei.Entity.UserDayRunPointResponseList;
import com.galtaza.dianfei.Entity.UserRunStatistics;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.view.NavBarView;

import retrofit2.Call;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows ride totals and a horizontal, snapping strip of days. The day that settles in the centre
 * has its figures shown below.
 */
public class RideStatisticsActivity extends BaseActivity  {

    public RecyclerView recyclerView;
    public TextView runDaysView;
    public TextView totalMileageView;
    public TextView bindDaysView;
    public TextView allMileageView;
    public TextView maxSpeedView;
    public TextView allMinutesView;
    public TextView avgSpeedView;
    public DayRunPointAdapter dayRunPointAdapter;
    public List<UserDayRunPointResponseList> dayList = new ArrayList<>();



    @Override
    public void initData(Context context) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        // LinearSnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so
        // any existing one is cleared first.
        this.recyclerView.setOnFlingListener(null);
        final LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this.recyclerView);
        this.recyclerView.addItemDecoration(new SpaceItemDecoration());
        this.dayRunPointAdapter = new DayRunPointAdapter(RideStatisticsActivity.this,  this.dayList, 2131427508);
        this.recyclerView.setAdapter(dayRunPointAdapter);
        // Both the old and the new row are refreshed so that each one redraws its own selection
        // state.
        this.dayRunPointAdapter.listener = new DayRunPointAdapter.OnDaySelectListener() {
            @Override
            public void onDaySelected(int oldPosition, int position, UserDayRunPointResponseList dayPoints) {
                dayRunPointAdapter.notifyItemChanged(oldPosition);
                dayRunPointAdapter.notifyItemChanged(position);
                showDay(dayPoints);
            }
        };
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int position = ((RecyclerView.LayoutParams)snapHelper.findSnapView(recyclerView.getLayoutManager()).getLayoutParams()).getViewLayoutPosition();
                View centerView = layoutManager.findViewByPosition(position);
                if (centerView == null) {
                    return;
                }

                View dayView = centerView.findViewById(2131231569);
                // While scrolling, the centred item gets the first background. Once the scroll
                // stops, it gets the second background and its day is shown.
                dayView.setBackgroundResource(2131165594);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildCount() > 0) {
                    int selectedPosition = ((RecyclerView.LayoutParams)snapHelper.findSnapView(recyclerView.getLayoutManager()).getLayoutParams()).getViewLayoutPosition();
                    View memberView = layoutManager.findViewByPosition(selectedPosition);
                    View memberTextView = memberView.findViewById(2131231569);
                    memberTextView.setBackgroundResource(2131165595);
                    // Position here is the snapped layout position, which is also the index into
                    // dayList because the adapter is built on that list.
                    UserDayRunPointResponseList day = dayList.get(position);
                    showDay(day);
                }

            }
        });

        if (AppState.isDebugMode) {
            try {
                String json = AppUtils.readAssetText("RideStatic.json", this);
                GsonBuilder jsonBuilder = new GsonBuilder();
                jsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
                Type runStatisticsType = new RideStatisticsTypeToken(this).getType();
                BaseResponse<UserRunStatistics> responseData = jsonBuilder.create().fromJson(json, runStatisticsType);
                bindStatistics(responseData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The dialog is shown before the request. RideStatisticsCallback is given this
            // activity so it can bind the result.
            showDialog();
            Call<BaseResponse<UserRunStatistics>> call = ApiClient.createRetrofit().create(RunStatisticsApi.class).getRunStatistics();

            call.enqueue(new RideStatisticsCallback(this));
        }

    }

    @Override
    public int getLayoutId() {
        return 2131427507;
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
        this.recyclerView = (RecyclerView)this.findView(2131231287);
        this.runDaysView = (TextView)this.findView(2131231321);
        this.totalMileageView = (TextView)this.findView(2131231473);
        this.bindDaysView = (TextView)this.findView(2131230841);
        this.allMileageView = (TextView)this.findView(2131231529);
        this.maxSpeedView = (TextView)this.findView(2131231510);
        this.allMinutesView = (TextView)this.findView(2131231530);
        this.avgSpeedView = (TextView)this.findView(2131231490);
    }

    @Override
    public void initPermissions() {

    }

    @Override
    public void initViews() {
        NavBarView navBarView = this.navBar;
        navBarView.leftContainer.setOnClickListener(this);
        navBarView.titleView.setText(2131755298);
        navBarView.rightContainer.setOnClickListener(this);
    }

    public final void bindStatistics(BaseResponse<UserRunStatistics> responseData) {
        String mileage;
        // A missing total shows "0.0". Otherwise the total is converted when miles are chosen and
        // rounded half up to one decimal.
        if (responseData.getData().getTotalMileage() == null) {
            mileage = "0.0";
        } else {
            Double originalMileage = responseData.getData().getTotalMileage() == null ? 0.0D : responseData.getData().getTotalMileage();
            Double mi = AppState.isKmUnit ? originalMileage : AppUtils.toMiles(originalMileage);
            mileage = BigDecimal.valueOf(mi.doubleValue()).setScale(1, BigDecimal.ROUND_HALF_UP) + "";
        }
        this.totalMileageView.setText(new StringBuilder(mileage).append(AppState.isKmUnit ? "km" : "mi").toString());
        // Both day counts use the same suffix string from resources.
        this.bindDaysView.setText(responseData.getData().getBindDays() + this.getString(2131755104));
        this.runDaysView.setText(responseData.getData().getRunDays() + this.getString(2131755104));

        List<UserDayRunPointResponseList> timelessList = responseData.getData().getUserDayRunPointResponseList();
        // The list is reversed in place, so the response's own list is turned around too. The
        // setter then stores that same list back.
        Collections.reverse(timelessList);
        responseData.getData().setUserDayRunPointResponseList(timelessList);

        // dayList is the list the adapter was built with, so it is refilled rather than replaced.
        dayList.clear();
        this.dayList.addAll(responseData.getData().getUserDayRunPointResponseList());
        this.dayRunPointAdapter.notifyDataSetChanged();

        if (this.dayList.size() > 0) {
            // The day five from the end is shown first, or the first day when there are fewer than
            // five. With 12 days that is index 7; with 3 days it is index 0. The scroll below goes
            // to the same index.
            UserDayRunPointResponseList day = this.dayList.get(Math.max(this.dayList.size() - 5, 0));
            showDay(day);
        }

        recyclerView.scrollToPosition(Math.max(this.dayList.size() - 5, 0));

    }

    public final void showDay(UserDayRunPointResponseList day) {
        // A day without rides may come without figures: it shows zeros.
        Double mi = AppState.isKmUnit ? ObjectUtil.defaultIfNull(day.getAllMileage(), 0.0) : AppUtils.toMiles(ObjectUtil.defaultIfNull(day.getAllMileage(), 0.0));
        // Mileage and speeds are converted to miles when chosen. Minutes are never converted.
        this.allMileageView.setText(new StringBuilder(BigDecimal.valueOf(mi).setScale(1, BigDecimal.ROUND_HALF_UP)+"").append(AppState.isKmUnit ? "km" : "mi").toString());

        mi = AppState.isKmUnit ? ObjectUtil.defaultIfNull(day.getMaxSpeed(), 0.0) : AppUtils.toMiles(ObjectUtil.defaultIfNull(day.getMaxSpeed(), 0.0));
        this.maxSpeedView.setText(new StringBuilder(BigDecimal.valueOf(mi).setScale(1, BigDecimal.ROUND_HALF_UP)+"").append(AppState.isKmUnit ? "km/h" : "mi/h").toString());
        this.allMinutesView.setText(BigDecimal.valueOf(ObjectUtil.defaultIfNull(day.getAllMinutes(), 0.0)).setScale(1, BigDecimal.ROUND_HALF_UP)+"" + "min");

        mi = AppState.isKmUnit ? ObjectUtil.defaultIfNull(day.getAvgSpeed(), 0.0) : AppUtils.toMiles(ObjectUtil.defaultIfNull(day.getAvgSpeed(), 0.0));
        this.avgSpeedView.setText(new StringBuilder(BigDecimal.valueOf(mi).setScale(1, BigDecimal.ROUND_HALF_UP)+"").append(AppState.isKmUnit ? "km/h" : "mi/h").toString());
    }

}
