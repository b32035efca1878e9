/*
 * Click handler tied to one day item. It keeps the adapter, the item's position and its data. On
 * click it moves the adapter's selectedIndex to that position and reports the old and new
 * positions to the adapter's listener.
 */
package app.repair.view;

import android.view.View;

import com.galtaza.dianfei.Entity.UserDayRunPointResponseList;

/**
 * 日期选择的点击事件
 */
public class DaySelectClickListener implements View.OnClickListener {
    public final DayRunPointAdapter adapter;
    public final int position;
    public final UserDayRunPointResponseList dayPoints;

    public DaySelectClickListener(DayRunPointAdapter adapter, int position, UserDayRunPointResponseList dayPoints) {
        this.adapter = adapter;
        this.position = position;
        this.dayPoints = dayPoints;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a click does nothing at all and selectedIndex stays as it was.
        if(adapter.listener!=null){
            int oldPosition = adapter.selectedIndex;
            adapter.selectedIndex = position;
            adapter.listener.onDaySelected(oldPosition, position, dayPoints);
        }
    }
}
