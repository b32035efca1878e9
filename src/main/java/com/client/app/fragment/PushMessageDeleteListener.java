package com.client.app.fragment;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.Entity.PushMessage;
import com.galtaza.dianfei.R;

import app.network.api.MessageApi;
import app.ui2.ApiClient;
import common.util.AppUtils;
import app.dialog.DialogBuilder;

/**
 * Handles the confirm dialog choice for the push message long-pressed.
 */
public final class PushMessageDeleteListener implements DialogBuilder.CocoaDialogClickListener {
    public final PushMessageFragment fragment;
    public final PushMessage message;

    @Override
    public final void onClick(CocoaDialog dialog, int which) {
        PushMessageFragment owner = this.fragment;
        // The dialog is dismissed for every option, so only the delete option starts a request.
        AppUtils.dismissDialog(dialog);
        // 选中确认项时删除该条消息
        if (which == R.id.confirm_log) {
            CocoaDialog loadingDialog = owner.createLoadingDialog();
            loadingDialog.show();
            // The message's id is sent here and the callback removes that message on success.
            ApiClient.createRetrofit().create(MessageApi.class).deletePushMessage(message.getId()).enqueue(new DeleteMessageCallback(owner, loadingDialog, message));
        }

    }

    public PushMessageDeleteListener(PushMessageFragment fragment, int position) {
        this.fragment = fragment;
        // The message is taken now, so a reload while the dialog is open deletes no other.
        this.message = fragment.messages.get(position);
    }
}
