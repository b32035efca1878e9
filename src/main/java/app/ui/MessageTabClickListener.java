/*
 * Dialog OK-button handler that opens MessageActivity on a chosen tab. The tab index travels as
 * the "tabIndex" extra in the intent's bundle.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtaza.dianfei.activity.MessageActivity;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.galtaza.dianfei.base.BaseActivity;

public final class MessageTabClickListener implements OnDialogButtonClickListener<MessageDialog> {
    public final BaseActivity activity;
    public final Integer tabIndex;

    public MessageTabClickListener(BaseActivity activity, Integer tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public final boolean onClick(MessageDialog dialog, View view) {
        Intent intent = new Intent();
        intent.setClass(activity, MessageActivity.class);
        Bundle bundle = new Bundle();
        // tabIndex is unboxed here, so a null Integer throws NullPointerException.
        bundle.putInt("tabIndex", tabIndex);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK starts the activity as a new task rather than inside the caller's
        // existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 打开Activity
        activity.startActivity(intent);
        return false;
    }
}
