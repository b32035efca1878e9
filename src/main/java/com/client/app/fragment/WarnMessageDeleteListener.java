package com.client.app.fragment;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.Entity.WarnMessage;
import com.galtaza.dianfei.R;

import app.network.api.MessageApi;
import app.ui2.ApiClient;
import common.util.AppUtils;
import app.dialog.DialogBuilder;

/**
 * Handles the confirm dialog choice for the warn message long-pressed.
 */
public final class WarnMessageDeleteListener implements DialogBuilder.CocoaDialogClickListener {
    public final WarnMessageFragment fragment;
    public final WarnMessage message;

    @Override
    public final void onClick(CocoaDialog dialog, int which) {
        WarnMessageFragment owner = this.fragment;
        // The dialog is dismissed for every option; only the delete option goes on to the request.
        AppUtils.dismissDialog(dialog);
        // 选中确认项时删除该条消息
        if (which == R.id.confirm_log) {
            CocoaDialog loadingDialog = owner.createLoadingDialog();
            loadingDialog.show();
            // Uses getWarnId rather than getId, and reuses the push delete endpoint for it.
            ApiClient.createRetrofit().create(MessageApi.class).deletePushMessage(message.getWarnId()).enqueue(new WarnDeleteCallback(owner, loadingDialog, message));
        }

    }

    public WarnMessageDeleteListener(WarnMessageFragment fragment, int position) {
        this.fragment = fragment;
        // The message is taken now, so a reload while the dialog is open deletes no other.
        this.message = fragment.messages.get(position);
    }
}
