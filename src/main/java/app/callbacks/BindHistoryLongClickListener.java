/*
 * Long-press handler for the bind-history list that toasts the pressed row's position.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.galtaza.dianfei.activity.BindHistoryActivity;
import com.galtaza.dianfei.base.BaseActivity;

public final class BindHistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    public final BindHistoryActivity bindHistoryActivity;

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        BaseActivity baseActivity = bindHistoryActivity;
        // Concatenating with an empty string turns the int into text, so row 3 shows 3.
        baseActivity.showToast("" + position);
        // Returning false reports the long press as not consumed.
        return false;
    }

    public BindHistoryLongClickListener(BindHistoryActivity bindHistoryActivity) {
        this.bindHistoryActivity = bindHistoryActivity;
    }
}
