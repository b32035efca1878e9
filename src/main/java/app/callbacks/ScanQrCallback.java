package app.callbacks;

import android.view.Gravity;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.ScanQrActivity;
import com.galtaza.dianfei.base.BaseResponse;

import app.http.ResponseCallback;
import app.dialog.DialogBuilder;
import retrofit2.Call;

import java.util.Arrays;

/**
 * Shows a single-button dialog after a scan request. On success the button finishes the flow, and
 * on error it resumes scanning.
 */
public class ScanQrCallback extends ResponseCallback<String> {
    public final ScanQrActivity activity;

    public ScanQrCallback(ScanQrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        // On failure no dialog appears. Clearing isProcessing and resuming the scan lets the next
        // code be read.
        activity.isProcessing = false;
        activity.qrCodeView.resumeContinuouslyScan();
    }

    @Override
    public void onSuccess(BaseResponse<String> resp) {
        if (resp.isSuccess()) {
            final Integer[] buttons = new Integer[]{
                R.id.btn_ok,
            };
            DialogBuilder builder = new DialogBuilder(activity);
            builder.layoutRes = 2131427468;
            builder.width = c.g.b.a.a.b.a_2.w(activity, 280.0f);
            // A height of -2 is passed through the same conversion as the width.
            builder.height = c.g.b.a.a.b.a_2.w(activity, -2.0f);
            builder.gravity = Gravity.CENTER;
            builder.clickListener = new DialogFinishListener(this);
            // buttonIds is cleared first so that only the OK button ends up wired to the listener.
            builder.buttonIds.clear();
            builder.buttonIds.addAll(Arrays.asList(buttons));
            builder.viewBinder = ScanQrSuccessDialogBinder.INSTANCE;
            builder.build().show();
        } else {
            final Integer[] buttons = new Integer[]{
                R.id.btn_ok,
            };
            DialogBuilder builder = new DialogBuilder(activity);
            builder.layoutRes = 2131427468;
            builder.width = c.g.b.a.a.b.a_2.w(activity, 280.0f);
            builder.height = c.g.b.a.a.b.a_2.w(activity, -2.0f);
            builder.gravity = Gravity.CENTER;
            // The error path differs only in its listener and binder. The binder receives the
            // response so it can show the server message.
            builder.clickListener = new ScanResumeListener(this);
            builder.buttonIds.clear();
            builder.buttonIds.addAll(Arrays.asList(buttons));
            builder.viewBinder = new ScanQrErrorDialogBinder(this, resp);
            builder.build().show();
        }
    }
}
