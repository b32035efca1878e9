/*
 * Fills the confirm dialog used to delete a warn message. bindView finds the title and content
 * text views in the layout and sets the confirm title and the warn-delete question.
 */
package com.client.app.fragment;

import android.view.View;
import android.widget.TextView;

import com.berwin.cocoadialog.CocoaDialog;
import app.dialog.DialogBuilder;
import com.galtaza.dianfei.R;

public final class WarnConfirmBinder implements DialogBuilder.DialogViewBinder {
    /**
     * This binder keeps no state, so the warn long-press listener shares one instance across all
     * of its dialogs.
     */
    public static final WarnConfirmBinder INSTANCE = new WarnConfirmBinder();

    @Override
    public final void bindView(CocoaDialog dialog, View view) {
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        title.setText(R.string.dialog_confirm_title);
        content.setText(R.string.confirm_delete_warn_message);
    }
}
