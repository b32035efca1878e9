package com.client.app.fragment;

import android.widget.Toast;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.Entity.PushMessage;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.R;

import common.util.AppUtils;
import app.http.ResponseCallback;
import retrofit2.Call;

/**
 * Removes the deleted push row locally once the server confirms, rather than reloading the page.
 */
public class DeleteMessageCallback extends ResponseCallback<String> {

    public final PushMessageFragment fragment;
    public final CocoaDialog dialog;
    public final PushMessage message;

    public DeleteMessageCallback(PushMessageFragment fragment, CocoaDialog dialog, PushMessage message) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        // On network failure the row is kept and only an error message is shown. Toasts use the
        // dialog's context, which stays set after the user leaves the screen.
        Toast.makeText(dialog.getContext(),dialog.getContext().getResources().getString(R.string.defalut_error_tip),Toast.LENGTH_SHORT).show();
        AppUtils.dismissDialog(dialog);
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        AppUtils.dismissDialog(dialog);
        if (response.isSuccess()) {
            // Removes the message taken at long-press time; after a reload it is no longer in the
            // list and no other row is removed.
            fragment.messages.remove(message);
            fragment.messageAdapter.notifyDataSetChanged();
            Toast.makeText(dialog.getContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(dialog.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
