/*
 * Click listener for the permission dialog: it dismisses the dialog, then passes false to the
 * permission callback's onAllow.
 */
package app.ui2;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.activity.LocateActivity;
import com.galtaza.dianfei.util.PermissionsUtils;

import app.dialog.DialogBuilder;

public final class DialogClickHandler implements DialogBuilder.CocoaDialogClickListener {
    public final PermissionsUtils permissionsUtils;

    @Override
    public final void onClick(CocoaDialog cocoaDialog, int viewId) {
        common.util.AppUtils.dismissDialog(cocoaDialog);
        permissionsUtils.callback.onAllow(false);
    }

    public DialogClickHandler(PermissionsUtils permissionsUtils) {
        this.permissionsUtils = permissionsUtils;
    }
}
