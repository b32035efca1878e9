/*
 * Shows battery details for the current device: daily score, temperature, daily consumption,
 * charge count, battery number and fault self-check level, plus charge level and range taken from
 * the launching intent. In debug mode, initData parses the bundled "ElecStatic.json" with Gson
 * instead of calling the network; otherwise loadBatteryInfo fetches the data by device number
 * through BatteryInfoApi. Either way showBatteryInfo fills the views. The nav bar's right button
 * spins, shows a progress dialog and fetches again.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import app.callbacks.BatteryInfoTypeToken;
import app.global.AppState;
import app.http.ResponseCallback;
import app.network.api.BatteryInfoApi;
import app.ui2.ApiClient;
import common.util.AppUtils;
import app.util.text.TextHelper;

import com.google.gson.GsonBuilder;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.BatteryInfoEntity;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.view.BatteryView;
import com.galtaza.dianfei.view.FaultCheckCircleView;

//电池详情
public class BatteryInfoActivity extends BaseActivity{

    public TextView batteryLevelText;   //电池电量
    public TextView enduranceText;     //余电续航
    public TextView batteryNoText;    //电池编号
    public BatteryView batteryView;   //电量显示
    public TextView dayElecText;       //日常消耗度电
    public TextView chargeCountText;  //累计充电次数
    public TextView temperatureText; //最高温度
    public TextView scoreText;    //日常评分
    public FaultCheckCircleView faultCheckView; //故障自检
    public TextView ecuElecText;  //故障自检

    @Override
    public int getLayoutId() {
        return R.layout.activity_battery_info;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }

    @Override
    public void initViews() {
        batteryLevelText = (TextView) findView(R.id.tv_battery_level);
        enduranceText = (TextView) findView(R.id.tv_mileage);
        batteryNoText = (TextView) findView(R.id.tv_battery_no);
        batteryView = (BatteryView) findView(R.id.battery_view);
        dayElecText = (TextView) findView(R.id.tv_day_elec);
        chargeCountText = (TextView) findView(R.id.tv_charge_count);
        temperatureText = (TextView) findView(R.id.tv_temperature);
        scoreText = (TextView) findView(R.id.tv_day_score);
        faultCheckView = (FaultCheckCircleView) findView(R.id.fault_check_circle);
        ecuElecText = (TextView) findView(R.id.tv_ecu_elec);

        // Level and range use the Impact asset font; the four stats use Helvetica Bold in italic
        // style, and the ECU value uses the same font without italic.
        batteryLevelText.setTypeface(Typeface.createFromAsset(getAssets(), "Impact.ttf"));
        enduranceText.setTypeface(Typeface.createFromAsset(getAssets(), "Impact.ttf"));
        dayElecText.setTypeface(Typeface.createFromAsset(getAssets(), "Helvetica Bold.ttf"), Typeface.ITALIC);
        chargeCountText.setTypeface(Typeface.createFromAsset(getAssets(), "Helvetica Bold.ttf"), Typeface.ITALIC);
        temperatureText.setTypeface(Typeface.createFromAsset(getAssets(), "Helvetica Bold.ttf"), Typeface.ITALIC);
        scoreText.setTypeface(Typeface.createFromAsset(getAssets(), "Helvetica Bold.ttf"), Typeface.ITALIC);
        ecuElecText.setTypeface(Typeface.createFromAsset(getAssets(), "Helvetica Bold.ttf"));
    }

    @Override
    public void initData(Context savedInstanceState) {
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(R.string.battery_info);
        navBar.rightContainer.setOnClickListener(this);
        // The right container is made visible because it serves as the refresh button handled in
        // onViewClicked.
        navBar.rightContainer.setVisibility(View.VISIBLE);
        boolean debugMode = AppState.isDebugMode;
        if (debugMode) {
            // uses the bundled sample data instead of the network
            try {
                // The sample text is parsed with a Gson whose date format is yyyy-MM-dd HH:mm:ss,
                // using the type from BatteryInfoTypeToken. Unlike the network path, no isSuccess
                // check runs before display. Any failure is only printed and the screen keeps its
                // layout defaults.
                String jsonString = AppUtils.readAssetText("ElecStatic.json", BatteryInfoActivity.this);
                GsonBuilder gson = new GsonBuilder();
                gson.setDateFormat("yyyy-MM-dd HH:mm:ss");
                BaseResponse<BatteryInfoEntity> response = (BaseResponse<BatteryInfoEntity>) gson.create().fromJson(jsonString,
                        new BatteryInfoTypeToken(this).getType());
                showBatteryInfo(response);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else
            loadBatteryInfo();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initPermissions() {

    }

    @Override
    public void onViewClicked(View v) {
        // Matches the refresh button id; the linear interpolator keeps the rotation at constant
        // speed, and the dialog opened here is closed in either network callback.
        if(v.getId() == R.id.rightContainer){
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_refresh);
            LinearInterpolator interpolator = new LinearInterpolator();
            loadAnimation.setInterpolator(interpolator);
            navBar.rightContainer.startAnimation(loadAnimation);
            showDialog();
            loadBatteryInfo();
        }
    }

    //显示信息
    public final void showBatteryInfo(BaseResponse<BatteryInfoEntity> response) {
        // A null data object leaves every field as it was.
        if (response.getData() != null) {
            scoreText.setText(response.getData().getScore() + "  ");              //日评分
            temperatureText.setText(response.getData().getBmsTemperature() + "°C"); //温度
            dayElecText.setText(response.getData().getDayElec() + "%");              // 日常消耗度电
            chargeCountText.setText("" + response.getData().getBmsChargeNum());        //累计充电次数
            String batteryNo = getResources().getString(R.string.battery_no);
            batteryNoText.setText(TextHelper.buildStringBuilderPair(batteryNo, " ").append(response.getData().getBatteryNo()).toString());//电池编号
            // Level and range come from the launching intent, defaulting to 0, not from the
            // response. For example, a battery extra of 80 shows "80%" and sets the battery view's
            // progress to 20, since the view receives 100 minus the level.
            int batteryLevel = getIntent().getIntExtra("battery", 0);
            batteryView.setProgress(100 - batteryLevel);                  //电池百分比
            // ecuElec drives both the percentage text and the fault-check circle; for example, 95
            // shows "95%" and sets progress 95.
            int faultLevel = response.getData().getEcuElec();
            ecuElecText.setText(faultLevel + "%");
            faultCheckView.setProgress(faultLevel);
            int endurance = getIntent().getIntExtra("endurance", 0);       //电池续航
            // When AppState.isKmUnit is true the range is shown in KM; otherwise
            // AppUtils.toMiles converts it and it is shown in MI.
            enduranceText.setText((AppState.isKmUnit ? (endurance + "KM") : (AppUtils.toMiles(Integer.valueOf(endurance)).intValue() + "MI")));
            batteryLevelText.setText(batteryLevel + "%");
        }
    }

    public final void loadBatteryInfo() {
        // The device number from AppUtils.getDeviceNo selects the battery; the call is
        // asynchronous and its result arrives on the callbacks below.
        ApiClient.createRetrofit().create(BatteryInfoApi.class)
                .fetchBatteryInfo(AppUtils.getDeviceNo())
                .enqueue(new ResponseCallback<BatteryInfoEntity>() {
                    // A transport failure closes the dialog and shows the default toast; the
                    // fields keep their previous values.
                    @Override
                    public void onFailure(retrofit2.Call<BaseResponse<BatteryInfoEntity>> call, Throwable t) {
                        BatteryInfoActivity.this.dismissDialog();
                        BatteryInfoActivity.this.showDefaultToast();
                    }

                    // A reply whose isSuccess is false only closes the dialog, so the old values
                    // stay on screen.
                    @Override
                    public void onSuccess(BaseResponse<BatteryInfoEntity> response) {
                        BatteryInfoActivity.this.dismissDialog();
                        if (response.isSuccess()) {
                            BatteryInfoActivity.this.showBatteryInfo(response);
                        }
                    }
                });
    }
}
