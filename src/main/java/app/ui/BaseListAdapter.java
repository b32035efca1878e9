/*
 * Generic ListView adapter that inflates one layout per row, keeps a subclass-made holder in the
 * row view's tag, and calls two subclass hooks on every bind. Subclasses supply the layout id, the
 * holder, and the binding code.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public List<T> items; // 列表数据
    public final Context context; // 上下文对象
    public final LayoutInflater inflater; // 布局填充器

    public BaseListAdapter(Activity context, List<T> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows rather than failing.
        return items == null ? 0 : items.size(); // 返回列表数据的大小
    }

    @Override
    public T getItem(int position) {
        // This returns null only when the list itself is null. A position outside the list makes
        // List.get throw.
        return items == null ? null : items.get(position); // 返回指定位置的项
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move whenever items are inserted or removed.
        return position; // 返回指定位置的项的唯一标识
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder; // 视图持有者
        // A new row is inflated only when no recycled view is given. The holder saved in the tag
        // is what later calls read back, so createViewHolder must return the holder type the bind
        // methods expect.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(), parent, false); // 加载布局文件
            holder = createViewHolder(convertView); // 创建视图持有者
            convertView.setTag(holder); // 将视图持有者保存到视图的tag中
        } else {
            holder = convertView.getTag(); // 从视图的tag中获取视图持有者
        }
        T item = items == null ? null : items.get(position); // 获取当前位置的项
        // Both hooks get the same holder, with bindViewHolder always running before bindItem. The
        // item is null only when the list is null.
        bindViewHolder(item, holder); // 将数据绑定到视图持有者中
        bindItem(item, holder, position); // 将数据绑定到视图中
        return convertView; // 返回绑定数据后的视图
    }

    public abstract int getLayoutId(); // 获取布局文件的 id

    public abstract Object createViewHolder(View convertView); // 创建视图持有者对象

    public abstract void bindViewHolder(T item, Object holder); // 将数据绑定到视图持有者中

    public abstract void bindItem(T item, Object holder, int position); // 将数据绑定到视图中
}
