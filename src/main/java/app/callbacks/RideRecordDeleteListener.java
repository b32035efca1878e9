package app.callbacks;

import app.dialog.DialogBuilder;
import app.network.api.RunTrailApi;
import app.ui2.ApiClient;
import common.util.AppUtils;
import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.Entity.UserRunPoint;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.RideRecordActivity;

/**
 * 骑行记录对话框的点击监听器。
 */
public final class RideRecordDeleteListener implements DialogBuilder.CocoaDialogClickListener {
    public final RideRecordActivity activity;

    public final UserRunPoint point;

    public RideRecordDeleteListener(RideRecordActivity activity, int position) {
        this.activity = activity;
        // The long-pressed ride is taken now, so a reload while the dialog is open deletes no other.
        this.point = activity.rideRecords.get(position);
    }

    @Override
    public final void onClick(CocoaDialog dialog, int buttonId) {
        AppUtils.dismissDialog(dialog);
        // Only the button with id confirm_delete starts the delete; any other button just closes
        // the dialog, which is dismissed before the branch in every case.
        if (buttonId == R.id.confirm_delete) {
            UserRunPoint point = this.point;
            // With a null point or point id no request is sent and no loading indicator is shown.
            if (point != null && point.getPointId() != null) {
                activity.showDialog();
                // The id is sent as a string; the callback gets the same record so it can remove
                // that list entry.
                ApiClient.createRetrofit().create(RunTrailApi.class)
                        .removeRunPoints("" + point.getPointId())
                        .enqueue(new RideRecordDeleteCallback(activity, point));
            }
        }
    }
}
