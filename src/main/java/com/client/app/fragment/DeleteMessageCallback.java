package com.client.app.fragment;

import android.widget.Toast;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.base.BaseResponse;

import common.util.AppUtils;
import app.http.ResponseCallback;
import retrofit2.Call;

/**
 * Removes the deleted push row locally once the server confirms, rather than reloading the page.
 */
public class DeleteMessageCallback extends ResponseCallback<String> {

    public final PushMessageFragment fragment;
    public final CocoaDialog dialog;
    public final int position;

    public DeleteMessageCallback(PushMessageFragment fragment, CocoaDialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        // On network failure the row is kept and only an error message is shown.
        Toast.makeText(fragment.getActivity(),fragment.getResources().getString(2131755342),Toast.LENGTH_SHORT).show();
        AppUtils.dismissDialog(dialog);
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        AppUtils.dismissDialog(dialog);
        if (response.isSuccess()) {
            // Removes by the index captured at long-press time, so it only hits the right row if
            // the list was not reloaded in between.
            fragment.messages.remove(position);
            fragment.messageAdapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), 2131755107, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
