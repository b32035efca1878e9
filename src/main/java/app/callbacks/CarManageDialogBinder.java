/*
 * Fills the shared confirm dialog layout with the fixed title and confirm-delete text for the car
 * screen.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import app.dialog.DialogBuilder;
import com.galtaza.dianfei.R;

public final class CarManageDialogBinder implements DialogBuilder.DialogViewBinder {
    /**
     * Holds no state, so a single shared instance is used for every bind.
     */
    public static final CarManageDialogBinder INSTANCE = new CarManageDialogBinder();

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        titleView.setText(R.string.dialog_confirm_title);
        contentView.setText(R.string.confirm_delete);
    }
}
