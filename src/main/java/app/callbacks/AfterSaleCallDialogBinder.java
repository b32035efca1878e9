/*
 * Fills the call-confirmation dialog on the after-sale detail screen, building the message from a
 * localized prefix and the station's phone number.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import app.dialog.DialogBuilder;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.AfterSaleDetailActivity;

public final class AfterSaleCallDialogBinder implements DialogBuilder.DialogViewBinder {
    public final AfterSaleDetailActivity afterSaleActivity;

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        AfterSaleDetailActivity activity = this.afterSaleActivity;
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        titleView.setText(activity.getResources().getString(R.string.dialog_confirm_title));
        // The phone is read when the dialog is bound, so it reflects the station held at that
        // moment; a null phone prints as the text null.
        contentView.setText(activity.getResources().getString(R.string.calling) + ": " + activity.station.getPhone() + " \uff1f");
    }

    public AfterSaleCallDialogBinder(AfterSaleDetailActivity afterSaleActivity) {
        this.afterSaleActivity = afterSaleActivity;
    }
}
