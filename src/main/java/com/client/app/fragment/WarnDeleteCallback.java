package com.client.app.fragment;

import android.widget.Toast;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.Entity.WarnMessage;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.R;

import common.util.AppUtils;
import app.http.ResponseCallback;
import retrofit2.Call;

/**
 * Removes the deleted warn row locally once the server confirms, without reloading the page.
 */
public class WarnDeleteCallback extends ResponseCallback<String> {
    public final WarnMessageFragment fragment;
    public final CocoaDialog dialog;
    public final WarnMessage message;

    public WarnDeleteCallback(WarnMessageFragment fragment, CocoaDialog dialog, WarnMessage message) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        AppUtils.dismissDialog(dialog);
        // Toasts use the dialog's context, which stays set after the user leaves the screen.
        Toast.makeText(dialog.getContext(), dialog.getContext().getResources().getString(R.string.defalut_error_tip), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        AppUtils.dismissDialog(dialog);
        if (response.isSuccess()) {
            // Removes the message taken at long-press time; after a reload it is no longer in the
            // list and no other row is removed.
            fragment.messages.remove(message);
            fragment.messageAdapter.notifyDataSetChanged();
            Toast.makeText(dialog.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(dialog.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
