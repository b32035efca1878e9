package app.repair.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.WarnMessage;

import java.util.List;

import app.ui.BaseListAdapter;

/**
 * 提示消息的适配器
 */
public class WarnMessageAdapter extends BaseListAdapter {
    /**
     * 构造函数
     *
     * @param context activity
     * @param list    集合数据
     */
    public WarnMessageAdapter(Activity context, List list) {
        super(context, list);
    }

    /**
     * 列表项布局
     */
    @Override
    public int getLayoutId() {
        // The item layout holds the title, content and time views looked up below.
        return R.layout.item_message;
    }

    /**
     * 以列表项视图作为ViewHolder
     *
     * @param holder 列表项视图
     */
    @Override
    public Object createViewHolder(View holder) {
        // The item view itself is the holder, so bindViewHolder looks up its children on every
        // bind.
        return holder;
    }

    /**
     * 绑定界面
     *
     * @param data 数据
     */
    @Override
    public void bindViewHolder(Object data, Object holderView) {
        WarnMessage warnMessage = (WarnMessage) data;
        View view = (View) holderView;
        // Each lookup expects the view to exist in the item layout; a missing id gives null and
        // the setText call below throws.
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvDetail = view.findViewById(R.id.content);
        TextView tvTime = view.findViewById(R.id.time);
        tvTime.setText(warnMessage.getCreateTimeString());
        tvTitle.setText(warnMessage.getTitle());
        tvDetail.setText(warnMessage.getContent());
    }

    /**
     * Does nothing beyond the cast; all binding happens in bindViewHolder.
     */
    @Override
    public void bindItem(Object data, Object holderView, int position) {
        WarnMessage warnMessage = (WarnMessage) data;

    }
}
