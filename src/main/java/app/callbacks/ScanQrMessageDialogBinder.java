/*
 * Fills a scan-result dialog's title and content views. The title is the dialog_confirm_title
 * string from the scan activity, and the content is the message of the server reply captured when
 * the binder was created.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import app.dialog.DialogBuilder;
import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseResponse;

/**
 * 设置对话框标题和内容的绑定器。
 */
public final class ScanQrMessageDialogBinder implements DialogBuilder.DialogViewBinder {
    public final ScanQrCallback host;
    public final BaseResponse response;

    public ScanQrMessageDialogBinder(ScanQrCallback host, BaseResponse response) {
        this.host = host;
        this.response = response;
    }

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        TextView titleView = view.findViewById(R.id.title);
        // Both ids must exist in the dialog's layout; otherwise findViewById returns null and
        // setText throws.
        TextView contentView = view.findViewById(R.id.content);
        titleView.setText(host.activity.getString(R.string.dialog_confirm_title));
        contentView.setText(response.getMessage());
    }
}
