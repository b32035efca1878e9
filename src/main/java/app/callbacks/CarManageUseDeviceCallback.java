/*
 * Reacts to the server switching the active device on CarManageActivity. On success the session is
 * reset, the current Bluetooth device disconnected and the device list reloaded before a success
 * toast; a server error shows its message and a network failure a generic toast.
 */
package app.callbacks;

import com.berwin.cocoadialog.CocoaDialog;
import com.clj.fastble.BleManager;
import com.galtaza.dianfei.activity.CarManageActivity;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.R;
import app.session.UserSession;
import app.http.ResponseCallback;
import common.util.AppUtils;
import retrofit2.Call;

/**
 * Handles the use-device response and always closes the dialog.
 */
public class CarManageUseDeviceCallback extends ResponseCallback<String> {
    public final CarManageActivity activity;
    public final CocoaDialog dialog;

    public CarManageUseDeviceCallback(CarManageActivity activity, CocoaDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        activity.showDefaultToast();
        AppUtils.dismissDialog(dialog);
    }

    @Override
    public void onSuccess(BaseResponse<String> resp) {
        if (resp.isSuccess()) {
            // No device-number comparison is made here, unlike unbinding: every successful switch
            // clears the session and drops the existing connection.
            UserSession.SessionManager.instance.reset();
            BleManager.getInstance().disconnect(UserSession.bleDevice);
            activity.loadDevices();
            activity.showToast(activity.getString(R.string.switch_device_success));
        } else {
            activity.showToast(resp.getMessage());
        }
        AppUtils.dismissDialog(dialog);
    }
}
