/*
 * Holds no state, so the single INSTANCE can be attached to any number of dialogs; the pressed
 * button id is ignored and dismissal goes through AppUtils.dismissDialog.
 */
package app.callbacks;

import com.berwin.cocoadialog.CocoaDialog;
import app.dialog.DialogBuilder;
import common.util.AppUtils;

/**
 * Shared listener that closes the dialog for any button.
 */
public final class MainDialogDismissListener implements DialogBuilder.CocoaDialogClickListener {
    public static final MainDialogDismissListener INSTANCE = new MainDialogDismissListener();

    @Override
    public final void onClick(final CocoaDialog dialog, int btnId) {
        AppUtils.dismissDialog(dialog);
    }
}
