/*
 * Fills the confirm dialog used to delete a push message. bindView finds the title and content
 * text views in the inflated layout and sets the confirm title and the push-delete question on
 * them.
 */
package com.client.app.fragment;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import app.dialog.DialogBuilder;
import com.galtaza.dianfei.R;

public final class ConfirmDialogBinder implements DialogBuilder.DialogViewBinder {
    /**
     * One shared binder holds no state, so the long-press listener reuses it for each dialog.
     */
    public static final ConfirmDialogBinder INSTANCE = new ConfirmDialogBinder();

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        title.setText(R.string.dialog_confirm_title);
        content.setText(R.string.confirm_delete_push_message);
    }
}
