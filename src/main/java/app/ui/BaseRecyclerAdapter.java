/*
 * RecyclerView adapter that inflates layoutId into ItemViewHolder rows and draws each one as a
 * day's mileage bar. Each bar shows the day's date, marks the selected day, and sets its height as
 * a share of the largest mileage in the list. The bind code casts the adapter to
 * DayRunPointAdapter and the items to UserDayRunPointResponseList. It reads and writes that
 * adapter's selectedIndex and maxMileageDay, so it works only when the adapter and its items are
 * those types; otherwise the casts throw ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.repair.view.DayRunPointAdapter;
import app.repair.view.DaySelectClickListener;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.UserDayRunPointResponseList;

import java.math.RoundingMode;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    public Context context;

    public List<T> items;
    public int layoutId;

    public BaseRecyclerAdapter(Context context,List<T> items,int layoutId){
        this.context=context;
        this.items=items;
        this.layoutId=layoutId;
    }



    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 绑定 ViewHolder，并设置对应的数据和交互逻辑
     *
     * @param holder       列表项 ViewHolder
     * @param position     当前列表项在数据列表中的位置
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        T item = items.get(position);
        DayRunPointAdapter adapter = (DayRunPointAdapter) this;
        UserDayRunPointResponseList dayPoint = (UserDayRunPointResponseList) item;
        // A new listener is attached on every bind, so a recycled row always reports its current
        // position and day.
        itemHolder.rootView.setOnClickListener(new DaySelectClickListener(adapter, position, dayPoint));
        TextView dateView = itemHolder.findViewById(R.id.tv_day_date);
        String dateString = dayPoint.getDateString();
        // The stored date text is parsed as yyyy-MM-dd and shown as MM/dd.
        dateView.setText(DateUtil.format(new DateTime(dateString, "yyyy-MM-dd"), "MM/dd"));
        View spacerView = itemHolder.findViewById(R.id.view_day_spacer);
        View barView = itemHolder.findViewById(R.id.view_day_bar);
        // Both branches set a background because rows are recycled. Without the else, a recycled
        // row could keep the selected look.
        if (adapter.selectedIndex == position) {
            barView.setBackgroundResource(R.drawable.bg_day_bar_selected);
        } else {
            barView.setBackgroundResource(R.drawable.bg_day_bar_normal);
        }
        // A day with no mileage or zero mileage gets an empty bar: the spacer takes all the weight
        // and the bar takes none.
        if (dayPoint.getAllMileage() != null && dayPoint.getAllMileage().doubleValue() != 0.0) {
            // 找出里程最大的一天
            for (UserDayRunPointResponseList other : adapter.items) {
                // Days without a recorded mileage can't be the largest.
                if (other.getAllMileage() == null) {
                    continue;
                }
                // maxMileageDay lives on the adapter and persists between binds. If it is empty,
                // it is seeded with the first day that has a mileage. After that, it is replaced
                // whenever a later day has more mileage.
                if (adapter.maxMileageDay == null) {
                    adapter.maxMileageDay = other;
                }
                if (adapter.maxMileageDay.getAllMileage() < other.getAllMileage()) {
                    adapter.maxMileageDay = other;
                }
            }
            UserDayRunPointResponseList maxDay = adapter.maxMileageDay;
            // This guards the division below, so a zero maximum gives an empty bar instead of
            // dividing by zero.
            if (maxDay != null && maxDay.getAllMileage().doubleValue() != 0.0) {
                // 柱高按与最大里程的比例分配
                Double allMileage = dayPoint.getAllMileage();
                Double maxMileage = adapter.maxMileageDay.getAllMileage();
                RoundingMode mode = RoundingMode.HALF_UP;
                // The ratio is mileage over the maximum, taken as decimal strings and rounded
                // half-up to two places. For example, 30 over 80 is 0.375, which rounds to 0.38.
                double ratio = NumberUtil.div(allMileage.toString(), maxMileage.toString(), 2, mode).doubleValue();
                Log.d("----------", "" + ratio);
                // With height 0, the spacer and the bar share the available height by weight. A
                // ratio of 0.38 gives the bar 38% and the spacer 62%, so the bar sits at the
                // bottom. The widths are 1 and 85 pixels.
                spacerView.setLayoutParams(new LinearLayout.LayoutParams(1, 0,
                        1.0F - Float.valueOf("" + ratio).floatValue()));
                barView.setLayoutParams(new LinearLayout.LayoutParams(85, 0, Float.valueOf("" + ratio).floatValue()));
            } else {
                spacerView.setLayoutParams(new LinearLayout.LayoutParams(1, 0, 1.0F));
                barView.setLayoutParams(new LinearLayout.LayoutParams(85, 0, 0.0F));
            }
        } else {
            spacerView.setLayoutParams(new LinearLayout.LayoutParams(1, 0, 1.0F));
            barView.setLayoutParams(new LinearLayout.LayoutParams(85, 0, 0.0F));
        }
    }

    /**
     * 创建 ViewHolder
     *
     * @param parent   父容器
     * @param viewType 列表项类型
     * @return 返回创建的 ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and holder type.
        return new app.ui.ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}
