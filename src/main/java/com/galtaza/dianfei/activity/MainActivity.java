/*
 * Home screen for the user's bound vehicle: it fetches the index data, from the server or from a
 * bundled Index.json asset in demo mode. bindIndexData then pushes that data into shared session
 * state, saved preferences, the header, the status icons, the lock button and the warning banner.
 * Loading runs at startup, on pull-to-refresh and on every restart, and the address line fills in
 * later when the reverse-geocode callback arrives. Lock taps write an AES-encrypted power-on or
 * power-off message over Bluetooth. pollDeviceLock re-reads the index every 3 s until the lock
 * reads 0 or its retries run out, using the handler and the retryCount that the command button
 * resets.
 */
package com.galtaza.dianfei.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.network.api.AppCommonApi;
import app.network.api.DeviceBindApi;
import app.ble.AesUtil;
import app.ble.PowerOffCallback;
import app.ble.PowerOnCallback;
import app.session.UserSession;
import app.callbacks.AppVersionCallback;
import app.callbacks.MainActivityListener;
import app.callbacks.MainRefreshCallback;
import app.ui2.ApiClient;
import app.http.ResponseCallback;
import app.global.AppState;
import common.util.AppUtils;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.galtaza.dianfei.Entity.Device;
import com.galtaza.dianfei.Entity.IndexEntity;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.bluetooth.cmd.PowerOffMsg;
import com.galtaza.dianfei.bluetooth.cmd.PowerOnMsg;
import com.galtaza.dianfei.req.BleOprBack;
import com.galtaza.dianfei.view.MainItemView;
import com.galtaza.dianfei.view.MarqueeTextView;
import com.galtaza.dianfei.view.VirtualView;
import com.galtaza.dianfei.view.WarmSimView;

import retrofit2.Call;

public class MainActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    public static final int DEFAULT_INDEX = 0;

    public static int flag;

    public SmartRefreshLayout refreshLayout;

    public View menuRideRecord;

    public View menuRideStatistics;

    public View menuFaultCheck;

    public View menuBatteryInfo;

    public FrameLayout menuContainer;

    public ImageView messageBadge; // 消息红点

    public DrawerLayout drawerLayout; // 左侧滑菜单合集

    public ImageView avatarImage; // 用户信息里的头像

    public TextView userNameText; // 用户信息里的用户名

    public LinearLayout menuUserInfo;

    public MainItemView menuCarManage;

    public MainItemView menuMessage;

    public MainItemView menuPolicy;

    public MainItemView menuSetting;

    public MainItemView menuAfterSale;

    public MainItemView menuAbout;

    public TextView versionText;

    public ImageView gpsIcon; // gps 图标

    public ImageView gsmIcon; // 4g 信号（gsm）图标

    public TextView electricityText;

    public TextView enduranceText;

    public ImageView deviceImage; // 头部车辆图片

    public ImageView commandButton; // 设备指令按钮

    public TextView commandText; // 设备指令文字说明

    public ImageView lockButton; // 车锁状态和开锁指令按钮

    public TextView lockText; // 车锁状态和开锁指令文字说明


    public ImageView locateButton;

    public MarqueeTextView addressText;

    public TextView gpsTimeText;

    public VirtualView virtualView;

    public WarmSimView warmSimView;


    // 地址信息
    public GeocodeSearch geocodeSearch;


    /**
     * Both stay 0 until bindIndexData sees a device, and the battery tile hands these last-bound
     * values to BatteryInfoActivity.
     */
    public int battery = 0; // 电量（%）
    public int endurance = 0; // 续航里程（KM）

    /**
     * Guards the bind-device redirect so the toast and the jump to ScanQrActivity happen at most
     * once per activity instance, although the index reloads on every refresh and restart.
     */
    public boolean warnShown = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void initViews() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);

        menuRideRecord = findView(R.id.action_ride_record);

        menuRideStatistics = findView(R.id.action_ride_statistics);

        menuFaultCheck = findView(R.id.action_fault_check);

        menuBatteryInfo = findView(R.id.action_battery_info);

        menuContainer = (FrameLayout) findView(R.id.action_side_menu);

        messageBadge = (ImageView) findView(R.id.iv_message_tag);

        drawerLayout = (DrawerLayout) findView(R.id.dl_main);

        avatarImage = (ImageView) findView(R.id.iv_user_icon);

        userNameText = (TextView) findView(R.id.tv_user_name);

        menuUserInfo = (LinearLayout) findView(R.id.layout_user_info);

        menuCarManage = (MainItemView) findView(R.id.item_menu_car_manage);

        menuMessage = (MainItemView) findView(R.id.item_menu_message);

        menuPolicy = (MainItemView) findView(R.id.item_menu_policy);

        menuSetting = (MainItemView) findView(R.id.item_menu_setting);

        menuAfterSale = (MainItemView) findView(R.id.item_menu_after_sale);

        menuAbout = (MainItemView) findView(R.id.item_menu_about);

        versionText = (TextView) findView(R.id.tv_version);

        gpsIcon = (ImageView) findView(R.id.img_gps);

        gsmIcon = (ImageView) findView(R.id.img_gsm);

        electricityText = (TextView) findView(R.id.tv_electricity);

        enduranceText = (TextView) findView(R.id.tv_endurance);

        // Both numeric readouts use the Impact font bundled in assets, and
        // Typeface.createFromAsset throws if that file cannot be loaded.
        electricityText.setTypeface(Typeface.createFromAsset(getAssets(), "Impact.ttf"));

        enduranceText.setTypeface(Typeface.createFromAsset(getAssets(), "Impact.ttf"));

        deviceImage = (ImageView) findView(R.id.img_device);

        commandButton = (ImageView) findView(R.id.img_button_check);

        commandText = (TextView) findView(R.id.tv_status);

        lockButton = (ImageView) findView(R.id.img_button_lock);

        lockText = (TextView) findView(R.id.tv_lock);

        locateButton = (ImageView) findView(R.id.locationBtn);

        addressText = (MarqueeTextView) findView(R.id.current_location);

        gpsTimeText = (TextView) findView(R.id.gps_time);

        virtualView = (VirtualView) findView(R.id.virtual_parent);

        warmSimView = (WarmSimView) findView(R.id.warm_tips_view);



    }

    @Override
    public void initPermissions() {
        // Despite the method name, this only wires clicks: the activity is the listener for every
        // tile, header button and drawer row, and for the views inside the demo and warning
        // overlays.
        menuRideRecord.setOnClickListener(this);
        menuRideStatistics.setOnClickListener(this);
        menuFaultCheck.setOnClickListener(this);
        menuBatteryInfo.setOnClickListener(this);
        menuContainer.setOnClickListener(this);
        commandButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        menuUserInfo.setOnClickListener(this);
        menuCarManage.setOnClickListener(this);
        menuMessage.setOnClickListener(this);
        menuPolicy.setOnClickListener(this);
        menuSetting.setOnClickListener(this);
        menuAfterSale.setOnClickListener(this);
        menuAbout.setOnClickListener(this);
        virtualView.loginView.setOnClickListener(this);
        warmSimView.closeView.setOnClickListener(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData(Context context) {
        // 这里检查权限
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        callback = new MainActivityListener(this);


        // Only ACCESS_COARSE_LOCATION is checked. If it is granted the whole set counts as
        // granted; otherwise all four are requested with request code 1 and
        // UserSession.permissionGranted is not set here. Below Android 6 permissions are granted
        // at install time, so the flag is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 判断 Android 版本，6 以上需要动态申请权限
            boolean allGranted = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                allGranted = (ContextCompat.checkSelfPermission(this, perms[0]) == PackageManager.PERMISSION_GRANTED);  // 判断其中一个即可
            }
            if (allGranted) {
                UserSession.permissionGranted = true;
            } else {
                ActivityCompat.requestPermissions(this, perms, 1);
            }
        } else {
            UserSession.permissionGranted = true;
        }


        refreshLayout.setRefreshHeader(new ClassicsHeader(this)); // 下拉刷新
        // Each pull reloads from the server even in demo mode, and finishRefresh(1000) closes the
        // header after 1 s without waiting for the request to finish.
        refreshLayout.setOnRefreshListener(
                refreshLayout -> {
                    loadIndex();
                    refreshLayout.finishRefresh(1000);
                }
        );

        // If the geocoder cannot be created, the exception is only printed and setup continues
        // with geocodeSearch still null.
        try {
            // 获取地址
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each drawer row gets its icon and label here; the row views themselves are bound in
        // initViews.
        menuCarManage.setItem(R.drawable.menu_car_manage, R.string.car_manage);
        menuPolicy.setItem(R.drawable.menu_policy, R.string.about_policy);
        menuAbout.setItem(R.drawable.menu_about, R.string.about);
        menuAfterSale.setItem(R.drawable.menu_after_sale, R.string.after_sale_text);
        menuMessage.setItem(R.drawable.menu_message, R.string.message_center);
        menuSetting.setItem(R.drawable.menu_setting, R.string.setting);

        try {
            String verName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // Shows the installed versionName with a "V " prefix; if the lookup fails, the text
            // keeps its layout default.
            versionText.setText("V " + verName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 检查版本更新
        ApiClient.createRetrofit().create(AppCommonApi.class).getAppVersion().enqueue(new AppVersionCallback(this));

        // 演示模式下显示虚拟视图
        if (AppState.isDebugMode) {
            // The demo overlay is visible only in demo mode and hidden otherwise.
            virtualView.setVisibility(View.VISIBLE);
        } else {
            virtualView.setVisibility(View.GONE);
        }

        // 加载首页数据
        if (AppState.isDebugMode) {
            // Demo mode binds the bundled sample instead of calling the server.
            loadLocalIndex();
        } else {
            loadIndex();
        }
    }

    @Override
    public int getStatusBarColor() {
        return R.color.airDream;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Redraws the profile from the current AppState.currentUser first, then reloads the index,
        // whose bind redraws the profile again with fresh data.
        refreshUserInfo();
        // 加载首页数据
        if (AppState.isDebugMode) {
            loadLocalIndex();
        } else {
            loadIndex();
        }
    }

    /**
     * 刷新个人信息
     */
    public void refreshUserInfo() {
        // Nothing is drawn in demo mode. Outside it, AppState.currentUser must already be set
        // (bindIndexData assigns it). The avatar loads only for a non-empty URL and is
        // center-cropped, then clipped to a circle, while the name is set whatever its value.
        if (!AppState.isDebugMode) {
            if (!TextUtils.isEmpty(AppState.currentUser.getUserPic())) {
                Glide.with(this).load(AppState.currentUser.getUserPic())
                        .apply(RequestOptions.centerCropTransform())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(avatarImage);
            }
            userNameText.setText(AppState.currentUser.getUserName());
        }
    }

    @Override
    public void onViewClicked(View view) {
        // 演示模式下前往登录
        if (view.getId() == R.id.drive_scan) {
            // NEW_TASK plus CLEAR_TASK empties the task, so the login screen replaces this
            // activity instead of stacking on top of it.
            startActivity(new Intent(MainActivity.this, CodeLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else if (view.getId() == R.id.triangle_close) { // 关闭提示
            warmSimView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.img_button_lock) {
            // checkDeviceBound shows a toast only in demo mode; any other failure ignores the tap
            // silently.
            if (!checkDeviceBound()) {
                return;
            }
            // The message is chosen from the lock value of the last bound index, whose device is
            // non-null once checkDeviceBound has passed. Lock 1 sends the power-on message and any
            // other value sends power-off. Each message is generated, AES-encrypted with the
            // session device's key and written to the service and characteristic UUIDs below. A
            // missing session device or an empty key drops the tap without feedback.
            if (UserSession.isConnected) {
                if (indexEntity.getDevice().getLock() == 1) {
                    // 通过蓝牙发送上电指令
                    UserSession manager = UserSession.SessionManager.instance;
                    Device device = manager.device;
                    if (device != null) {
                        String aesKey = device.getAesKey();
                        if (!TextUtils.isEmpty(aesKey)) {
                            byte[] data = AesUtil.encrypt(new PowerOnMsg().generate(), aesKey);
                            BleManager.getInstance().write(UserSession.bleDevice, "0000FD50-0000-1000-8000-00805F9B34FB",
                                    "00000001-0000-1001-8001-00805F9B07D0", data, new PowerOnCallback(manager));
                        }
                    }
                } else {
                    // 通过蓝牙发送断电指令
                    UserSession manager = UserSession.SessionManager.instance;
                    Device device = manager.device;
                    if (device != null) {
                        String aesKey = device.getAesKey();
                        if (!TextUtils.isEmpty(aesKey)) {
                            byte[] data = AesUtil.encrypt(new PowerOffMsg().generate(), aesKey);
                            BleManager.getInstance().write(UserSession.bleDevice, "0000FD50-0000-1000-8000-00805F9B34FB",
                                    "00000001-0000-1001-8001-00805F9B07D0", data, new PowerOffCallback(manager));
                        }
                    }
                }
            } else {
                showToast(getString(R.string.ble_unconnect));
            }
        } else if (view.getId() == R.id.img_button_check) {
            // Only a bound device with a non-empty saved device number sends the request.
            // retryCount is zeroed first so any polling after this request gets its full set of
            // attempts, and the progress dialog stays up until a callback dismisses it.
            if (checkDeviceBound()) {
                String deviceNo = AppUtils.getDeviceNo();
                if (!TextUtils.isEmpty(deviceNo)) {
                    showDialog();
                    retryCount = 0;
                    ApiClient.createRetrofit().create(DeviceBindApi.class)
                            .clickDevice(deviceNo)
                            .enqueue(new MainRefreshCallback(this));
                }
            }
        } else if (view.getId() == R.id.action_side_menu) {
            // In demo mode the menu button leads to login instead of opening the drawer.
            if (AppState.isDebugMode) {
                startActivity(new Intent(MainActivity.this, CodeLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else {
                drawerLayout.openDrawer(GravityCompat.START, true);
            }
        } else if (view.getId() == R.id.action_ride_record) { // 骑行记录
            navigateTo(RideRecordActivity.class, null);
        } else if (view.getId() == R.id.action_ride_statistics) {
            navigateTo(RideStatisticsActivity.class, null);
        } else if (view.getId() == R.id.action_fault_check) { // 车辆检测
            navigateTo(FaultCheckActivity.class, null);
        } else if (view.getId() == R.id.action_battery_info) { // 电池信息
            // Passes the last bound battery percent and endurance in kilometres; both are 0 if no
            // device data has been bound yet.
            Bundle bundle = new Bundle();
            bundle.putInt("battery", battery);
            bundle.putInt("endurance", endurance);
            navigateTo(BatteryInfoActivity.class, bundle);
        } else if (view.getId() == R.id.item_menu_car_manage) { // 车辆管理

            // 关闭侧滑
            drawerLayout.closeDrawer(GravityCompat.START, false);
            // Each drawer entry closes the drawer instantly (animate false) before navigating, so
            // the drawer is already shut when this screen comes back.
            navigateTo(CarManageActivity.class, null);

        } else if (view.getId() == R.id.locationBtn) { // 本车位置

            Bundle bundle = new Bundle();
            // indexEntity is passed as a Serializable and is null if no index has been bound yet.
            bundle.putSerializable("indexEntity", indexEntity);
            navigateTo(LocateActivity.class, bundle);

        } else if (view.getId() == R.id.item_menu_message) { // 消息中心


            // 关闭侧滑
            drawerLayout.closeDrawer(GravityCompat.START, false);
            navigateTo(MessageActivity.class, null);
        } else if (view.getId() == R.id.item_menu_policy) { // 服务协议

            // 关闭侧滑
            drawerLayout.closeDrawer(GravityCompat.START, false);
            navigateTo(PolicyActivity.class, null);
        } else if (view.getId() == R.id.item_menu_setting) { // 系统设置

            // 关闭侧滑
            drawerLayout.closeDrawer(GravityCompat.START, false);
            navigateTo(SettingActivity.class, null);
        } else if (view.getId() == R.id.item_menu_after_sale) { // 售后与维修

            // 关闭侧滑
            drawerLayout.closeDrawer(GravityCompat.START, false);
            navigateTo(AfterSaleActivity.class, null);
        } else if (view.getId() == R.id.item_menu_about) { // 关于我们

            // 关闭侧滑
            drawerLayout.closeDrawer(GravityCompat.START, false);
            navigateTo(AboutActivity.class, null);
        } else if (view.getId() == R.id.layout_user_info) { // 用户信息

            // 关闭侧滑菜单
            drawerLayout.closeDrawer(GravityCompat.START, false);

            navigateTo(UpdateUserInfoActivity.class, null);
        }
    }


    /**
     * 上报蓝牙锁车开锁操作
     *
     * @param flag 锁车开锁标记
     */
    public void sendLockCommand(int flag) {

        // Builds the report from the device number of the last bound index, the current epoch
        // milliseconds and the given flag, so indexEntity and its device must be non-null. A
        // success reply is ignored, and a failure only logs and closes any progress dialog.
        BleOprBack bleOprBack = new BleOprBack();
        bleOprBack.setDeviceNo(indexEntity.getDevice().getDeviceNo());
        bleOprBack.setTime(System.currentTimeMillis());
        bleOprBack.setLock(flag);

        ApiClient.createRetrofit().create(AppCommonApi.class).reportBleOperation(bleOprBack).enqueue(new ResponseCallback<String>() {
            @Override
            public void onSuccess(BaseResponse<String> result) {
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                t.printStackTrace();
                dismissDialog();
            }
        });
    }

    public boolean checkDeviceBound() {
        // Demo mode always answers false, with a toast. Otherwise the result is true only when the
        // index data, its device, the device number and the AES key are all non-null. An empty key
        // still passes here; the lock branch skips an empty key separately.
        if (AppState.isDebugMode) {
            showToast(getString(R.string.demo_mode));
            return false;
        }
        if (indexEntity == null || indexEntity.getDevice() == null || indexEntity.getDevice().getDeviceNo() == null || indexEntity.getDevice().getAesKey() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Last bound index body, null until the first bind and read by the click handlers,
     * sendLockCommand and checkDeviceBound.
     */
    public IndexEntity indexEntity; // 保存首页数据

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resCode) {
        // resCode is not checked. The label changes only when a non-empty formatted address comes
        // back; otherwise the previous address stays.
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && !TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getFormatAddress())) {
            String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            addressText.setText(addressName);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resCode) {

    }

    /**
     * 绑定首页返回数据
     *
     * @param baseResponse 返回数据
     */
    public final void bindIndexData(BaseResponse<IndexEntity> baseResponse) {
        // baseResponse.getData() and its user must be non-null. loadIndex checks the data before
        // calling this, and loadLocalIndex catches anything this bind throws.
        indexEntity = baseResponse.getData();

        AppUtils.saveParam("userId", baseResponse.getData().getUser().getUserId());
        AppUtils.saveParam("account", baseResponse.getData().getUser().getAccount());
        AppUtils.saveParam("isWarnPush", baseResponse.getData().getUser().getIsWarnPush());
        AppUtils.saveParam("historyLocusSwitch", baseResponse.getData().getUser().getHistoryLocusSwitch());

        // 刷新公里/英里标识
        AppState.isKmUnit = baseResponse.getData().getKmMiStatus() == 0;
        // kmMiStatus 0 means kilometres and any other value miles; the flag is set before the
        // endurance text below is formatted. currentUser is replaced before refreshUserInfo reads
        // it.
        AppState.currentUser = baseResponse.getData().getUser();

        // 刷新用户信息
        refreshUserInfo();

        // 设置 JPush 别名
        if (!AppState.isDebugMode && !AppState.pushAliasSet) {
            // pushAliasSet lives in AppState, so the alias is registered once per process rather
            // than on every reload. The user id serves both as the JPush sequence number (as an
            // int) and as the alias string.
            AppState.pushAliasSet = true;
            JPushInterface.setAlias(this, AppState.currentUser.getUserId().intValue(), AppState.currentUser.getUserId().toString());
        }
        // 处理红点（消息未读）
        if (baseResponse.getData().getRedNum() > 0) {
            // A positive unread count shows the red dot; zero or below shows the empty background.
            messageBadge.setBackgroundResource(R.drawable.bg_round);
        } else {
            messageBadge.setBackgroundResource(R.drawable.bg_round_empty);
        }

        // 处理是否跳转扫码页
        if (baseResponse.getData().getUserBindDevice() == null) {
            // With no bound device, the toast and the scanner open once, and the string "1" marks
            // the request as coming from the home page.
            if (!warnShown) {
                warnShown = true;
                showToast(getString(R.string.bind_device_note));
                Bundle bundle = new Bundle();
                bundle.putString("isFromHomePage", "1");
                navigateTo(ScanQrActivity.class, bundle);
            }
        } else {
            if (AppState.isDebugMode) {
                // Demo mode uses the bundled vehicle picture instead of the image URL from the
                // server.
                deviceImage.setImageResource(R.drawable.main_drive);
            } else {
                String fileUrl = baseResponse.getData().getUserBindDevice().getFileUrl();
                Glide.with(this).load(fileUrl).into(deviceImage);
            }
        }


        // 处理设备信息
        if (baseResponse.getData().getDevice() != null) {
            // 绑定设备和页面
            UserSession manager = UserSession.SessionManager.instance;
            // Publishes this activity and the device into the shared session; the lock handler
            // later reads manager.device for the AES key.
            Device device = indexEntity.getDevice();
            manager.activity = this;
            manager.device = device;

            // 存设备号
            AppUtils.saveParam("deviceNo", baseResponse.getData().getUserBindDevice().getDeviceNo());

            // 处理 信号图标 4g / gsm
            switch (baseResponse.getData().getDevice().getGsm()) {
                // Levels 0 to 3 get their own icon; any other value, such as 5 or -1, falls
                // through to icon_gsm_4.
                case 0:
                    gsmIcon.setBackgroundResource(R.drawable.icon_gsm_0);
                    break;
                case 1:
                    gsmIcon.setBackgroundResource(R.drawable.icon_gsm_1);
                    break;
                case 2:
                    gsmIcon.setBackgroundResource(R.drawable.icon_gsm_2);
                    break;
                case 3:
                    gsmIcon.setBackgroundResource(R.drawable.icon_gsm_3);
                    break;
                default:
                    gsmIcon.setBackgroundResource(R.drawable.icon_gsm_4);
                    break;
            }
            // 处理 gps 图标
            if (baseResponse.getData().getDevice().getGps() <= 0) {
                // The thresholds are cumulative: 0 or below shows icon_gps_0, then 1, 2 and 3 map
                // to their own icons, and 4 or more all show icon_gps_4, so a reading of 7 looks
                // the same as 4.
                gpsIcon.setBackgroundResource(R.drawable.icon_gps_0);
            } else if (baseResponse.getData().getDevice().getGps() <= 1) {
                gpsIcon.setBackgroundResource(R.drawable.icon_gps_1);
            } else if (baseResponse.getData().getDevice().getGps() <= 2) {
                gpsIcon.setBackgroundResource(R.drawable.icon_gps_2);
            } else if (baseResponse.getData().getDevice().getGps() <= 3) {
                gpsIcon.setBackgroundResource(R.drawable.icon_gps_3);
            } else if (baseResponse.getData().getDevice().getGps() <= 4) {
                gpsIcon.setBackgroundResource(R.drawable.icon_gps_4);
            } else {
                gpsIcon.setBackgroundResource(R.drawable.icon_gps_4);
            }

            // 处理电量和续航里程
            battery = baseResponse.getData().getDevice().getNowElec();
            endurance = baseResponse.getData().getDevice().getEndurance(); // 单位：千米
            // Battery shows as a bare percent, so 80 becomes "80%". Endurance is kept in
            // kilometres; the miles text converts it with AppUtils.toMiles and drops the fraction
            // with intValue.
            electricityText.setText(battery + "%");
            // 根据公里、英里使用不同的单位。
            enduranceText.setText((AppState.isKmUnit ? endurance + "KM" : AppUtils.toMiles(endurance).intValue() + "MI"));

            double latitude = indexEntity.getDevice().getLatitude();
            double longitude = indexEntity.getDevice().getLongitude();
            AppUtils.saveLatLng(new LatLng(latitude, longitude));

            // 逆地理编码查找地址
            LatLonPoint point = new LatLonPoint(latitude, longitude);
            // Searches a 200 m radius around the point, with GeocodeSearch.GPS declaring the
            // coordinate type of the input. The answer arrives asynchronously in
            // onRegeocodeSearched, which fills addressText.
            RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.GPS);
            geocodeSearch.getFromLocationAsyn(query);

            // 更新时间
            if (baseResponse.getData().getDevice().getLastGpsTime() != null) {
                // With no GPS time, the previous timestamp text is kept.
                gpsTimeText.setText(baseResponse.getData().getDevice().getLastGpsTimeString());
            }

            //  车锁
            if (baseResponse.getData().getDevice().getLock() == 1) {
                // Lock 1 shows the open switch with the unlock label, and every other value shows
                // the auto-lock image with the lock label. This is the same 1-versus-other split
                // the lock button uses when tapped.
                lockButton.setImageResource(R.drawable.lock_switch_open);
                lockText.setText(R.string.device_unlock);
            } else {
                lockButton.setImageResource(R.drawable.lock_auto);
                lockText.setText(R.string.device_lock);
            }

            // The command button is reset to its default image and label on every bind.
            commandButton.setImageResource(R.drawable.ic_device_cmd);
            commandText.setText(R.string.device_cmd);


            // 显示告警提示
            String title = baseResponse.getData().getDevice().getTitle();
            String statusDesc = baseResponse.getData().getDevice().getStatusDesc();
            // The banner is shown only for status 1 or 3 with both texts present; any other status
            // leaves the banner as it was rather than hiding it.
            if (title != null && statusDesc != null) {
                if (baseResponse.getData().getDevice().getStatus() == 1) {
                    warmSimView.showNotice(title, statusDesc, R.drawable.notice_warm);
                } else if (baseResponse.getData().getDevice().getStatus() == 3) {
                    warmSimView.showNotice(title, statusDesc, R.drawable.notice_warm);
                }
            }

        }
    }


    /**
     * 加载首页数据
     */
    public final void loadIndex() {
        // Success with data binds it; a server-side failure or null data shows the server message
        // as a toast; a transport failure logs and closes any progress dialog.
        ApiClient.createRetrofit().create(AppCommonApi.class).getUserIndex().enqueue(new ResponseCallback<IndexEntity>() {
            @Override
            public void onSuccess(BaseResponse<IndexEntity> result) {
                if (result.isSuccess() && result.getData() != null) {
                    bindIndexData(result);
                } else {
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<IndexEntity>> call, Throwable t) {
                t.printStackTrace();
                dismissDialog();
            }
        });
    }

    /**
     * handler is assigned by MainRefreshCallback; retryCount is reset before each polling run.
     */
    public volatile int retryCount = 0;
    /**
     * Used to delay the next poll, so it must be non-null before pollDeviceLock gets a lock value
     * other than 0.
     */
    public Handler handler;
    /**
     * Holds the pending retry so it can be removed before a new one is posted, keeping at most one
     * poll queued.
     */
    public Runnable retryRunnable;

    // 车锁轮询 每次轮询需要延迟 3s
    public final void pollDeviceLock() {
        // Each pass re-requests the full index, and the result's device must be non-null. Lock 0
        // ends polling with a success toast and a full bind; otherwise polling repeats after 3 s.
        // Traced from retryCount 0: passes 1 to 4 raise it to 1, 2, 3 and 4, and pass 5 sees 4 > 3
        // and gives up. That makes at most five requests with about 12 s of waiting between them.
        ApiClient.createRetrofit().create(AppCommonApi.class).getUserIndex().enqueue(new ResponseCallback<IndexEntity>() {
            @Override
            public void onSuccess(BaseResponse<IndexEntity> result) {
                if (result.isSuccess() && result.getData() != null) {
                    // 判断锁车的状态（=0是已锁车）
                    if (result.getData().getDevice().getLock() == 0) {
                        dismissDialog();
                        showToast(getString(R.string.lock_opened_success));
                        bindIndexData(result);
                    } else {
                        // 轮询超过四次，告知锁车请求失败
                        if (retryCount > 3) {
                            dismissDialog();
                            showToast(getString(R.string.lock_opened));
                        } else {
                            // 不足四次继续轮询
                            retryCount++;
                            handler.removeCallbacks(retryRunnable);
                            retryRunnable = null;
                            retryRunnable = () -> pollDeviceLock();
                            handler.postDelayed(retryRunnable, 3000L); // 延迟 3s 后继续轮询。
                        }
                    }
                } else {
                    // A rejected response stops polling at once, without a retry.
                    dismissDialog();
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<IndexEntity>> call, Throwable t) {
                // A transport failure also ends polling without a retry.
                dismissDialog();
                t.printStackTrace();
                dismissDialog();
            }
        });
    }


    /**
     * 加载本地数据
     */
    public void loadLocalIndex() {
        try {
            // Reads the bundled Index.json, whose dates must follow the yyyy-MM-dd HH:mm:ss
            // pattern set below.
            String string = AppUtils.readAssetText("Index.json", this);
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // The anonymous TypeToken subclass keeps the generic type BaseResponse<IndexEntity> at
            // runtime, which a plain class literal would lose to erasure. No isSuccess or null
            // check is made before binding.
            BaseResponse<IndexEntity> indexEntityBaseResponse = gson.fromJson(string, new TypeToken<BaseResponse<IndexEntity>>() {
            }.getType());

            bindIndexData(indexEntityBaseResponse);
        } catch (Exception e) {
            // Any failure in reading, parsing or binding is only logged, and the screen keeps
            // whatever it showed before.
            e.printStackTrace();
        }
    }
}
