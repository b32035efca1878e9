/*
 * Dialog button listener that cancels the dialog it belongs to; the activity passed to its
 * constructor is not kept.
 */
package app.ui;

import android.content.DialogInterface;

import com.galtaza.dianfei.base.BaseActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public DialogCancelListener(BaseActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
