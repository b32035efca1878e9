package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.R;
import app.dialog.DialogBuilder;

/**
 * Stateless binder shared as a single instance. It fills the use-device dialog with fixed
 * title and content strings.
 */
public final class CarManageUseDeviceDialogBinder implements DialogBuilder.DialogViewBinder {
    public static final CarManageUseDeviceDialogBinder INSTANCE = new CarManageUseDeviceDialogBinder();

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        // The dialog layout must contain R.id.title and R.id.content, or setText below throws on a
        // null view.
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        // The resource ids are resolved through the inflated view's own context.
        titleView.setText(R.string.dialog_confirm_title);
        contentView.setText(R.string.confirm_switch_device);
    }
}
