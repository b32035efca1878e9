/*
 * Shared stateless click listener that dismisses the dialog through AppUtils whatever button id
 * was pressed, so one INSTANCE serves every dialog.
 */
package app.callbacks;

import com.berwin.cocoadialog.CocoaDialog;
import app.dialog.DialogBuilder;
import common.util.AppUtils;

public final class DismissDialogListener implements DialogBuilder.CocoaDialogClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(final CocoaDialog dialog, int btnId) {
        AppUtils.dismissDialog(dialog);
    }
}
