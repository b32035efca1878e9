package app.callbacks;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.CarManageActivity;
import app.network.api.DeviceBindApi;
import app.ui2.ApiClient;
import app.dialog.DialogBuilder;
import common.util.AppUtils;

/**
 * Confirm handler for making the selected device the one in use (the row's "use this bike"). OK
 * sends the request and any other button closes the dialog.
 */
public final class CarManageUseDeviceListener implements DialogBuilder.CocoaDialogClickListener {
    public final CarManageActivity activity;

    public CarManageUseDeviceListener(CarManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final CocoaDialog dialog, int btnId) {
        CarManageActivity activity = this.activity;
        // Only R.id.confirm_log sends, and only if the dialog's clickIds include it; each tap
        // while the dialog is open sends another request.
        if (btnId == R.id.confirm_log) {
            // The dialog stays open until CarManageUseDeviceCallback closes it after the response. It
            // relies on selectedDevice being set.
            ApiClient.createRetrofit()
                .create(DeviceBindApi.class)
                .useDevice(activity.selectedDevice.getDeviceNo())
                .enqueue(new CarManageUseDeviceCallback(activity, dialog));
        } else {
            // Any other registered id closes the dialog without a request.
            AppUtils.dismissDialog(dialog);
        }
    }
}
