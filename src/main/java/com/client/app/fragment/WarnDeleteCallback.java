package com.client.app.fragment;

import android.widget.Toast;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.base.BaseResponse;

import common.util.AppUtils;
import app.http.ResponseCallback;
import retrofit2.Call;

/**
 * Removes the deleted warn row locally once the server confirms, without reloading the page.
 */
public class WarnDeleteCallback extends ResponseCallback<String> {
    public final WarnMessageFragment fragment;
    public final CocoaDialog dialog;
    public final int position;

    public WarnDeleteCallback(WarnMessageFragment fragment, CocoaDialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        AppUtils.dismissDialog(dialog);
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(2131755342), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        AppUtils.dismissDialog(dialog);
        if (response.isSuccess()) {
            // Uses the index captured at long-press time, so a reload in between can remove the
            // wrong row.
            fragment.messages.remove(position);
            fragment.messageAdapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
