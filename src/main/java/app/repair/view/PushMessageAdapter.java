/*
 * Lists push messages, one row per PushMessage, showing its title, content and creation time. The
 * inflated row itself serves as the view holder. All filling happens in bindViewHolder, while
 * bindItem only casts.
 */
package app.repair.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.PushMessage;

import app.ui.BaseListAdapter;

import java.util.List;

public class PushMessageAdapter extends BaseListAdapter {
    public PushMessageAdapter(Activity context, List datas) {
        super(context, datas);
    }

    @Override
    public Object createViewHolder(View itemView) {
        return itemView;
    }

    @Override
    public void bindViewHolder(Object datas, Object viewHolder) {
        // Every list element must be a PushMessage, or this cast throws ClassCastException.
        PushMessage pushMessage = (PushMessage) datas;
        View view = (View) viewHolder;
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        TextView time = view.findViewById(R.id.time);

        time.setText(pushMessage.getCreateTimeString());
        title.setText(pushMessage.getTitle());
        content.setText(pushMessage.getContent());
    }

    @Override
    public void bindItem(Object object, Object viewHolder, int position) {
        // The cast result is never used, because bindViewHolder has already filled the row.
        PushMessage pushMessage = (PushMessage) object;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message;
    }
}
