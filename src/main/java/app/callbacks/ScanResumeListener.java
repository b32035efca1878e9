package app.callbacks;

import app.dialog.DialogBuilder;
import c.g.b.a.a.b.a_2;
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
    public final void onButtonClick(CocoaDialog dialog, int buttonId) {
        a_2.y(dialog);
        ScanQrActivity scanActivity = host.activity;
        // The flag is cleared before scanning resumes so the next scan result can open a new
        // dialog.
        scanActivity.dialogShowing = false;
        scanActivity.scanView.resumeContinuouslyScan();
    }
}
