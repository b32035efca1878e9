package app.ui;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;

/**
 * Builds and shows a message dialog whose button opens the message tab given at construction.
 */
public class ShowDialogTask implements Runnable {
    public final String title;
    public final String message;
    public final BaseActivity activity;
    public final Integer tabIndex;

    /**
     * The first activity argument is ignored; only the second is kept and used for strings and the
     * click listener.
     */
    public ShowDialogTask(BaseActivity baseActivity, String title, String message, BaseActivity activity,Integer tabIndex) {
        this.title = title;
        this.message = message;
        this.activity = activity;
        this.tabIndex = tabIndex;
    }



    @Override
    public void run() {
        // 创建并显示消息对话框

        MessageDialog dialog = new MessageDialog(title, this.message, activity.getString(R.string.view_message));
        dialog.setOkButton(new MessageTabClickListener(activity,tabIndex));

        // With cancelable false, the dialog is not cancelable by outside touch or back, so the
        // user leaves through the button.
        dialog.setCancelable(false);

        // show() hides the soft keyboard and loads the dialog layout on first display.
        dialog.show();


    }
}
