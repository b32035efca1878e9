/*
 * Turns a long press on a push message row into a confirm dialog. It configures a DialogBuilder
 * with the confirm layout, a fixed 280 dp width, the cancel and confirm click ids, the push binder
 * for the texts and a delete listener bound to that row.
 */
package com.client.app.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

import app.dialog.DialogBuilder;
import common.util.AppUtils;
import com.galtaza.dianfei.R;

public final class PushMessageLongClickListener implements AdapterView.OnItemLongClickListener {
    public final PushMessageFragment fragment;

    @Override
    public final boolean onItemLongClick(AdapterView parent, View itemView, int position, long id) {
        PushMessageFragment owner = fragment;
        Context ctx = owner.getContext();
        DialogBuilder b = new DialogBuilder(ctx);
        b.layoutId = R.layout.dialog_confirm;
        b.width = AppUtils.dpToPx(ctx, 280.0F);
        b.height = AppUtils.dpToPx(ctx, -2.0F);
        b.gravity = Gravity.CENTER;
        // The message at this position is taken now, before the user picks an option.
        b.clickListener = new PushMessageDeleteListener(owner, position);
        // The ids are cleared before the two are added, so the dialog reports clicks only on
        // cancel and confirm, whatever the builder held before.
        b.clickIds.clear();

        // 对话框选项的视图ID
        Integer[] clickIds = new Integer[]{R.id.cancel, R.id.confirm_log};

        b.clickIds.addAll(Arrays.asList(clickIds));
        b.viewBinder = ConfirmDialogBinder.INSTANCE;
        b.build().show();
        // Returning false tells the list that the long press was not consumed.
        return false;
    }

    public PushMessageLongClickListener(PushMessageFragment fragment) {
        this.fragment = fragment;

    }
}
