// Stand-in for the grouped adapter (donkingliang's GroupedRecyclerViewAdapter), which no registry
// serves: a RecyclerView adapter that lays each group out as rows: its header (if any), its
// children, its footer (if any).
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int HEADER = 0;
    private static final int CHILD = 1;
    private static final int FOOTER = 2;

    protected Context context;

    /** Told when a group's header row is tapped (none: header rows take no taps). */
    private OnHeaderClickListener headerClickListener;
    /** Told when a group's footer row is tapped (none: footer rows take no taps). */
    private OnFooterClickListener footerClickListener;

    /** The rows as {kind, group, child}; rebuilt on first use after notifyDataChanged(). */
    private List<int[]> rows;
    /** RecyclerView view type i stands for {kind, the subclass's type} viewTypes.get(i). */
    private final List<int[]> viewTypes = new ArrayList<>();

    public GroupedRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    /** Whether the group has a header row. */
    public abstract boolean hasHeader(int groupPosition);

    /** Whether the group has a footer row. */
    public abstract boolean hasFooter(int groupPosition);

    /** The group's header type; getHeaderLayout gives its layout. */
    public abstract int getHeaderViewType(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    /** The group's footer type; getFooterLayout gives its layout. */
    public abstract int getFooterViewType(int groupPosition);

    public abstract int getFooterLayout(int viewType);

    /** A child row's type; getChildLayout gives its layout. */
    public abstract int getChildViewType(int groupPosition, int childPosition);

    public abstract int getChildLayout(int viewType);

    /** Binds a header row. */
    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    /** Binds a footer row. */
    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    /** Binds a child row. */
    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        footerClickListener = listener;
    }

    /** The groups, their children or their headers/footers changed: lays the rows out again. */
    public void notifyDataChanged() {
        rows = null;
        notifyDataSetChanged();
    }

    private List<int[]> rows() {
        if (rows == null) {
            List<int[]> list = new ArrayList<>();
            int groupCount = getGroupCount();
            for (int group = 0; group < groupCount; group++) {
                if (hasHeader(group)) {
                    list.add(new int[]{HEADER, group, -1});
                }
                int childCount = getChildrenCount(group);
                for (int child = 0; child < childCount; child++) {
                    list.add(new int[]{CHILD, group, child});
                }
                if (hasFooter(group)) {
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
        int type = kind == HEADER ? getHeaderViewType(row[1]) : kind == FOOTER ? getFooterViewType(row[1]) : getChildViewType(row[1], row[2]);
        for (int i = 0; i < viewTypes.size(); i++) {
            if (viewTypes.get(i)[0] == kind && viewTypes.get(i)[1] == type) {
                return i;
            }
        }
        viewTypes.add(new int[]{kind, type});
        return viewTypes.size() - 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int kind = viewTypes.get(viewType)[0];
        int type = viewTypes.get(viewType)[1];
        int layout = kind == HEADER ? getHeaderLayout(type) : kind == FOOTER ? getFooterLayout(type) : getChildLayout(type);
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int[] row = rows().get(position);
        if (row[0] == HEADER) {
            holder.itemView.setOnClickListener(headerClickListener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION && headerClickListener != null) {
                        headerClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, rows().get(at)[1]);
                    }
                }
            });
            onBindHeaderViewHolder(holder, row[1]);
        } else if (row[0] == FOOTER) {
            holder.itemView.setOnClickListener(footerClickListener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION && footerClickListener != null) {
                        footerClickListener.onFooterClick(GroupedRecyclerViewAdapter.this, holder, rows().get(at)[1]);
                    }
                }
            });
            onBindFooterViewHolder(holder, row[1]);
        } else {
            // Child rows get no click listener in this stub, while the library's adapter also
            // offers a listener for taps on child rows.
            onBindChildViewHolder(holder, row[1], row[2]);
        }
    }

    /** A tap on a group's header row. */
    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    /** A tap on a group's footer row. */
    public interface OnFooterClickListener {
        void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }
}
