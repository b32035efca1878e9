/*
 * RecyclerView holder that keeps its root view and remembers child views it has already looked up.
 */
package app.ui;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder{

    public View rootView;
    public SparseArray<View> viewCache;

    public ItemViewHolder(View view){
        super(view);
        rootView=view;
        viewCache=new SparseArray<>();
    }

    /**
     * The first call for an id searches the root view and caches the result, and later calls
     * return the cached view. The cast to T is unchecked, so asking for the wrong view type throws
     * ClassCastException at the caller.
     */
    public<T extends View> T findViewById(int id){
        View view = viewCache.get(id);
        if(view==null){
            view=rootView.findViewById(id);
            viewCache.put(id,view);
        }
        return(T)view;
    }
}
