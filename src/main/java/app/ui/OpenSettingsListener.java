package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galtaza.dianfei.base.BaseActivity;

/**
 * Opens this app's page in the system settings, where a permission the system no longer asks for
 * can be granted.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;

    public OpenSettingsListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * which is ignored, so this listener belongs only on the button meant to open settings.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI picks which app's details page the settings screen shows.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
