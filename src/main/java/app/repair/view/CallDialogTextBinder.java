/*
 * Fills the title and message of the call confirmation dialog once DialogBuilder has inflated it.
 * The message is the localized "calling" string, then ": ", the station's phone number and a
 * full-width question mark.
 */
package app.repair.view;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.RepairStation;

import app.dialog.DialogBuilder;

/**
 * 构建拨打电话弹窗的文本内容
 */
public final class CallDialogTextBinder implements DialogBuilder.DialogViewBinder {

    public final RepairStationAdapter adapter;
    public final RepairStation station;

    public CallDialogTextBinder(RepairStationAdapter adapter, RepairStation station) {
        this.adapter = adapter;
        this.station = station;
    }

    @Override
    public void bindView(CocoaDialog dialog, View dialogView) {
        TextView title = dialogView.findViewById(R.id.title);
        TextView content = dialogView.findViewById(R.id.content);
        // Strings are resolved through the adapter's context, so the adapter must hold a
        // context before the dialog is shown.
        title.setText(adapter.getResources().getString(R.string.dialog_confirm_title));
        // If getPhone returns null, string concatenation shows the text "null" in place of the
        // number.
        content.setText(adapter.getResources().getString(R.string.calling) + ": " + station.getPhone() + " ？");
    }
}
