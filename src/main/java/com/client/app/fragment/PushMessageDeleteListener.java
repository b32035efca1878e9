package com.client.app.fragment;

import com.berwin.cocoadialog.CocoaDialog;

import app.network.api.MessageApi;
import app.ui2.ApiClient;
import common.util.AppUtils;
import app.dialog.DialogBuilder;

/**
 * Handles the confirm dialog choice for one push message at a fixed list position.
 */
public final class PushMessageDeleteListener implements DialogBuilder.CocoaDialogClickListener {
    public final PushMessageFragment fragment;
    public final int position;

    @Override
    public final void onClick(CocoaDialog dialog, int which) {
        PushMessageFragment owner = this.fragment;
        final

        int position = this.position;
        // The dialog is dismissed for every option, so only the delete option starts a request.
        AppUtils.dismissDialog(dialog);
        // 选中确认项时删除该条消息
        if (which == 2131230910) {
            CocoaDialog loadingDialog = owner.createLoadingDialog();
            loadingDialog.show();
            // The position is resolved to a message id here and reused by the callback to remove
            // that row on success.
            ApiClient.createRetrofit().create(MessageApi.class).deletePushMessage(owner.messages.get(position).getId()).enqueue(new DeleteMessageCallback(owner, loadingDialog, position));
        }

    }

    public PushMessageDeleteListener(PushMessageFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
}
