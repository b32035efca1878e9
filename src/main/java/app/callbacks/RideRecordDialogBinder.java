/*
 * Fills the confirmation dialog for deleting a ride record on RideRecordActivity with the generic
 * confirm title and the delete prompt, both looked up from the activity's resources when the view
 * is bound. The layout must supply TextViews with ids title and content.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.RideRecordActivity;
import app.dialog.DialogBuilder;

public final class RideRecordDialogBinder implements DialogBuilder.DialogViewBinder {
    public final RideRecordActivity activity;

    public RideRecordDialogBinder(RideRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        titleView.setText(activity.getResources().getString(R.string.dialog_confirm_title));
        contentView.setText(activity.getResources().getString(R.string.confirm_delete_ride_record));
    }
}
