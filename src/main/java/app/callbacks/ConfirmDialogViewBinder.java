/*
 * Fills a dialog for a DeviceInputCallback host with the generic confirm title and the bind-device
 * success text, both read through the host's activity. The layout must provide TextViews with ids
 * title and content.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.R;
import app.dialog.DialogBuilder;

public final class ConfirmDialogViewBinder implements DialogBuilder.DialogViewBinder {
    public final DeviceInputCallback host;

    public ConfirmDialogViewBinder(DeviceInputCallback host) {
        this.host = host;
    }

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        final String title = host.activity.getString(R.string.dialog_confirm_title);
        final String content = host.activity.getString(R.string.bind_device_success);
        titleView.setText(title);
        contentView.setText(content);
    }
}
