package app.callbacks;

import app.dialog.DialogBuilder;
import app.network.api.RunTrailApi;
import app.ui2.ApiClient;
import c.g.b.a.a.b.a_2;
import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.Entity.UserRunPoint;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.RideRecordActivity;

/**
 * 骑行记录对话框的点击监听器。
 */
public final class RideRecordDeleteListener implements DialogBuilder.CocoaDialogClickListener {
    public final RideRecordActivity activity;

    public final int position;

    public RideRecordDeleteListener(RideRecordActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onButtonClick(CocoaDialog dialog, int buttonId) {
        a_2.y(dialog);
        // Only the button with id next starts the delete; any other button just closes the dialog,
        // which a_2.y is given before the branch in every case.
        if (buttonId == R.id.next) {
            UserRunPoint point = activity.runPoints.get(position);
            // With a null point or point id no request is sent and no loading indicator is shown.
            if (point != null && point.getPointId() != null) {
                activity.showLoading();
                // The id is sent as a string; the callback gets the same position so it can act on
                // that list entry.
                ApiClient.getInstance().create(RunTrailApi.class)
                        .deleteRunPoint("" + point.getPointId())
                        .enqueue(new RunPointDeleteCallback(activity, position));
            }
        }
    }
}
