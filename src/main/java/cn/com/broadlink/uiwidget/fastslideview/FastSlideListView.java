package cn.com.broadlink.uiwidget.fastslideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import cn.com.broadlink.uiwidget.listview.GroupedListAdapter;
import cn.com.broadlink.uiwidget.listview.PinnedTitleListView;

/**
 * A list of groups: each group shows a title row followed by its items, and the title of the
 * group at the top stays pinned while its items scroll under it. Rows are addressed by
 * (group, position); position -1 stands for the group's title row.
 */
public class FastSlideListView extends PinnedTitleListView {

    private GroupAdapter mGroupAdapter;

    public FastSlideListView(Context context) {
        this(context, null);
    }

    public FastSlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public FastSlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mGroupAdapter = adapter instanceof GroupAdapter ? (GroupAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    /**
     * Jumps the list so the row (group, position) is at the top; position -1 jumps to the group's
     * title row.
     */
    public void setSelection(int group, int position) {
        if (mGroupAdapter == null) {
            return;
        }
        int flat = mGroupAdapter.getFlatPosition(group, position);
        if (flat >= 0) {
            setSelection(flat);
        }
    }

    /** Same jump as {@link #setSelection(int, int)}. */
    public void scrollToPosition(int group, int position) {
        setSelection(group, position);
    }

    /**
     * Taps on a row are reported with its group and position in the group (-1 for a title row).
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int flatPosition, long id) {
                if (mGroupAdapter == null) {
                    return;
                }
                int[] groupChild = mGroupAdapter.getGroupAndChild(flatPosition);
                if (groupChild != null) {
                    listener.onItemClick(FastSlideListView.this, view, groupChild[0], groupChild[1]);
                }
            }
        });
    }

    @Override
    protected int getPinnedKey(int firstVisibleItem) {
        int[] groupChild = mGroupAdapter == null ? null : mGroupAdapter.getGroupAndChild(firstVisibleItem);
        return groupChild == null ? -1 : groupChild[0];
    }

    @Override
    protected View getPinnedView(int group, View pinned) {
        if (pinned == null) {
            return mGroupAdapter.getTitleView(group, null, this);
        }
        mGroupAdapter.onGroupChange(pinned, mGroupAdapter.getGroupTitle(group));
        return pinned;
    }

    @Override
    protected int getNextTitlePosition(int group, int firstVisibleItem) {
        return mGroupAdapter.getFlatPosition(group + 1, -1);
    }

    /** Tap on a row: its group and its position in the group (-1 for the group's title row). */
    public interface OnItemClickListener {
        void onItemClick(FastSlideListView parent, View view, int group, int position);
    }

    /** Adapter of a {@link FastSlideListView}: one row per item below each group's title. */
    public abstract static class GroupAdapter extends GroupedListAdapter {

        public final FastSlideListView mListView;

        public GroupAdapter(FastSlideListView listView) {
            mListView = listView;
        }

        /** isLastInGroup is true for the group's last item. */
        public abstract View getView(int groupPosition, int childPosition, View contentView, ViewGroup parent,
                                     boolean isLastInGroup);

        /** The pinned title view now stands for the group with this title. */
        public abstract void onGroupChange(View contentView, String title);

        @Override
        protected View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
            return getView(groupPosition, childPosition, convertView, parent,
                    childPosition == getCount(groupPosition) - 1);
        }
    }
}
