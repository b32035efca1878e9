package app.callbacks;

import com.berwin.cocoadialog.CocoaDialog;
import app.dialog.DialogBuilder;

/**
 * Shared listener that closes the dialog whichever button was pressed.
 */
public final class DismissDialogListener implements DialogBuilder.CocoaDialogClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onButtonClick(final CocoaDialog dialog, int btnId) {
        c.g.b.a.a.b.a_2.y(dialog);
    }
}
