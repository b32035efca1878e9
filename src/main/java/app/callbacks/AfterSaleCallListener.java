/*
 * Handles the call-confirmation dialog on the after-sale screen: every button closes it, and
 * confirm starts a direct phone call to the station's number.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;

import app.util.text.TextHelper;
import com.berwin.cocoadialog.CocoaDialog;
import app.dialog.DialogBuilder;
import common.util.AppUtils;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.AfterSaleDetailActivity;

public final class AfterSaleCallListener implements DialogBuilder.CocoaDialogClickListener {
    public final AfterSaleDetailActivity afterSaleActivity;

    @Override
    public final void onClick(CocoaDialog dialog, int id) {
        AfterSaleDetailActivity activity = this.afterSaleActivity;
        AppUtils.dismissDialog(dialog);
        if (id == R.id.confirm_log) {
            // ACTION_CALL dials without the dialer's own confirmation step and needs the
            // CALL_PHONE permission; without it startActivity throws a SecurityException.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(TextHelper.newStringBuilder("tel:").append(activity.station.getPhone()).toString()));
            activity.startActivity(intent);
        }
    }

    public AfterSaleCallListener(AfterSaleDetailActivity afterSaleActivity) {
        this.afterSaleActivity = afterSaleActivity;
    }
}
