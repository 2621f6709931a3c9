package cn.com.broadlink.unify.app.android_ir.view.widget;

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

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/**
 * The brand list: for each group a title row, then its brands one per row, except the popular
 * brands' group, which is one row (the adapter's hot view, a grid). The title of the group at the
 * top stays pinned while its rows scroll under it.
 */
public class DeviceBrandGroupListView extends ListView {

    private GroupAdapter mGroupAdapter;

    private View mPinnedView;

    private int mPinnedGroup = -1;

    private int mPinnedOffset;

    public DeviceBrandGroupListView(Context context) {
        this(context, null);
    }

    public DeviceBrandGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
     * Jumps the list to the title row of the group.
     */
    @Override
    public void setSelection(int group) {
        int flat = mGroupAdapter == null ? group : mGroupAdapter.getFlatPosition(group, -1);
        if (flat >= 0) {
            super.setSelection(flat);
        }
    }

    /**
     * Taps on a brand row are reported with its group and its position in the group; taps on the
     * popular brands are reported by the adapter's hot view.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int flatPosition, long id) {
                int[] groupChild = mGroupAdapter == null ? null : mGroupAdapter.getGroupAndChild(flatPosition);
                if (groupChild != null && groupChild[1] >= 0 && !mGroupAdapter.isHotGroup(groupChild[0])) {
                    listener.onItemClick(view, groupChild[0], groupChild[1]);
                }
            }
        });
    }

    private void updatePinnedView(int firstVisibleItem) {
        int[] groupChild = mGroupAdapter == null ? null : mGroupAdapter.getGroupAndChild(firstVisibleItem);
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
            mGroupAdapter.onGroupChange(mPinnedView, mGroupAdapter.getGroupTitle(group), this);
        }
        int width = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0);
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
        // the next group's title pushes the pinned one up as it reaches it
        mPinnedOffset = 0;
        int nextTitle = mGroupAdapter.getFlatPosition(group + 1, -1);
        View next = nextTitle >= 0 ? getChildAt(nextTitle - getFirstVisiblePosition()) : null;
        if (next != null && next.getTop() < mPinnedView.getMeasuredHeight()) {
            mPinnedOffset = next.getTop() - mPinnedView.getMeasuredHeight();
        }
        invalidate();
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

    /** Tap on a brand: its group and its position in the group. */
    public interface OnItemClickListener {
        void onItemClick(View view, int parentPosition, int childPosition);
    }

    /**
     * Adapter of the grouped brand list; the flat rows (a title row, then the group's rows) are
     * worked out here. The popular group is the first group when its title is the "popular" text.
     */
    public abstract static class GroupAdapter extends BaseAdapter {

        private static final int TYPE_TITLE = 0;

        private static final int TYPE_ITEM = 1;

        private static final int TYPE_HOT = 2;

        public final DeviceBrandGroupListView mListView;

        public GroupAdapter(DeviceBrandGroupListView listView) {
            mListView = listView;
        }

        public abstract int getCount(int groupPosition);

        public abstract int getGroupCount();

        public abstract String getGroupTitle(int groupPosition);

        public abstract Object getItem(int groupPosition, int childPosition);

        /** The one row showing all brands of the popular group. */
        public abstract View getHotView(int groupPosition, View convertView, ViewGroup parent);

        public abstract View getTitleView(int groupPosition, View convertView, ViewGroup parent);

        public abstract View getView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

        /** The pinned title view now stands for the group with this title. */
        public abstract void onGroupChange(View header, String title, ViewGroup parent);

        public boolean isHotGroup(int groupPosition) {
            return groupPosition == 0 && getGroupCount() > 0
                    && BLMultiResourceFactory.text(R.string.common_ir_brand_popular).equals(getGroupTitle(0));
        }

        /** Rows of the group below its title. */
        private int rows(int group) {
            return isHotGroup(group) ? Math.min(1, getCount(group)) : getCount(group);
        }

        /** Flat row of (group, child), child -1 being the title row; -1 when there is no such row. */
        public int getFlatPosition(int group, int child) {
            if (group < 0 || group >= getGroupCount() || child < -1 || child >= rows(group)) {
                return -1;
            }
            int flat = 0;
            for (int g = 0; g < group; g++) {
                flat += 1 + rows(g);
            }
            return flat + 1 + child;
        }

        /** {group, child} of a flat row (child -1 for a title row), or null past the end. */
        public int[] getGroupAndChild(int flatPosition) {
            int start = 0;
            for (int g = 0; flatPosition >= 0 && g < getGroupCount(); g++) {
                int size = 1 + rows(g);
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
            for (int g = 0; g < getGroupCount(); g++) {
                count += 1 + rows(g);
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
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            int[] groupChild = getGroupAndChild(position);
            if (groupChild == null || groupChild[1] < 0) {
                return TYPE_TITLE;
            }
            return isHotGroup(groupChild[0]) ? TYPE_HOT : TYPE_ITEM;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] groupChild = getGroupAndChild(position);
            if (groupChild[1] < 0) {
                return getTitleView(groupChild[0], convertView, parent);
            }
            if (isHotGroup(groupChild[0])) {
                return getHotView(groupChild[0], convertView, parent);
            }
            return getView(groupChild[0], groupChild[1], convertView, parent);
        }
    }
}
