/*
 * List adapter that fills one ride-record row per UserRunPoint, using the row view itself as the
 * holder. bindViewHolder looks up each text view and shows mileage, duration, average speed and
 * maximum speed to one decimal place, rounded half-up. When AppState.isKmUnit is false it switches
 * the values and units to miles.
 */
package app.repair.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.UserRunPoint;

import java.math.BigDecimal;
import java.util.List;

import app.global.AppState;
import app.ui.BaseListAdapter;
import common.util.AppUtils;

/**
 * 轨迹列表适配器
 */
public class RunPointAdapter extends BaseListAdapter {

    /**
     * 构造函数
     */
    public RunPointAdapter(Activity context, List list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        // The item layout must contain every tv_ view looked up below.
        return R.layout.item_ride_record;
    }

    @Override
    public Object createViewHolder(View holder) {
        // There is no separate holder object: the row View is returned, and bindViewHolder casts
        // it back to a View.
        return holder;
    }

    @Override
    public void bindViewHolder(Object data, Object holderView) {
        UserRunPoint runPoint = (UserRunPoint) data;
        View rlDetail = (View) holderView;
        TextView tvMileage = rlDetail.findViewById(R.id.tv_mileage);
        TextView tvUnit = rlDetail.findViewById(R.id.tv_unit);
        //日期
        TextView tvBeginTime = rlDetail.findViewById(R.id.tv_begin_date);
        //时长
        TextView tvDuration = rlDetail.findViewById(R.id.tv_duration);
        //均速度
        TextView tvSpeed = rlDetail.findViewById(R.id.tv_speed);
        //最大速度
        TextView tvMaxSpeed = rlDetail.findViewById(R.id.tv_max_speed);
        //出发地
        TextView tvBeginAddress = rlDetail.findViewById(R.id.tv_begin_address);
        TextView tvEndAddress = rlDetail.findViewById(R.id.tv_end_address);
        //公里和英里不同的处理
        Double num = runPoint.getMileage();
        // The value is shown as stored with a km label unless the unit flag is off, in which case
        // AppUtils.toMiles converts it first.
        if(!AppState.isKmUnit){
            num = AppUtils.toMiles(num);
        }
        BigDecimal bigDecimal = BigDecimal.valueOf(num);
        // Rounding is half-up to one decimal, so 12.35 shows as 12.4 and 12.34 as 12.3.
        bigDecimal=bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP);
        tvMileage.setText(bigDecimal+"");
        tvUnit.setText(AppState.isKmUnit?"km":"mi");
        tvBeginTime.setText(runPoint.getBeginTimeString());
        //时长
        BigDecimal duration = BigDecimal.valueOf(runPoint.getMinutes());
        duration = duration.setScale(1, BigDecimal.ROUND_HALF_UP);
        tvDuration.setText(duration+"min");
        //平均速度
        double hours = runPoint.getMinutes()/60d;
        // Zero duration skips the average to avoid dividing by zero; the speed view is then cleared.
        if(hours!=0){
            // The average uses the raw stored mileage, not the possibly converted num above. For
            // example, 15 over 1.5 hours gives 10.0 before any unit change.
            double avg = runPoint.getMileage() / hours;
            num = avg;
            // The average is converted after the division, which equals converting the distance
            // first because the hours are unchanged.
            if(!AppState.isKmUnit){
                num = AppUtils.toMiles(avg);
            }
            BigDecimal speed = BigDecimal.valueOf(num);
            speed = speed.setScale(1,BigDecimal.ROUND_HALF_UP);
            tvSpeed.setText(speed + "" + (AppState.isKmUnit?"km/h":"mi/h"));

        }else{
            tvSpeed.setText("");
        }
        // The maximum speed is an int, so the km display always ends in .0; for example, 25
        // becomes 25.0km/h.
        int maxSpeed = runPoint.getMaxSpeed();
        num = (double) maxSpeed;
        if(!AppState.isKmUnit){
            // Maximum speed is an int; it goes through the same conversion as the mileage.
            num = AppUtils.toMiles(maxSpeed).doubleValue();
        }
        BigDecimal bigDecimal1 = BigDecimal.valueOf(num);
        bigDecimal1 = bigDecimal1.setScale(1,BigDecimal.ROUND_HALF_UP);
        tvMaxSpeed.setText(bigDecimal1 + "" + (AppState.isKmUnit?"km/h":"mi/h"));
        //出发地址
        tvBeginAddress.setText(runPoint.getBeginAddress());
        tvEndAddress.setText(runPoint.getEndAddress());
    }

    @Override
    public void bindItem(Object data, Object holderView, int position) {
        UserRunPoint runPoint = (UserRunPoint) data;

    }
}
