/*
 * Handles the reply to a main-screen request whose success starts delayed polling of the device
 * lock state. Failures print the stack trace, close the dialog and show the default toast. A
 * rejected reply closes the dialog and shows the server message.
 */
package app.callbacks;

import android.os.Handler;

import app.http.ResponseCallback;
import com.galtaza.dianfei.activity.MainActivity;
import com.galtaza.dianfei.base.BaseResponse;

import retrofit2.Call;

public class MainRefreshCallback extends ResponseCallback<String> {
    public final MainActivity mainActivity;

    public MainRefreshCallback(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable throwable) {
        mainActivity.dismissDialog();
        throwable.printStackTrace();
        mainActivity.showDefaultToast();
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        // On success this callback leaves the dialog open.
        if (response.isSuccess()) {
            // The activity's handler is created on the first success and reused afterwards.
            if (this.mainActivity.handler == null) {
                this.mainActivity.handler = new Handler();
            }
            this.mainActivity.handler.removeCallbacks(mainActivity.retryRunnable);
            this.mainActivity.retryRunnable = null;
            // The new runnable is stored on the activity so that a later success can find and
            // cancel it.
            mainActivity.retryRunnable = new Runnable() {
                @Override
                public void run() {
                    mainActivity.pollDeviceLock();
                }
            };
            // On success, device lock polling is scheduled three seconds later on the activity's
            // handler. A pending poll from an earlier success is removed first, so only one is
            // queued.
            this.mainActivity.handler.postDelayed(mainActivity.retryRunnable, 3000);
        } else {
            mainActivity.dismissDialog();
            mainActivity.showToast(response.getMessage());
        }
    }
}
