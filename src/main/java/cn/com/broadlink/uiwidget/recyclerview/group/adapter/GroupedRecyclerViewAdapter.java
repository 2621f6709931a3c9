/*
 * Flattens groups into one list of rows: each group gives an optional header row, then its
 * children, then an optional footer row, in group order. Every position lookup walks the groups
 * from the first and sums countGroupItem, so the subclass's counts and header and footer flags
 * must stay consistent while the data is unchanged. getItemViewType maps a flat position to one of
 * three row types, onCreateViewHolder picks a layout by that type, and onBindViewHolder sends the
 * row to the header, footer or child binder with its group and child index.
 */
package cn.com.broadlink.uiwidget.recyclerview.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;

/**
 * A RecyclerView adapter of groups: each group shows an optional header, its children and an
 * optional footer. Subclasses give the groups, the layouts and the binding; the flat adapter
 * positions are worked out here.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BLBaseViewHolder> {

    /**
     * getItemViewType returns only these three values, so headers are recycled among headers,
     * footers among footers and children among children.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD  = 3;

    public final Context         mContext;
    public OnChildClickListener  mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BLBaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BLBaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BLBaseViewHolder holder, int groupPosition, int childPosition);

    /** Number of adapter rows of the group: header, children and footer. */
    public int countGroupItem(int groupPosition) {
        // A group with a header, 2 children and a footer counts 4 rows; one with neither and no
        // children counts 0 and takes no position.
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition)
                + (hasFooter(groupPosition) ? 1 : 0);
    }

    /** The group that the adapter position falls in, or -1 past the end. */
    public int getGroupPositionForPosition(int position) {
        // With group 0 of 4 rows and group 1 of 3 rows, position 5 is not below the running end 4,
        // then is below 7, so it falls in group 1.
        int start = 0;
        int groups = getGroupCount();
        for (int g = 0; g < groups; g++) {
            start += countGroupItem(g);
            if (position < start) {
                return g;
            }
        }
        return -1;
    }

    /** Adapter position of the group's header (or of its first row when it has none). */
    public int getPositionForGroupHeader(int groupPosition) {
        int position = 0;
        // The loop also stops at the group count, so the group one past the last gives the total
        // row count.
        for (int g = 0; g < groupPosition && g < getGroupCount(); g++) {
            position += countGroupItem(g);
        }
        return position;
    }

    /** Position of the row among its group's children, or -1 for a header or footer row. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        // Position 5 in the example above gives 5 - 4 - 0 = 1; a header or footer row falls
        // outside 0 to children - 1 and gives -1.
        int child = position - getPositionForGroupHeader(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
        return child >= 0 && child < getChildrenCount(groupPosition) ? child : -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int groups = getGroupCount();
        for (int g = 0; g < groups; g++) {
            count += countGroupItem(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int group = getGroupPositionForPosition(position);
        int offset = position - getPositionForGroupHeader(group);
        // The offset within the group picks the type: 0 is the header if there is one, the last
        // offset is the footer if there is one, and the rest are children.
        if (hasHeader(group) && offset == 0) {
            return TYPE_HEADER;
        }
        if (hasFooter(group) && offset == countGroupItem(group) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public BLBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BLBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BLBaseViewHolder holder, int position) {
        final int group = getGroupPositionForPosition(position);
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, group);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            final int child = getChildPositionForPosition(group, position);
            // Set again on each bind, so a tap reports the group and child of the row's latest
            // bind; header and footer rows get no listener from this adapter.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, group, child);
                    }
                }
            });
            onBindChildViewHolder(holder, group, child);
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /** Tap on a child row. */
    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BLBaseViewHolder holder, int groupPosition,
                          int childPosition);
    }
}
