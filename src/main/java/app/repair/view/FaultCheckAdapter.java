/*
 * Runs a timed vehicle fault check shown as a grouped list. Group 0 is the result panel with the
 * start button and progress circle, and each later group shows one FaultItemEntity header, its
 * sub-items and a footer. A start tap resets all items, requests diagnosis data when a token
 * exists, and schedules a timer that posts to the handler every 100 ms. Each handler tick advances
 * progress by one, fills the four items in 20-point bands and redraws. The tick after 100 calls
 * resetCheck, which stops the timer and saves the check time.
 */
package app.repair.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.FaultCheckCallback;
import app.global.AppState;
import app.network.api.DeviceBindApi;
import app.ui2.ApiClient;

import common.util.AppUtils;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.FaultItemEntity;
import com.galtaza.dianfei.Entity.FaultSubItemEntity;
import com.galtaza.dianfei.activity.FaultCheckActivity;
import com.galtaza.dianfei.view.FaultCheckCircleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FaultCheckAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Set true by a start tap and back to false only in resetCheck; while it is true, further
     * start taps are ignored.
     */
    public boolean checking = false;

    /**
     * These panel views are assigned only when the group-0 header binds. The handler and
     * resetCheck rely on them, which works because a run can only start from the button inside
     * that header.
     */
    public android.widget.ImageView startButton;

    public android.widget.TextView resultText;
    public android.widget.TextView percentText, elapsedText;
    public android.widget.TextView lastCheckText;

    public FaultCheckCircleView circleView;

    public List<FaultItemEntity> faultItems;
    public com.galtaza.dianfei.activity.FaultCheckActivity activity;

    /**
     * While false, ticks stop advancing once progress reaches 20. A start tap sets it false only
     * when a token exists, so without a token the run goes straight through to the end.
     */
    public boolean finishAllowed = true;

    public FaultCheckAdapter(Context context, List<FaultItemEntity> items) {
        super(context);
        activity = (FaultCheckActivity) context;
        faultItems = items;
    }

    @Override
    public int getGroupCount() {
        // One group per fault item plus the result panel, so four items give five groups; a null
        // list still yields the panel.
        return faultItems != null ? (faultItems.size() + 1) : 1;  // 一级列表总项数。
    }

    @Override
    public int getHeaderViewType(int groupPosition) {
        return (groupPosition == 0) ? 1 : 2; // 0位置返回类型1，其他返回类型2。
    }

    @Override
    public int getHeaderLayout(int groupType) {
        // 两种子界面。 一个是检测界面，另一个是故障列表界面。
        return (groupType == 1) ? R.layout.adapter_group_result : R.layout.adapter_fault_item_group;
    }

    /**
     * Tick counter for the current run: ticks 1 to 20 only move the circle, and 21 to 100 fill the
     * fault items.
     */
    public int progress = 0;

    /**
     * Timer(true) runs on a daemon thread. A cancelled Timer or TimerTask cannot be scheduled
     * again, so resetCheck nulls both and the next start tap builds fresh ones.
     */
    public Timer timer = new Timer(true);
    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            android.os.Message message = new android.os.Message();
            // The timer thread only posts an empty message; every view and list change happens on
            // the handler's thread.
            handler.sendMessage(message);
        }
    };

    public Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // With finishAllowed false, a tick at progress 20 changes nothing and triggers no
            // redraw, so the display holds at 20% until the flag becomes true.
            if ((progress < 20) || finishAllowed) {
                progress++;
                // The 101st tick ends the run before 101 is displayed or any item is touched.
                if (progress > 100) {
                    resetCheck();
                    return;
                }

                percentText.setText(progress + "%");

                circleView.setProgress(progress);

                // Bands map progress to items: 21-40 fill item 0, 41-60 item 1, 61-80 item 2 and
                // 81-100 item 3, each on a 1-20 scale. For example, progress 67 sets item 2 to 7.
                // Each item is marked checked at the top of its band, and the list must hold at
                // least four items.
                if (progress > 80) {
                    FaultItemEntity item = faultItems.get(3);
                    item.setProgress(progress - 80);
                    if (progress == 100) {
                        item.setChecked(true);
                    }
                } else if (progress > 60 && progress <= 80) {
                    FaultItemEntity item = faultItems.get(2);
                    item.setProgress(progress - 60);
                    if (progress == 80) {
                        item.setChecked(true);
                    }
                } else if (progress > 40 && progress <= 60) {
                    FaultItemEntity item = faultItems.get(1);
                    item.setProgress(progress - 40);
                    if (progress == 60) {
                        item.setChecked(true);
                    }
                } else if (progress > 20 && progress <= 40) {
                    FaultItemEntity item = faultItems.get(0);
                    item.setProgress(progress - 20);
                    if (progress == 40) {
                        item.setChecked(true);
                    }
                }
                notifyDataChanged();
            }
        }
    };

    @SuppressLint("SimpleDateFormat")
    public void resetCheck() {
        // Both are cancelled and nulled so the next start tap sees null and creates a new Timer
        // and FaultCheckTimerTask.
        timer.cancel();
        timer = null;
        timerTask.cancel();
        timerTask = null;

        progress = 0;
        checking = false;

        circleView.setProgress(0);
        circleView.setVisibility(View.INVISIBLE);

        resultText.setVisibility(View.VISIBLE);
        percentText.setVisibility(View.INVISIBLE);
        elapsedText.setVisibility(View.INVISIBLE);

        // The completion time, formatted in the device's default time zone as year.month.day
        // hour:minute, is both displayed and stored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String checkTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        lastCheckText.setText(checkTime);
        // Saved under "CarLastCheckTime", which onBindHeaderViewHolder reads back for the panel.
        AppUtils.saveParam("CarLastCheckTime", checkTime);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            return 0;  // 第1项为检测结果项，无子项。
        }
        // Children appear only under an item that is both checked and extended; other groups
        // render just their header and footer.
        if (!isItemExpanded(groupPosition)) {
            return 0;
        }
        List<FaultSubItemEntity> elements = faultItems.get(groupPosition - 1).getFaultSubItemList();
        return (elements != null) ? elements.size() : 0;  // 按照组Id返回其子项的数量。
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    public boolean isItemExpanded(int groupPosition) {
        if (groupPosition == 0) {
            return false;
        }
        // Group n maps to faultItems index n - 1, the same offset used by every bind method.
        FaultItemEntity item = faultItems.get(groupPosition - 1);
        return item.isChecked() && item.isExtended();
    }

    @Override
    public int getFooterViewType(int groupPosition) {
        // Only group 4, the fourth fault item, gets type 3 and the last-item footer layout; every
        // other group, including the panel, gets the ordinary footer.
        return (groupPosition == 4) ? 3 : 4;  // 4位置返回类型3，其他返回类型4。
    }

    @Override
    public int getFooterLayout(int footerType) {
        // 两种子布局。 一个是故障子项的布局，另一个是故障子项最后一项的布局。
        return (footerType == 3) ? R.layout.item_fault_last : R.layout.item_fault_ordinary;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true; // 每组都有组尾。
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return (groupPosition == 0) ? 5 : 6;  // 0位置返回类型5，其他返回类型6。
    }

    @Override
    public int getChildLayout(int itemType) {
        // Type 5 belongs to group 0, which never has children, so its layout id of 0 is never
        // inflated.
        return (itemType == 5) ? 0 : R.layout.adapter_group;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        if (groupPosition == 0) {
            startButton = holder.get(R.id.id_fault_start);
            circleView = holder.get(R.id.id_fault_custom_view);
            percentText = holder.get(R.id.id_fault_percent_txt);
            elapsedText = holder.get(R.id.id_fault_elapsed_txt);
            resultText = holder.get(R.id.id_fault_result);
            lastCheckText = holder.get(R.id.id_last_check_txt);
            // Reads back the time saved by resetCheck; the default is an empty string before any
            // run has finished.
            String carLastCheckTime = (String) AppUtils.getPref("CarLastCheckTime", "");
            lastCheckText.setText(carLastCheckTime);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checking) {
                        checking = true;

                        // Clearing checked and extended on every item collapses all groups, since
                        // isItemExpanded needs both flags.
                        for (int i = 0; i < faultItems.size(); i++) {
                            FaultItemEntity item = faultItems.get(i);
                            item.setProgress(0);
                            item.setPass(false);
                            item.setExtended(false);
                            item.setChecked(false);
                        }

                        progress = 0;
                        circleView.setVisibility(View.VISIBLE);
                        circleView.setProgress(progress);
                        resultText.setVisibility(View.INVISIBLE);
                        percentText.setVisibility(View.VISIBLE);
                        elapsedText.setVisibility(View.VISIBLE);

                        // On the first run the timer and task created with the adapter are used;
                        // after resetCheck both are null and get rebuilt here.
                        if (timer == null) {
                            timer = new Timer(true);
                        }
                        if (timerTask == null) {
                            timerTask = new FaultCheckTimerTask(FaultCheckAdapter.this);
                        }

                        notifyDataChanged();

                        FaultCheckActivity activity = FaultCheckAdapter.this.activity;
                        String accessToken = AppUtils.getToken();
                        // Without a token no request is sent and finishAllowed is left as it is.
                        if (!TextUtils.isEmpty(accessToken)) {
                            activity.faultAdapter.finishAllowed = false;
                            activity.currentIndex = 0;
                            // 是否开启调试模式：true-开启，false-关闭
                            boolean isDebugMode = AppState.isDebugMode;
                            if (isDebugMode) {
                                activity.loadDiagnoseData();
                            } else {
                                // 检测
                                ApiClient.createRetrofit()
                                        .create(DeviceBindApi.class)
                                        .checkCar(AppUtils.getDeviceNo())
                                        .enqueue(new FaultCheckCallback(activity));
                            }
                        }

                        // No initial delay and a 100 ms period, so a run that is never held at 20
                        // takes 101 ticks, about ten seconds.
                        timer.schedule(timerTask, 0, 100);
                    }
                }
            });
        } else {
            FaultItemEntity item = faultItems.get(groupPosition - 1);
            // Item index 1-4 picks the lamp colour; any other value leaves whatever icon the view
            // already shows.
            if (item.getItemIndex() == 1) {
                holder.setImageResource(R.id.id_fault_icon, R.drawable.lamp_red);
            } else if (item.getItemIndex() == 2) {
                holder.setImageResource(R.id.id_fault_icon, R.drawable.lamp_green);
            } else if (item.getItemIndex() == 3) {
                holder.setImageResource(R.id.id_fault_icon, R.drawable.lamp_yellow);
            } else if (item.getItemIndex() == 4) {
                holder.setImageResource(R.id.id_fault_icon, R.drawable.lamp_blue);
            }

            String name = item.getItemShowStr();
            ((TextView) holder.get(R.id.id_fault_item_name)).setText(name);

            // The pass or warn flag is shown only for checked items and kept invisible otherwise,
            // so it does not flash during a run.
            if (item.isChecked()) {
                holder.setVisible(R.id.id_fault_flag, View.VISIBLE);
                if (item.isPass()) {
                    holder.setImageResource(R.id.id_fault_flag, R.drawable.ic_faualt_check);
                } else {
                    holder.setImageResource(R.id.id_fault_flag, R.drawable.ic_faualt_warn);
                }
            } else {
                holder.setVisible(R.id.id_fault_flag, View.INVISIBLE);
            }

            if (item.isExtended()) {
                holder.setImageResource(R.id.id_fault_check_status, R.drawable.ic_fault_item_expand_down);
                holder.setImageResource(R.id.id_fault_check_status_progress, R.drawable.ic_fault_item_expand_down);
                holder.setImageResource(R.id.id_fault_check_status_unchecked, R.drawable.ic_fault_item_expand_up);
                holder.setVisible(R.id.id_fault_info_container, View.VISIBLE);
            } else {
                holder.setImageResource(R.id.id_fault_check_status, R.drawable.ic_fault_arrow_down);
                holder.setImageResource(R.id.id_fault_check_status_progress, R.drawable.ic_fault_arrow_down_unchecked);
                holder.setImageResource(R.id.id_fault_check_status_unchecked, R.drawable.ic_fault_arrow_down_checked);
                holder.setVisible(R.id.id_fault_info_container, View.INVISIBLE);
            }

            View progressBar = holder.get(R.id.id_fault_check_status_progress);
            // Bar width scales the item's 0-20 progress onto 384 dp (216 + 168) in pixels;
            // progress 10 gives half that width, and 20 fills it.
            int progressWidth = (int) (AppUtils.dpToPx(context.getApplicationContext(), 216 + 168) * (item.getProgress() / 20.0));
            // New RelativeLayout params carry no layout rules, so any positioning rules the XML
            // gave this view are dropped at each bind.
            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(progressWidth, AppUtils.dpToPx(context.getApplicationContext(), 66));
            progressBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Group 0 never has children, so only fault groups reach the sub-item lookup.
        if (groupPosition != 0) {
            FaultItemEntity item = faultItems.get(groupPosition - 1);
            List<FaultSubItemEntity> subItems = item.getFaultSubItemList();
            // childPosition must be within the sub-item list that getChildrenCount reported.
            FaultSubItemEntity subItem = subItems.get(childPosition);
            String name = subItem.getItemStr();
            ((TextView) holder.get(R.id.id_fault_desc_txt)).setText(name);
            if (subItem.isPass()) {
                holder.setImageResource(R.id.id_fault_status, R.drawable.correct);
            } else {
                holder.setImageResource(R.id.id_fault_status, R.drawable.reminder);
            }

            // The last sub-item gets the line_one route piece; every other sub-item gets
            // line_three.
            if (subItem.isLast()) {
                holder.setImageResource(R.id.id_route_bottom, R.drawable.line_one);
            } else {
                holder.setImageResource(R.id.id_route_bottom, R.drawable.line_three);
            }
        }
    }
}
