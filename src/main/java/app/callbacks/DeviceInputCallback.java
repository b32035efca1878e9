/*
 * Shows a centered 280 dp dialog from the dialog_user_error layout after a DeviceInputActivity
 * request, with the next button as its only click id. A successful reply binds the dialog with
 * ConfirmDialogViewBinder and wires the button to ExitAppDialogListener. A refused reply binds the
 * server message through ResponseMessageDialogBinder and wires DismissDialogListener. A transport
 * failure only dismisses the activity's dialog.
 */
package app.callbacks;

import android.view.Gravity;

import app.dialog.DialogBuilder;
import app.http.ResponseCallback;
import common.util.AppUtils;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.DeviceInputActivity;
import com.galtaza.dianfei.base.BaseResponse;
import retrofit2.Call;

import java.util.Arrays;

/**
 * DeviceInputActivity 请求的回调类。
 * 根据请求结果显示对应的对话框。
 */
public class DeviceInputCallback extends ResponseCallback<String> {
    public final DeviceInputActivity activity;

    public DeviceInputCallback(DeviceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        activity.dismissDialog();
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        // Boxed as Integer because clickIds holds Integer values and is filled from a one-element
        // array.
        Integer buttonId = R.id.next;
        // Both branches share layout, size, gravity and click ids; they differ only in the click
        // listener and the view binder.
        if (response.isSuccess()) {
            DialogBuilder builder = new DialogBuilder(activity);
            builder.layoutId = R.layout.dialog_user_error;
            builder.width = AppUtils.dpToPx(activity, 280.0F);
            // The -2 is passed through AppUtils.dpToPx like the 280 width, so the height is whatever
            // it returns for -2, not a raw layout constant.
            builder.height = AppUtils.dpToPx(activity, -2.0F);
            builder.gravity = Gravity.CENTER;
            builder.clickListener = ExitAppDialogListener.INSTANCE;
            Integer[] buttonIds = {buttonId};
            // Cleared before addAll so that next is the only clickable id, whatever the builder
            // held before.
            builder.clickIds.clear();
            builder.clickIds.addAll(Arrays.asList(buttonIds));
            builder.viewBinder = new ConfirmDialogViewBinder(this);
            builder.build().show();
        } else {
            DialogBuilder builder = new DialogBuilder(activity);
            builder.layoutId = R.layout.dialog_user_error;
            builder.width = AppUtils.dpToPx(activity, 280.0F);
            builder.height = AppUtils.dpToPx(activity, -2.0F);
            builder.gravity = Gravity.CENTER;
            builder.clickListener = DismissDialogListener.INSTANCE;
            Integer[] buttonIds = {buttonId};
            builder.clickIds.clear();
            builder.clickIds.addAll(Arrays.asList(buttonIds));
            builder.viewBinder = new ResponseMessageDialogBinder(this, response);
            builder.build().show();
        }
    }
}
