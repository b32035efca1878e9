// Stand-in for the grouped adapter (GroupedRecyclerViewAdapter, renamed
// lib.group.adapter.ExpandableItemAdapter in this code), which no registry serves: a RecyclerView
// adapter that lays each group out as rows: its header (if any), its children, its footer (if any).
package lib.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lib.group.holder.ExpandableViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableItemAdapter extends RecyclerView.Adapter<ExpandableViewHolder> {

    private static final int HEADER = 0;
    private static final int CHILD = 1;
    private static final int FOOTER = 2;

    protected Context context;

    /** Told when a group's header row is tapped (none: header rows take no taps). */
    public OnHeaderClickListener headClickListener;
    /** Told when a group's footer row is tapped (none: footer rows take no taps). */
    public OnFooterClickListener turnOverClickListener;

    /** The rows as {kind, group, child}; rebuilt on first use after notifyAdapterChanged(). */
    private List<int[]> rows;
    /** RecyclerView view type i stands for {kind, the subclass's type} viewTypes.get(i). */
    private final List<int[]> viewTypes = new ArrayList<>();

    public ExpandableItemAdapter(Context context) {
        this.context = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    /** Whether the group has a header row. */
    public abstract boolean isGroupSelectable(int groupPosition);

    /** Whether the group has a footer row. */
    public abstract boolean isChildSelectable(int groupPosition);

    /** The group's header type; getGroupLayoutForType gives its layout. */
    public abstract int getGroupType(int groupPosition);

    public abstract int getGroupLayoutForType(int groupType);

    /** The group's footer type; getChildLayoutForType gives its layout. */
    public abstract int getChildType(int groupPosition);

    public abstract int getChildLayoutForType(int childType);

    /** A child row's type; getLayoutForType gives its layout. */
    public abstract int getItemType(int groupPosition, int childPosition);

    public abstract int getLayoutForType(int itemType);

    /** Binds a header row. */
    public abstract void bindGroup(ExpandableViewHolder holder, int groupPosition);

    /** Binds a footer row. */
    public abstract void unbindGroup(ExpandableViewHolder holder, int groupPosition);

    /** Binds a child row. */
    public abstract void bindChild(ExpandableViewHolder holder, int groupPosition, int childPosition);

    /** The groups, their children or their headers/footers changed: lays the rows out again. */
    public void notifyAdapterChanged() {
        rows = null;
        notifyDataSetChanged();
    }

    private List<int[]> rows() {
        if (rows == null) {
            List<int[]> list = new ArrayList<>();
            int groupCount = getGroupCount();
            for (int group = 0; group < groupCount; group++) {
                if (isGroupSelectable(group)) {
                    list.add(new int[]{HEADER, group, -1});
                }
                int childCount = getChildCount(group);
                for (int child = 0; child < childCount; child++) {
                    list.add(new int[]{CHILD, group, child});
                }
                if (isChildSelectable(group)) {
                    list.add(new int[]{FOOTER, group, -1});
                }
            }
            rows = list;
        }
        return rows;
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    @Override
    public int getItemViewType(int position) {
        int[] row = rows().get(position);
        int kind = row[0];
        int type = kind == HEADER ? getGroupType(row[1]) : kind == FOOTER ? getChildType(row[1]) : getItemType(row[1], row[2]);
        for (int i = 0; i < viewTypes.size(); i++) {
            if (viewTypes.get(i)[0] == kind && viewTypes.get(i)[1] == type) {
                return i;
            }
        }
        viewTypes.add(new int[]{kind, type});
        return viewTypes.size() - 1;
    }

    @Override
    public ExpandableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int kind = viewTypes.get(viewType)[0];
        int type = viewTypes.get(viewType)[1];
        int layout = kind == HEADER ? getGroupLayoutForType(type) : kind == FOOTER ? getChildLayoutForType(type) : getLayoutForType(type);
        return new ExpandableViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ExpandableViewHolder holder, int position) {
        int[] row = rows().get(position);
        if (row[0] == HEADER) {
            holder.itemView.setOnClickListener(headClickListener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION && headClickListener != null) {
                        headClickListener.onHeaderClick(ExpandableItemAdapter.this, holder, rows().get(at)[1]);
                    }
                }
            });
            bindGroup(holder, row[1]);
        } else if (row[0] == FOOTER) {
            holder.itemView.setOnClickListener(turnOverClickListener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION && turnOverClickListener != null) {
                        turnOverClickListener.onFooterClick(ExpandableItemAdapter.this, holder, rows().get(at)[1]);
                    }
                }
            });
            unbindGroup(holder, row[1]);
        } else {
            bindChild(holder, row[1], row[2]);
        }
    }
}
