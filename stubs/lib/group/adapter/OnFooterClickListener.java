// Stand-in for the grouped adapter's footer click listener (GroupedRecyclerViewAdapter's
// OnFooterClickListener), which no registry serves: a tap on a group's footer row.
package lib.group.adapter;

import lib.group.holder.ExpandableViewHolder;

public interface OnFooterClickListener {

    void onFooterClick(ExpandableItemAdapter adapter, ExpandableViewHolder holder, int groupPosition);
}
