/*
 * Fills a dialog with the generic confirm title, read through the host's activity, and the text
 * carried by a server response. The response is held as a raw BaseResponse, so only its message is
 * read.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseResponse;
import app.dialog.DialogBuilder;

/**
 * 服务器提示内容
 */
public final class ResponseMessageDialogBinder implements DialogBuilder.DialogViewBinder {
    public final DeviceInputCallback host;
    public final BaseResponse response;

    public ResponseMessageDialogBinder(DeviceInputCallback host, BaseResponse response) {
        this.host = host;
        this.response = response;
    }

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        final String title = host.activity.getString(R.string.dialog_confirm_title);
        // The message is shown exactly as the server sent it, with no local wording added.
        final String content = response.getMessage();
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        titleView.setText(title);
        contentView.setText(content);
    }
}
