/*
 * Fills the shared confirm dialog layout with a fixed title and the confirm-operation text for the
 * account screen.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import app.dialog.DialogBuilder;
import com.galtaza.dianfei.R;

public final class AccountManageDialogBinder implements DialogBuilder.DialogViewBinder {
    /**
     * Holds no state, so one shared instance serves every dialog it binds.
     */
    public static final AccountManageDialogBinder INSTANCE = new AccountManageDialogBinder();

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        titleView.setText(R.string.dialog_confirm_title);
        contentView.setText(R.string.dialog_confirm_operation);
    }
}
