/*
 * Handles taps on the call confirmation dialog built by CallOptionsClickListener. Any reported tap
 * dismisses the dialog, and only the call button goes on to dial the station's number. The call is
 * started from the station row's context rather than the adapter's.
 */
package app.repair.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.RepairStation;

import app.dialog.DialogBuilder;
import common.util.AppUtils;

public final class CallDialogItemListener implements DialogBuilder.CocoaDialogClickListener {

    public final RepairStationAdapter adapter;
    public final View anchorView;
    public final RepairStation station;

    public CallDialogItemListener(RepairStationAdapter adapter, View anchorView, RepairStation station) {
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.station = station;
    }

    @Override
    public void onClick(CocoaDialog dialog, int resId) {
        AppUtils.dismissDialog(dialog);
        if (resId == R.id.call) {
            // ACTION_CALL places the call directly instead of opening the dialer, which Android
            // allows only with the CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + station.getPhone()));
            Context context = anchorView.getContext();
            context.startActivity(intent);
        }
    }
}
