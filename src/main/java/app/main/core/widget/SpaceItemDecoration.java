/*
 * Gives every RecyclerView item 2 dp of space on its left and right, converted to pixels on each
 * call; top and bottom are left as RecyclerView passes them.
 */
package app.main.core.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

/**
 * 列表项左右留出少量间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int space = AppUtils.dpToPx(view.getContext(), 2);
        outRect.left = space;
        outRect.right = space;
    }
}
