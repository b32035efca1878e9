/*
 * Button handler for a scan-result dialog that dismisses the dialog, finishes the scanning
 * activity held by the ScanQrCallback, and clears its requesting flag.
 */
package app.callbacks;

import app.dialog.DialogBuilder;
import common.util.AppUtils;
import com.berwin.cocoadialog.CocoaDialog;

/**
 * 关闭对话框并结束扫码页面的监听器。
 */
public final class DialogFinishListener implements DialogBuilder.CocoaDialogClickListener {
    public final ScanQrCallback host;

    public DialogFinishListener(ScanQrCallback host) {
        this.host = host;
    }

    @Override
    public final void onClick(CocoaDialog dialog, int buttonId) {
        AppUtils.dismissDialog(dialog);
        host.activity.finish();
        // The flag is reset even though finish has already been called on the activity.
        host.activity.requesting = false;
    }
}
