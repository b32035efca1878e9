/*
 * Dismisses the dialog, then pops and finishes the topmost entries recorded in ActivityStack.
 */
package app.callbacks;

import android.app.Activity;

import com.berwin.cocoadialog.CocoaDialog;
import app.ui2.ActivityStack;
import app.dialog.DialogBuilder;
import common.util.AppUtils;

/**
 * 关闭栈顶的两个页面
 */
public final class ExitAppDialogListener implements DialogBuilder.CocoaDialogClickListener {
    public static final ExitAppDialogListener INSTANCE = new ExitAppDialogListener();

    @Override
    public final void onClick(final CocoaDialog dialog, int btnId) {
        AppUtils.dismissDialog(dialog);
        for (int i = 0; i < 2; i++) {
            // Stops early when fewer than two activities are tracked: with one entry only that one
            // is finished.
            if (ActivityStack.activities.size() <= 0) {
                break;
            }
            int count = ActivityStack.activities.size();
            Activity topActivity = ActivityStack.activities.get(count - 1);
            // Removing the entry before finish() makes the next pass read the new top instead of
            // the same activity.
            ActivityStack.activities.remove(count - 1);
            topActivity.finish();
        }
    }
}
