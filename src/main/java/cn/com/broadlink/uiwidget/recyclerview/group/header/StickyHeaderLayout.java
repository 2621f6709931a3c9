/*
 * Pins a copy of the top group's header over a wrapped RecyclerView. The first RecyclerView added
 * becomes the list, and a FrameLayout added after it holds the pinned header. On every scroll and
 * every layout, updateStickyView takes the adapter position of the list's first child, finds its
 * group through the grouped adapter, creates a header holder through that adapter when none is
 * held, rebinds it only when the group changes, and shifts it up as the next group's header
 * arrives. A data observer clears the remembered group so the next update rebinds.
 */
package cn.com.broadlink.uiwidget.recyclerview.group.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.uiwidget.recyclerview.group.adapter.GroupedRecyclerViewAdapter;

/**
 * Wraps a RecyclerView whose adapter is a {@link GroupedRecyclerViewAdapter}. While sticky, the
 * header of the group at the top is kept pinned above the list, and the next group's header
 * pushes it up as it arrives.
 */
public class StickyHeaderLayout extends FrameLayout {

    private RecyclerView      mRecyclerView;
    private FrameLayout       mStickyLayout;
    private BLBaseViewHolder  mStickyHolder;
    /**
     * The group the pinned holder was last bound to; -1 forces a rebind at the next update.
     */
    private int               mStickyGroup = -1;
    private boolean           mSticky      = true;
    private RecyclerView.Adapter<?> mObservedAdapter;

    /**
     * Changed data may rename, add or remove groups while the same group index stays at the top, so
     * the pinned header is bound again at the next layout.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mStickyGroup = -1;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mStickyGroup = -1;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mStickyGroup = -1;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mStickyGroup = -1;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mStickyGroup = -1;
        }
    };

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the first RecyclerView child is taken; the sticky FrameLayout added below passes
        // through here too but is not a RecyclerView.
        if (mRecyclerView == null && child instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) child;
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    updateStickyView();
                }
            });
            mStickyLayout = new FrameLayout(getContext());
            // Added after the list, so it is drawn on top of it.
            addView(mStickyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A data change lays the list out again without always reporting a scroll.
        updateStickyView();
    }

    /** Whether the top group's header stays pinned. */
    public void setSticky(boolean sticky) {
        mSticky = sticky;
        if (mStickyLayout != null) {
            if (!sticky) {
                mStickyLayout.removeAllViews();
                mStickyHolder = null;
                mStickyGroup = -1;
            } else {
                updateStickyView();
            }
        }
    }

    private void updateStickyView() {
        if (!mSticky || mRecyclerView == null
                || !(mRecyclerView.getAdapter() instanceof GroupedRecyclerViewAdapter)) {
            return;
        }
        GroupedRecyclerViewAdapter adapter = (GroupedRecyclerViewAdapter) mRecyclerView.getAdapter();
        // The adapter is read here rather than when the list is added, so the observer is
        // registered on the first update that sees a new adapter.
        if (adapter != mObservedAdapter) {
            adapter.registerAdapterDataObserver(mDataObserver);
            mObservedAdapter = adapter;
        }
        View first = mRecyclerView.getChildAt(0);
        int position = first == null ? RecyclerView.NO_POSITION : mRecyclerView.getChildAdapterPosition(first);
        int group = position == RecyclerView.NO_POSITION ? -1 : adapter.getGroupPositionForPosition(position);
        // With no top row, or when its group has no header, nothing is pinned and the holder is
        // dropped; a fresh one is made once a header is needed again.
        if (group < 0 || !adapter.hasHeader(group)) {
            mStickyLayout.removeAllViews();
            mStickyHolder = null;
            mStickyGroup = -1;
            return;
        }
        if (mStickyHolder == null) {
            // Built by the adapter with the sticky layout as parent, so it inflates the same
            // header layout as the list's header rows.
            mStickyHolder = adapter.onCreateViewHolder(mStickyLayout, GroupedRecyclerViewAdapter.TYPE_HEADER);
            mStickyLayout.addView(mStickyHolder.itemView);
            mStickyGroup = -1;
        }
        if (group != mStickyGroup) {
            mStickyGroup = group;
            adapter.onBindHeaderViewHolder(mStickyHolder, group);
        }
        // The next group's header pushes the pinned one up.
        int offset = 0;
        // For the last group this gives the total row count; the check below then skips the push.
        int nextHeader = adapter.getPositionForGroupHeader(group + 1);
        if (group + 1 < adapter.getGroupCount() && adapter.hasHeader(group + 1)) {
            RecyclerView.ViewHolder next = mRecyclerView.findViewHolderForAdapterPosition(nextHeader);
            int height = mStickyLayout.getHeight();
            // Only a next header whose top is above the pinned one's bottom moves it: pinned
            // height 60 and next top 40 give offset -20, so the two headers meet.
            if (next != null && next.itemView.getTop() < height) {
                offset = next.itemView.getTop() - height;
            }
        }
        // When no push applies the offset is 0, which puts the pinned header back at the top.
        mStickyLayout.setTranslationY(offset);
    }
}
