/*
 * Dialog button handler that closes the dialog and lets the scan activity scan again, whichever
 * button was pressed.
 */
package app.callbacks;

import app.dialog.DialogBuilder;
import common.util.AppUtils;
import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.activity.ScanQrActivity;

/**
 * 恢复扫码的对话框点击监听器。
 */
public final class ScanResumeListener implements DialogBuilder.CocoaDialogClickListener {
    public final ScanQrCallback host;

    public ScanResumeListener(ScanQrCallback host) {
        this.host = host;
    }

    @Override
    public final void onClick(CocoaDialog dialog, int buttonId) {
        AppUtils.dismissDialog(dialog);
        ScanQrActivity scanActivity = host.activity;
        // requesting is cleared first, and then continuous scanning resumes on the same scan view.
        scanActivity.requesting = false;
        scanActivity.scanView.resumeContinuouslyScan();
    }
}
