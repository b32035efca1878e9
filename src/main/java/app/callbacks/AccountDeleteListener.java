/*
 * Click listener for the account-cancel confirmation dialog. Any button closes the dialog, and
 * only the confirm button shows progress and sends the cancel request, whose reply
 * AccountDeleteCallback handles.
 */
package app.callbacks;

import com.berwin.cocoadialog.CocoaDialog;
import app.network.api.UserApi;
import app.ui2.ApiClient;
import app.dialog.DialogBuilder;
import common.util.AppUtils;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.AccountManageActivity;

public final class AccountDeleteListener implements DialogBuilder.CocoaDialogClickListener {
    public final AccountManageActivity accountManageActivity;

    @Override
    public final void onClick(CocoaDialog cocoaDialog, int id) {
        AccountManageActivity activity = accountManageActivity;
        AppUtils.dismissDialog(cocoaDialog);
        if (id == R.id.confirm_log) {
            // Progress is shown before the request is enqueued; AccountDeleteCallback closes it on
            // every outcome.
            activity.showDialog();
            ApiClient.createRetrofit().create(UserApi.class).cancelAccount().enqueue(new AccountDeleteCallback(activity));
        }
    }

    public AccountDeleteListener(AccountManageActivity accountManageActivity) {
        this.accountManageActivity = accountManageActivity;
    }
}
