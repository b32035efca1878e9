/*
 * Shows the bound devices, one row per UserBindDevice, with frame number, device number and bind
 * time. Under BaseListAdapter the inflated row view itself serves as the view holder. All filling
 * happens in bindViewHolder, while bindItem only casts its item.
 */
package app.repair.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.UserBindDevice;

import app.ui.BaseListAdapter;

import java.util.List;

public class BoundDeviceAdapter extends BaseListAdapter {
    public BoundDeviceAdapter(Activity context, List datas) {
        super(context, datas);
    }

    @Override
    public Object createViewHolder(View itemView) {
        return itemView;
    }

    @Override
    public void bindViewHolder(Object datas, Object viewHolder) {
        // Every list element must be a UserBindDevice, or this cast throws ClassCastException.
        UserBindDevice bindDevice = (UserBindDevice) datas;
        View view = (View) viewHolder;

        TextView vinText = view.findViewById(R.id.car_frame_number);
        TextView deviceIdText = view.findViewById(R.id.device_id);
        TextView bindTimeText = view.findViewById(R.id.bind_time);

        vinText.setText(bindDevice.getCarFrameNumber());
        deviceIdText.setText(bindDevice.getDeviceNo());
        bindTimeText.setText(bindDevice.getBindTimeString());
    }

    @Override
    public void bindItem(Object object, Object viewHolder, int position) {
        UserBindDevice bindDevice = (UserBindDevice) object;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_bound_device;
    }
}
