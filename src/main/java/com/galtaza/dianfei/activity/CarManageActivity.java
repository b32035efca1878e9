/*
 * Shows the user's bound devices in a ListView and acts on them. The devices list is handed to
 * CarManageAdapter once and refilled in place by loadDevices, which runs when the screen is set up
 * and again on every restart. A row button reaches onViewClicked, which maps selectedIndex to
 * selectedDevice. Unbinding and choosing the device in use go through a confirm dialog whose
 * listener gets this activity. Replacing a device and adding one open other screens.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import app.callbacks.CarDeleteListener;
import app.callbacks.CarManageDialogBinder;
import app.callbacks.CarManageUseDeviceListener;
import app.callbacks.CarManageUseDeviceDialogBinder;
import app.dialog.DialogBuilder;
import app.http.ResponseCallback;
import app.network.api.DeviceBindApi;
import app.repair.view.CarManageAdapter;
import app.ui2.ApiClient;
import common.util.AppUtils;

import com.galtaza.dianfei.Entity.UserBindDevice;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.base.BaseResponse;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 车辆管理: the bound bikes. Each row can unbind, become the bike in use or be replaced; the last
 * row also adds a bike through the scanner.
 */
public class CarManageActivity extends BaseActivity {
    public static int flag;
    public ListView listView;
    public CarManageAdapter adapter;
    /**
     * The same instance the adapter holds; it is cleared and refilled, never reassigned, so the
     * adapter keeps drawing from it.
     */
    public List<UserBindDevice> devices = new ArrayList<>();
    /**
     * The row whose button was tapped; CarManageAdapter sets selectedIndex before onViewClicked.
     */
    public UserBindDevice selectedDevice;
    public int selectedIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_manage;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {
        listView = (ListView) findView(R.id.lv_car_manage);
    }

    @Override
    public void initPermissions() {

    }

    @Override
    public void initData(Context context) {
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(R.string.car_manage);
        navBar.rightContainer.setOnClickListener(this);
        // Created before the first load so the load's callback always has an adapter to notify.
        adapter = new CarManageAdapter(this, devices);
        listView.setAdapter(adapter);
        loadDevices();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A bike added by the scanner or replaced in ReplaceDeviceActivity shows on return.
        loadDevices();
    }

    public void loadDevices() {
        // The loading dialog is dismissed on success and on failure alike.
        showDialog();
        ApiClient.createRetrofit().create(DeviceBindApi.class).getBindList().enqueue(new ResponseCallback<List<UserBindDevice>>() {
            @Override
            public void onSuccess(BaseResponse<List<UserBindDevice>> response) {
                dismissDialog();
                if (response.isSuccess()) {
                    // Clearing first keeps rows from doubling when the screen restarts and loads
                    // the same devices again.
                    devices.clear();
                    devices.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // A refusal keeps the rows as they were and shows the server's message.
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<UserBindDevice>>> call, Throwable t) {
                dismissDialog();
                // A transport or conversion failure also leaves the rows untouched and shows the
                // generic toast.
                showDefaultToast();
            }
        });
    }

    @Override
    public void onViewClicked(View view) {
        // Read on every click, including add_car, so the dialog listeners and the replace screen
        // see the row tapped last.
        selectedDevice = devices.get(selectedIndex);
        int id = view.getId();
        if (id == R.id.unbind) {
            showConfirmDialog(new CarDeleteListener(this), CarManageDialogBinder.INSTANCE);
        } else if (id == R.id.tv_check) {
            showConfirmDialog(new CarManageUseDeviceListener(this), CarManageUseDeviceDialogBinder.INSTANCE);
        } else if (id == R.id.tv_replace) {
            Bundle bundle = new Bundle();
            // The whole UserBindDevice travels as a Serializable extra under "useBindDevice".
            bundle.putSerializable("useBindDevice", selectedDevice);
            navigateTo(ReplaceDeviceActivity.class, bundle);
        } else if (id == R.id.add_car) {
            navigateTo(ScanQrActivity.class, null);
        }
    }

    /**
     * The two-button confirm dialog; its listener sends the request and the callback closes it.
     */
    public final void showConfirmDialog(DialogBuilder.CocoaDialogClickListener listener, DialogBuilder.DialogViewBinder binder) {
        DialogBuilder builder = new DialogBuilder(this);
        builder.layoutId = R.layout.cocoa_dialog_message;
        // 280 dp converted to pixels, e.g. 560 px at density 2.
        builder.width = AppUtils.dpToPx(this, 280.0F);
        builder.height = AppUtils.dpToPx(this, -2.0F);
        builder.gravity = Gravity.CENTER;
        builder.clickListener = listener;
        // Only these two ids are forwarded to the listener; the list is cleared first so no id set
        // earlier by the builder remains.
        Integer[] clickIds = {R.id.cancel, R.id.confirm_log};
        builder.clickIds.clear();
        builder.clickIds.addAll(Arrays.asList(clickIds));
        builder.viewBinder = binder;
        builder.build().show();
    }
}
