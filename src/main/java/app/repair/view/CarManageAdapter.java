/*
 * Lists the user's bound vehicles with unbind, replace, check and add buttons, and sends every
 * button tap back to CarManageActivity. All binding happens in bindItem, which tags each button
 * with its row position. onClick reads that tag, stores it as the activity's selectedIndex and
 * then forwards the clicked view, so the activity learns the chosen device only through
 * selectedIndex. The constructor casts its context, so only a CarManageActivity can host this
 * adapter.
 */
package app.repair.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.UserBindDevice;
import com.galtaza.dianfei.activity.CarManageActivity;

import app.ui.BaseListAdapter;

import java.util.List;

public class CarManageAdapter extends BaseListAdapter implements View.OnClickListener {
    public CarManageActivity activity;
    public List<UserBindDevice> devices;

    public CarManageAdapter(Activity context, List datas) {
        super(context, datas);
        activity = (CarManageActivity) context;
        // devices keeps the list reference passed in and is used only to find which position is
        // last.
        devices = datas;
    }

    @Override
    public Object createViewHolder(View itemView) {
        return itemView;
    }

    @Override
    public void bindViewHolder(Object datas, Object viewHolder) {
        // Row filling is done in bindItem, because it needs the position for the button tags; this
        // method only casts.
        UserBindDevice bindDevice = (UserBindDevice) datas;
    }

    @Override
    public void bindItem(Object object, Object viewHolder, int position) {
        UserBindDevice bindDevice = (UserBindDevice) object;
        View view = (View) viewHolder;

        TextView carFrameNumber = view.findViewById(R.id.car_frame_number);
        TextView deviceId = view.findViewById(R.id.device_id);
        TextView bindTime = view.findViewById(R.id.bind_time);
        TextView tvUnbind = view.findViewById(R.id.unbind);
        ImageView carImg = view.findViewById(R.id.car_img);
        TextView tvReplace = view.findViewById(R.id.tv_replace);
        TextView tvCheck = view.findViewById(R.id.tv_check);
        TextView tvAddCar = view.findViewById(R.id.add_car);

        // Tags are reset on every bind, so a tap reports the position from the latest bind of that
        // view.
        tvUnbind.setTag(position);
        tvReplace.setTag(position);
        tvCheck.setTag(position);
        tvAddCar.setTag(position);

        carFrameNumber.setText(bindDevice.getCarFrameNumber());
        deviceId.setText(bindDevice.getDeviceNo());
        bindTime.setText(bindDevice.getBindTimeString());

        RequestOptions requestOptions = RequestOptions.centerCropTransform();
        Glide.with(context).load(bindDevice.getFileUrl()).apply(requestOptions).into(carImg);
        // State 1 hides the replace button; any other state value, including 0, shows it.
        if (bindDevice.getState() == 1) {
            tvReplace.setVisibility(View.GONE);
        } else {
            tvReplace.setVisibility(View.VISIBLE);
        }

        // Only the last position shows the add button; with three devices, only position 2 shows
        // it.
        if (position == (devices.size() - 1)) {
            tvAddCar.setVisibility(View.VISIBLE);
        } else {
            tvAddCar.setVisibility(View.GONE);
        }

        tvUnbind.setOnClickListener(this);
        tvReplace.setOnClickListener(this);
        tvCheck.setOnClickListener(this);
        tvAddCar.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_car_manage;
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed from the Integer set in bindItem. The index must be stored before
        // onViewClicked runs, because the activity receives only the clicked view.
        int position = (int) v.getTag();
        activity.selectedIndex = position;
        activity.onViewClicked(v);
    }
}
