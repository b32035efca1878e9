/*
 * Fills the logout confirmation dialog on the settings screen with the confirm title and the
 * logout message from the activity's resources.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.berwin.cocoadialog.CocoaDialog;
import app.dialog.DialogBuilder;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.SettingActivity;

public final class SettingDialogBinder implements DialogBuilder.DialogViewBinder {
    public final SettingActivity settingActivity;

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        // Strings are looked up through the activity when the dialog binds, so they follow its
        // current resource configuration.
        AppCompatActivity activity = this.settingActivity;
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        titleView.setText(activity.getResources().getString(R.string.dialog_confirm_title));
        contentView.setText(activity.getResources().getString(R.string.dialog_confirm_logout));
    }

    public SettingDialogBinder(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }
}
