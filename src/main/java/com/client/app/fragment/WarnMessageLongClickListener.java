/*
 * Turns a long press on a warn message row into a confirm dialog. It configures a DialogBuilder
 * with the confirm layout, a 280 dp width, the cancel and confirm click ids, the warn binder for
 * the texts and a delete listener bound to the pressed row.
 */
package com.client.app.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

import app.dialog.DialogBuilder;
import common.util.AppUtils;
import com.galtaza.dianfei.R;

public final class WarnMessageLongClickListener implements AdapterView.OnItemLongClickListener {
    public final WarnMessageFragment fragment;

    @Override
    public final boolean onItemLongClick(AdapterView parent, View itemView, int position, long id) {
        WarnMessageFragment owner = this.fragment;
        // The hosting activity serves as the dialog context here, while the push listener uses the
        // fragment's getContext().
        FragmentActivity activity = owner.getActivity();

        DialogBuilder b = new DialogBuilder(activity);
        b.layoutId = R.layout.dialog_confirm;
        b.width = AppUtils.dpToPx(activity, 280.0F);
        b.height = AppUtils.dpToPx(activity, -2.0F);
        b.gravity = Gravity.CENTER;
        // The message at this position is taken now, so a refresh before the choice does not
        // change which one is deleted.
        b.clickListener = new WarnMessageDeleteListener(owner, position);
        // Cleared first, so the dialog reports clicks only on the cancel and confirm ids added
        // below.
        b.clickIds.clear();

        // 对话框选项的视图ID
        Integer[] clickIds = new Integer[]{R.id.cancel, R.id.confirm_log};

        b.clickIds.addAll(Arrays.asList(clickIds));
        b.viewBinder = WarnConfirmBinder.INSTANCE;
        b.build().show();
        // Returning false leaves the long press unconsumed for the list.
        return false;
    }

    public WarnMessageLongClickListener(WarnMessageFragment fragment) {
        this.fragment = fragment;
    }
}
