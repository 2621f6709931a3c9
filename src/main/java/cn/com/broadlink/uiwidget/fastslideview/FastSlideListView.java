package cn.com.broadlink.uiwidget.fastslideview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of groups: each group shows a title row followed by its items, and the title of the
 * group at the top stays pinned while its items scroll under it. Rows are addressed by
 * (group, position); position -1 stands for the group's title row.
 */
public class FastSlideListView extends ListView {

    private GroupAdapter mGroupAdapter;
    private View         mPinnedView;
    private int          mPinnedGroup = -1;
    private int          mPinnedOffset;

    public FastSlideListView(Context context) {
        this(context, null);
    }

    public FastSlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public FastSlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedView(firstVisibleItem);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mGroupAdapter = adapter instanceof GroupAdapter ? (GroupAdapter) adapter : null;
        mPinnedView = null;
        mPinnedGroup = -1;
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

    private void updatePinnedView(int firstVisibleItem) {
        if (mGroupAdapter == null || mGroupAdapter.getGroupCount() == 0) {
            mPinnedView = null;
            return;
        }
        int[] groupChild = mGroupAdapter.getGroupAndChild(firstVisibleItem);
        if (groupChild == null) {
            mPinnedView = null;
            return;
        }
        int group = groupChild[0];
        if (mPinnedView == null) {
            mPinnedView = mGroupAdapter.getTitleView(group, null, this);
            mPinnedGroup = group;
        } else if (group != mPinnedGroup) {
            mPinnedGroup = group;
            mGroupAdapter.onGroupChange(mPinnedView, mGroupAdapter.getGroupTitle(group));
        }
        measurePinnedView();
        // The next group's title pushes the pinned one up as it reaches it.
        mPinnedOffset = 0;
        int nextTitle = mGroupAdapter.getFlatPosition(group + 1, -1);
        if (nextTitle >= 0) {
            View next = getChildAt(nextTitle - getFirstVisiblePosition());
            if (next != null && next.getTop() < mPinnedView.getMeasuredHeight()) {
                mPinnedOffset = next.getTop() - mPinnedView.getMeasuredHeight();
            }
        }
        invalidate();
    }

    private void measurePinnedView() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedView != null && getChildCount() > 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }

    /** Tap on a row: its group and its position in the group (-1 for the group's title row). */
    public interface OnItemClickListener {
        void onItemClick(FastSlideListView parent, View view, int group, int position);
    }

    /**
     * Adapter of a grouped list. Subclasses give the groups and their items; the flat rows of the
     * list (a title row, then the group's items, for each group) are worked out here.
     */
    public abstract static class GroupAdapter extends BaseAdapter {

        private static final int TYPE_TITLE = 0;
        private static final int TYPE_ITEM  = 1;

        public final FastSlideListView mListView;

        public GroupAdapter(FastSlideListView listView) {
            mListView = listView;
        }

        /** Number of items in the group. */
        public abstract int getCount(int groupPosition);

        public abstract int getGroupCount();

        public abstract String getGroupTitle(int groupPosition);

        public abstract Object getItem(int groupPosition, int childPosition);

        public abstract View getTitleView(int groupPosition, View contentView, ViewGroup parent);

        /** isLastInGroup is true for the group's last item. */
        public abstract View getView(int groupPosition, int childPosition, View contentView, ViewGroup parent,
                                     boolean isLastInGroup);

        /** The pinned title view now stands for the group with this title. */
        public abstract void onGroupChange(View contentView, String title);

        /** Flat row of (group, child), child -1 being the title row; -1 when there is no such row. */
        public int getFlatPosition(int group, int child) {
            if (group < 0 || group >= getGroupCount() || child < -1 || child >= getCount(group)) {
                return -1;
            }
            int flat = 0;
            for (int g = 0; g < group; g++) {
                flat += 1 + getCount(g);
            }
            return flat + 1 + child;
        }

        /** {group, child} of a flat row (child -1 for a title row), or null past the end. */
        public int[] getGroupAndChild(int flatPosition) {
            if (flatPosition < 0) {
                return null;
            }
            int start = 0;
            int groups = getGroupCount();
            for (int g = 0; g < groups; g++) {
                int size = 1 + getCount(g);
                if (flatPosition < start + size) {
                    return new int[]{g, flatPosition - start - 1};
                }
                start += size;
            }
            return null;
        }

        @Override
        public int getCount() {
            int count = 0;
            int groups = getGroupCount();
            for (int g = 0; g < groups; g++) {
                count += 1 + getCount(g);
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            int[] groupChild = getGroupAndChild(position);
            if (groupChild == null) {
                return null;
            }
            return groupChild[1] < 0 ? getGroupTitle(groupChild[0]) : getItem(groupChild[0], groupChild[1]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] groupChild = getGroupAndChild(position);
            return groupChild != null && groupChild[1] < 0 ? TYPE_TITLE : TYPE_ITEM;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] groupChild = getGroupAndChild(position);
            int group = groupChild[0];
            int child = groupChild[1];
            if (child < 0) {
                return getTitleView(group, convertView, parent);
            }
            return getView(group, child, convertView, parent, child == getCount(group) - 1);
        }
    }
}
