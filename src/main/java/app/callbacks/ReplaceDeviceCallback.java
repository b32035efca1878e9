/*
 * Handles the replace-device reply. Every outcome closes the progress dialog. A failed call shows
 * the default toast and a rejected reply shows the server message. Success shows a success toast
 * and finishes the screen.
 */
package app.callbacks;

import app.http.ResponseCallback;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.ReplaceDeviceActivity;
import com.galtaza.dianfei.base.BaseResponse;

import retrofit2.Call;

public class ReplaceDeviceCallback extends ResponseCallback<String> {
    public final ReplaceDeviceActivity replaceDeviceActivity;

    public ReplaceDeviceCallback(ReplaceDeviceActivity replaceDeviceActivity) {
        super();
        this.replaceDeviceActivity = replaceDeviceActivity;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable throwable) {
        this.replaceDeviceActivity.dismissDialog();
        this.replaceDeviceActivity.showDefaultToast();
    }

    @Override
    public void onSuccess(BaseResponse<String> resp) {
        this.replaceDeviceActivity.dismissDialog();
        if (resp.isSuccess()) {
            replaceDeviceActivity.showToast(replaceDeviceActivity.getString(R.string.success));
            // The toast is shown before finish(), which returns the user to the previous screen in
            // the back stack.
            replaceDeviceActivity.finish();
        } else {
            replaceDeviceActivity.showToast(resp.getMessage());
        }
    }
}
