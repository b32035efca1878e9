/*
 * Handles the result of a runtime permission request made with request code 100. If any permission
 * was denied, it shows a one-button dialog; otherwise it reports success through the callback
 * field. The activity and callback fields must be set before the result arrives, because the
 * dialog is built on the stored activity rather than on this instance.
 */
package com.galtaza.dianfei.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DialogBuilder;
import app.global.AppState;
import app.ui2.DialogClickHandler;
import app.ui2.DialogContentBinder;

import common.util.AppUtils;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.LocateActivity;

import java.util.Arrays;
import java.util.Objects;

public class PermissionsUtils extends AppCompatActivity {
    public static PermissionsUtils instance;
    public PermissionCallback callback;
    public Activity activity;

    /**
     * Receives the outcome of a permission request; in the code shown it is only ever called with
     * true.
     */
    public interface PermissionCallback {
        void onAllow(boolean hasAllPermission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are passed to the base class and then ignored here.
        if (100 == requestCode) {
            boolean anyDenied = false;
            // A single denial is enough to show the dialog; an empty grantResults array leaves
            // anyDenied false and is treated as a full grant.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    anyDenied = true;
                }
            }
            if (anyDenied) {

                // The dialog uses the stored activity as its context, while its click handler is
                // given this instance.
                DialogBuilder builder = new DialogBuilder(activity);
                builder.layoutId = R.layout.dialog_one_button;
                builder.width = AppUtils.dpToPx(activity, 280f);
                builder.height = AppUtils.dpToPx(activity, -2f);
                builder.gravity = Gravity.CENTER;
                builder.clickListener = new DialogClickHandler(this);
                Integer[] clickIds = {R.id.confirm_log};
                // The list is cleared first so confirm_log is the only view that reports clicks.
                builder.clickIds.clear();
                builder.clickIds.addAll(Arrays.asList(clickIds));
                builder.viewBinder = DialogContentBinder.INSTANCE;
                builder.build().show();
            } else {
                // On full grant, callback must be non-null; a null callback throws here.
                callback.onAllow(true);
                if (AppState.isDebugMode) {

                }
            }

        }
    }
}
