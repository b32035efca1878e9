// Stand-in for the grouped adapter's view holder (GroupedRecyclerViewAdapter's BaseViewHolder,
// renamed lib.group.holder.ExpandableViewHolder in this code), which no registry serves.
package lib.group.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ExpandableViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's view with this id (looked up once, then kept). */
    public View findViewById(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setImageRes(int viewId, int resId) {
        ((ImageView) findViewById(viewId)).setImageResource(resId);
    }

    public void setVisibility(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
    }
}
