// Stand-in for the grouped adapter's view holder (donkingliang's GroupedRecyclerViewAdapter's
// BaseViewHolder), which no registry serves.
package com.donkingliang.groupedadapter.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's view with this id (looked up once, then kept). */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) get(viewId)).setImageResource(resId);
    }

    public void setVisible(int viewId, int visibility) {
        get(viewId).setVisibility(visibility);
    }
}
