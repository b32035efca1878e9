/*
 * Handles the reply to unbinding a device on CarManageActivity and dismisses the confirmation
 * dialog on every path. On success, if the unbound device is the one the app currently uses, the
 * Bluetooth link is dropped and the session reset; in either case the device list then reloads. A
 * server error shows its message and a network failure a generic toast.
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

public class CarManageUnbindCallback extends ResponseCallback<String> {
    public final CarManageActivity activity;
    public final CocoaDialog dialog;

    public CarManageUnbindCallback(CarManageActivity activity, CocoaDialog dialog) {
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
            String deviceNo = AppUtils.getDeviceNo();
            String selectedDeviceNo = activity.selectedDevice.getDeviceNo();
            // Both numbers must be non-null and equal; unbinding device B while A is current
            // leaves the Bluetooth connection and session untouched.
            if ((deviceNo != null) && (selectedDeviceNo != null) && deviceNo.equals(selectedDeviceNo)) {
                BleManager.getInstance().disconnect(UserSession.bleDevice);
                UserSession.SessionManager.instance.reset();
            }
            activity.loadDevices();
            activity.showToast(activity.getString(R.string.unbind_success));
        } else {
            activity.showToast(resp.getMessage());
        }
        AppUtils.dismissDialog(dialog);
    }
}
