package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.R;
import app.dialog.DialogBuilder;

/**
 * Stateless binder shared as a single instance. It fills the bind-success dialog with the same two
 * strings as ConfirmDialogViewBinder, read through the dialog view's context.
 */
public final class ScanQrSuccessDialogBinder implements DialogBuilder.DialogViewBinder {
    public static final ScanQrSuccessDialogBinder INSTANCE = new ScanQrSuccessDialogBinder();

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        // The layout must contain R.id.title and R.id.content, or setText throws on a null view.
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        // Strings come from the inflated view's context, so one shared instance serves every
        // dialog without holding a context.
        titleView.setText(view.getContext().getString(R.string.dialog_confirm_title));
        contentView.setText(view.getContext().getString(R.string.bind_device_success));
    }
}
