/*
 * Shows a grouped, collapsible fault-check list that is built from a bundled JSON asset. initData
 * uses the RecyclerView that initViews found and sets up the nav bar. It creates FaultCheckAdapter
 * over the items list and then calls loadDiagnoseData, which parses the asset and passes it to
 * bindResponse. bindResponse rebuilds items through addGroup, one group per non-null fault map,
 * and refreshes the adapter. A header tap toggles an item's expanded flag. The static helpers act
 * on a given activity: one queues a FaultCheckRetryTask after a delay, and the other resets the
 * adapter's check and shows any message.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.FaultCheckRetryTask;
import app.global.AppState;
import app.repair.view.FaultCheckAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter.OnFooterClickListener;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter.OnHeaderClickListener;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import common.util.AppUtils;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.FaultItemEntity;
import com.galtaza.dianfei.Entity.FaultOriginalEntity;
import com.galtaza.dianfei.Entity.FaultSubItemEntity;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.view.NavBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FaultCheckActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public FaultCheckAdapter faultAdapter;

    /**
     * The same list object is passed to the adapter in initData. bindResponse clears and refills
     * it in place rather than assigning a new list.
     */
    public List<FaultItemEntity> items = new ArrayList<>();

    public Integer currentIndex = 0;

    public Handler handler;
    public Runnable delayedRunnable;

    /**
     * Keeps at most one retry pending: any earlier runnable is removed before a new
     * FaultCheckRetryTask is posted 3000 ms later. The Handler is created on the first call and is
     * bound to the calling thread's Looper.
     */
    public static void scheduleRefresh(FaultCheckActivity activity) {
        if (activity.handler == null) {
            activity.handler = new Handler();
        }
        if (activity.delayedRunnable != null) {
            activity.handler.removeCallbacks(activity.delayedRunnable);
        }
        activity.delayedRunnable = null;
        activity.delayedRunnable = new FaultCheckRetryTask(activity);
        activity.handler.postDelayed(activity.delayedRunnable, 3000);
    }

    /**
     * The adapter's check is reset in every case. Only the toast is skipped when the message is
     * null or empty.
     */
    public static void showErrorAndDismiss(FaultCheckActivity activity, String errorMsg) {
        activity.faultAdapter.resetCheck();
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        activity.showToast(errorMsg);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.divider_line_color;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fault_check;
    }

    @Override
    public void initPermissions() {

    }

    @Override
    public void onViewClicked(View view) {

    }

    @Override
    public void initData(Context context) {
        NavBarView navBarView = navBar;
        navBarView.leftContainer.setOnClickListener(this);//设置返回点击
        navBarView.titleView.setText(R.string.fault_check);
        navBarView.rightContainer.setOnClickListener(this);
        // The adapter must be built after items exists and before loadDiagnoseData, which fills
        // items and calls notifyDataChanged on it.
        recyclerView.setLayoutManager(new LinearLayoutManager(FaultCheckActivity.this, RecyclerView.VERTICAL, false));
        faultAdapter = new FaultCheckAdapter(FaultCheckActivity.this, items);
        faultAdapter.setOnHeaderClickListener(new OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Group 0 is the check panel; a fault item's header opens or closes its rows.
                if (groupPosition > 0) {
                    // Subtracting 1 turns a group position into an index in items, so tapping
                    // group 3 toggles items.get(2).
                    FaultItemEntity item = items.get(groupPosition - 1);
                    item.setExtended(!item.isExtended());
                    faultAdapter.notifyDataChanged();
                }
            }
        });
        faultAdapter.setOnFooterClickListener(new OnFooterClickListener() {
            @Override
            public void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
            }
        });

        recyclerView.setAdapter(faultAdapter);

        loadDiagnoseData();
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findView(R.id.recycler_fault_check_options);
    }

    @Override
    public void initListeners() {

    }


    /**
     * Groups are added in a fixed order, with the indexes battery 1, control 2, dynamical 3 and
     * view 4. A null map skips its group without shifting the others: with controlList null, items
     * holds indexes 1, 3 and 4. response.getData() must not be null.
     */
    public final void bindResponse(BaseResponse<FaultOriginalEntity> response) {
        FaultOriginalEntity fixedDataEntity = response.getData();
        items.clear();
        Map<String, Integer> batteryList = fixedDataEntity.getBatteryList();
        if (batteryList != null) {
            addGroup(getString(R.string.fault_item_battery), 1, batteryList);
        }
        Map<String, Integer> controlList = fixedDataEntity.getControlList();
        if (controlList != null) {
            addGroup(getString(R.string.fault_item_control), 2, controlList);
        }
        Map<String, Integer> dynamicalList = fixedDataEntity.getDynamicalList();
        if (dynamicalList != null) {
            addGroup(getString(R.string.fault_item_dynamical), 3, dynamicalList);
        }
        Map<String, Integer> viewList = fixedDataEntity.getViewList();
        if (viewList != null) {
            addGroup(getString(R.string.fault_item_view), 4, viewList);
        }

        faultAdapter.notifyDataChanged();
    }

    /**
     * Turns one fault map into an item with one sub-row per entry, in the map's iteration order.
     * The item passes only when every value equals 1. An empty map leaves list empty, so
     * list.get(-1) throws when the last row is marked.
     */
    public final void addGroup(String name, int index, Map<String, Integer> faultDataEntities) {
        FaultItemEntity faultItemEntity = new FaultItemEntity();
        faultItemEntity.setItemShowStr(name);
        faultItemEntity.setItemIndex(index);
        faultItemEntity.setPass(false);
        faultItemEntity.setExtended(false);


        Set<Map.Entry<String, Integer>> entries = faultDataEntities.entrySet();
        //遍历set中的元素
        ArrayList<FaultSubItemEntity> list = new ArrayList<>();
        boolean isAllPass = true;
        for (Map.Entry<String, Integer> entry : entries) {
            FaultSubItemEntity subItemEntity = new FaultSubItemEntity();
            subItemEntity.setItemStr(entry.getKey());
            // The Integer is unboxed for the comparison, so a null value throws
            // NullPointerException. Any value other than 1, such as 0 or 2, counts as a failure.
            boolean isPass = entry.getValue() == 1;

            // After the first failing row, isAllPass stays false for the rest of the loop.
            if (isAllPass) {
                if (!isPass) {
                    isAllPass = false;
                }
            }

            subItemEntity.setPass(isPass);

            list.add(subItemEntity);
        }
        //将最后一个孩子标识下。
        list.get(list.size() - 1).setLast(true);
        faultItemEntity.setFaultSubItemList(list);
        // This overrides the false set at creation, so the item passes only when no row failed.
        faultItemEntity.setPass(isAllPass);

        items.add(faultItemEntity);
    }

    /**
     * Loads diagnosis data from a bundled asset, not the network; the file language follows
     * AppState.isChinese.
     */
    public final void loadDiagnoseData() {
        try {
            String fileName;
            if (AppState.isChinese) {
                fileName = "DiagnoseAll_zh.json";
            } else {
                fileName = "DiagnoseAll_en.json";
            }
            String json = AppUtils.readAssetText(fileName, FaultCheckActivity.this);
            GsonBuilder gson = new GsonBuilder();
            gson.setDateFormat("yyyy-MM-dd HH:mm:ss");
            bindResponse(gson.create().fromJson(json, (new TypeToken<BaseResponse<FaultOriginalEntity>>() {
            }).getType()));
            // An exception while reading, parsing or binding jumps to the catch, so finishAllowed
            // is left unchanged and the error is only printed.
            faultAdapter.finishAllowed = true;
        } catch (Exception e) {
e.printStackTrace();
        }

    }
}
