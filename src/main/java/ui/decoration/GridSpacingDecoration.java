package ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;

    // includeEdge is accepted but not used
    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position; // item position
        // A view that has no holder gets position -1. Java remainder keeps the sign, so its
        // column is -1 and the left inset comes out negative.
        position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // item column

        // Each column gets a left inset of column * spacing / spanCount and a right inset of the
        // remainder of spacing. With spanCount 3 and spacing 30, column 0 gets left 0 and right
        // 20, column 1 gets 10 and 10, and column 2 gets 20 and 0.
        outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
        outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
        // Only the first row, where position is less than spanCount, gets a top inset. Every item
        // gets a bottom inset, so rows are spaced by exactly one spacing.
        if (position < spanCount) { // top edge
            outRect.top = spacing;
        }
        outRect.bottom = spacing; // item bottom
    }
}
