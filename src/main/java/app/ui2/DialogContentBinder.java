/*
 * Fills the permission dialog's layout with a fixed confirm title and permission text; the same
 * shared instance is reused for every dialog.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import com.galtaza.dianfei.R;

import app.dialog.DialogBuilder;

public final class DialogContentBinder implements DialogBuilder.DialogViewBinder {
    public static final DialogContentBinder INSTANCE = new DialogContentBinder();
    @Override
    public final void bindView(CocoaDialog cocoaDialog, View view) {
        // The layout must contain title and content views, or the setText calls below throw.
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        title.setText(R.string.dialog_confirm_title);
        content.setText(R.string.permission_content);
    }
}
