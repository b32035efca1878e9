/*
 * Shows the call confirmation dialog when a station row's phone icon is tapped. It configures a
 * DialogBuilder with the message layout, a 280 dp width and centred gravity, and makes only the
 * cancel and call ids clickable. CallDialogTextBinder supplies the text and CallDialogItemListener
 * handles the taps, and both get the same adapter, row view and station as this listener.
 */
package app.repair.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.RepairStation;

import app.dialog.DialogBuilder;
import common.util.AppUtils;

import java.util.Arrays;

public final class CallOptionsClickListener implements View.OnClickListener {

    public final RepairStationAdapter adapter;
    public final View anchorView;
    public final RepairStation station;

    public CallOptionsClickListener(RepairStationAdapter adapter, View anchorView, RepairStation station) {
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.station = station;
    }

    @Override
    public void onClick(View v) {
        // The row view passed as anchorView supplies the context, so the dialog is built on the
        // screen that holds the list.
        Context context = anchorView.getContext();
        DialogBuilder callDialog = new DialogBuilder(context);
        callDialog.layoutId = R.layout.cocoa_dialog_message;
        callDialog.width = AppUtils.dpToPx(context, 280);
        callDialog.height = AppUtils.dpToPx(context, ViewGroup.LayoutParams.WRAP_CONTENT);
        callDialog.gravity = Gravity.CENTER;
        callDialog.clickListener = new CallDialogItemListener(adapter, anchorView, station);
        Integer[] items = new Integer[]{R.id.cancel, R.id.call};
        // The id list is cleared first so that only cancel and call reach the click listener,
        // whatever ids the builder started with.
        callDialog.clickIds.clear();
        callDialog.clickIds.addAll(Arrays.asList(items));
        callDialog.viewBinder = new CallDialogTextBinder(adapter, station);
        callDialog.build().show();
    }
}
