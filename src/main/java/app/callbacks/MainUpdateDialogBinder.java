/*
 * Fills the update-prompt dialog for MainActivity: the title is the fixed update string and the
 * body joins the new-version label, the header text and the body text.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.activity.MainActivity;
import app.dialog.DialogBuilder;

public final class MainUpdateDialogBinder implements DialogBuilder.DialogViewBinder {
    public final MainActivity activity;
    public final String header;
    public final String body;

    public MainUpdateDialogBinder(MainActivity activity, String header, String body) {
        this.activity = activity;
        this.header = header;
        this.body = body;
    }

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        titleView.setText(R.string.update_title);
        // With header X and body Y the text reads as the label followed by X, a line break, then
        // Y.
        contentView.setText(activity.getString(R.string.new_version) + header + "\n" + body);
    }
}
