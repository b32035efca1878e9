/*
 * Handles the delete-confirm dialog on the car screen. Confirm sends an unbind request for the
 * selected device, and any other button closes the dialog.
 */
package app.callbacks;

import com.berwin.cocoadialog.CocoaDialog;
import app.network.api.DeviceBindApi;
import app.ui2.ApiClient;
import app.dialog.DialogBuilder;
import common.util.AppUtils;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.CarManageActivity;

public final class CarDeleteListener implements DialogBuilder.CocoaDialogClickListener {
    public final CarManageActivity carManageActivity;

    @Override
    public final void onClick(CocoaDialog dialog, int id) {
        CarManageActivity activity = this.carManageActivity;
        if (id == R.id.confirm_log) {
            // The dialog is not closed here; it is handed to CarManageUnbindCallback along with
            // the activity. selectedDevice must be set before confirm is pressed.
            ApiClient.createRetrofit().create(DeviceBindApi.class).unbindDevice(activity.selectedDevice.getDeviceNo()).enqueue(new CarManageUnbindCallback(activity, dialog));
        } else {
            AppUtils.dismissDialog(dialog);
        }
    }

    public CarDeleteListener(CarManageActivity carManageActivity) {
        this.carManageActivity = carManageActivity;
    }
}
