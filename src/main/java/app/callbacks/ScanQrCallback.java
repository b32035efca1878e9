/*
 * Handles the server's reply to a scanned QR code on ScanQrActivity. Success and server error each
 * show a one-button dialog of the same layout, 280 dp wide and centred, with only the OK button
 * wired: success uses a fixed binder and DialogFinishListener, while an error shows the response
 * message and uses ScanResumeListener. A network failure shows no dialog and just reopens
 * scanning.
 */
package app.callbacks;

import android.view.Gravity;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.ScanQrActivity;
import com.galtaza.dianfei.base.BaseResponse;

import app.http.ResponseCallback;
import app.dialog.DialogBuilder;
import common.util.AppUtils;
import retrofit2.Call;

import java.util.Arrays;

public class ScanQrCallback extends ResponseCallback<String> {
    public final ScanQrActivity activity;

    public ScanQrCallback(ScanQrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        // On failure no dialog appears. Clearing requesting and resuming the scan lets the next
        // code be read.
        activity.requesting = false;
        activity.scanView.resumeContinuouslyScan();
    }

    @Override
    public void onSuccess(BaseResponse<String> resp) {
        if (resp.isSuccess()) {
            // This one-element array becomes the clickIds list below; adding another id here would
            // wire that button to the same listener.
            final Integer[] buttons = new Integer[]{
                R.id.confirm_log,
            };
            DialogBuilder builder = new DialogBuilder(activity);
            builder.layoutId = R.layout.dialog_one_button;
            builder.width = AppUtils.dpToPx(activity, 280.0f);
            builder.height = AppUtils.dpToPx(activity, -2.0f);
            builder.gravity = Gravity.CENTER;
            builder.clickListener = new DialogFinishListener(this);
            // clickIds is cleared first so that only the OK button ends up wired to the listener.
            builder.clickIds.clear();
            builder.clickIds.addAll(Arrays.asList(buttons));
            builder.viewBinder = ScanQrSuccessDialogBinder.INSTANCE;
            builder.build().show();
        } else {
            final Integer[] buttons = new Integer[]{
                R.id.confirm_log,
            };
            DialogBuilder builder = new DialogBuilder(activity);
            builder.layoutId = R.layout.dialog_one_button;
            builder.width = AppUtils.dpToPx(activity, 280.0f);
            builder.height = AppUtils.dpToPx(activity, -2.0f);
            builder.gravity = Gravity.CENTER;
            // On a server error OK goes to ScanResumeListener instead of DialogFinishListener, and
            // the binder receives the response so its message can be shown.
            builder.clickListener = new ScanResumeListener(this);
            builder.clickIds.clear();
            builder.clickIds.addAll(Arrays.asList(buttons));
            builder.viewBinder = new ScanQrMessageDialogBinder(this, resp);
            builder.build().show();
        }
    }
}
