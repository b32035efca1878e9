// Stand-in for the grouped adapter's header click listener (GroupedRecyclerViewAdapter's
// OnHeaderClickListener), which no registry serves: a tap on a group's header row.
package lib.group.adapter;

import lib.group.holder.ExpandableViewHolder;

public interface OnHeaderClickListener {

    void onHeaderClick(ExpandableItemAdapter adapter, ExpandableViewHolder holder, int groupPosition);
}
