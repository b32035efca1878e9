/*
 * Recycler adapter over daily run records that also holds the selection state: the selected index
 * (starting at 0), the selected day, the day with the most mileage and a listener. The fields are
 * public and are changed from outside. DaySelectClickListener writes selectedIndex before it calls
 * the listener.
 */
package app.repair.view;

import android.content.Context;

import com.galtaza.dianfei.Entity.UserDayRunPointResponseList;

import java.util.List;

import app.ui.BaseRecyclerAdapter;

/**
 * 历程的日期选择
 */
public class DayRunPointAdapter extends BaseRecyclerAdapter<UserDayRunPointResponseList> {
    /**
     * 当前选中索引
     */
    public int selectedIndex=0;
    /**
     * 选中的数据
     */
    public UserDayRunPointResponseList selectedDay;
    /**
     * 里程最大的一天，柱高按它的比例计算
     */
    public UserDayRunPointResponseList maxMileageDay;
    /**
     * 日期选择监听器
     */
    public OnDaySelectListener listener;

    public DayRunPointAdapter(Context context, List<UserDayRunPointResponseList> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    public interface OnDaySelectListener {
        /**
         * 选中的日期发生变化
         */
        void onDaySelected(int oldPosition, int position, UserDayRunPointResponseList dayPoints);
    }
}
