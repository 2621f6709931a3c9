/*
 * Keeps the header time line and every visible program row scrolled horizontally in step. Each
 * registered list gets a listener tagged with an index, -1 for the time line, that is compared
 * against grid child indexes. When a list starts a drag, it cancels touches in the others and
 * becomes mCurrentScrollItem. Its scroll deltas are then replayed on every other list with
 * scrollBy. setVerticalGridView and addTimeLineView must both be called before syncing, because
 * the loops reach the header through index -1.
 */
package cn.com.broadlink.unify.app.tvguide.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.unify.app.R;

public class RowScrollHelper {

    public VerticalGridView mVerticalGridView;
    public RecyclerView     mHeadTimeLineView;
    /**
     * Index of the list whose drag drives the others. MIN_VALUE matches no real index, so nothing
     * is synced before the first drag.
     */
    public int mCurrentScrollItem      = Integer.MIN_VALUE;
    public final int  POSITION_TIME_LINE = -1;

    public static volatile RowScrollHelper mInstance;

    public static RowScrollHelper getInstance() {
        if (mInstance == null) {
            synchronized (RowScrollHelper.class) {
                if (mInstance == null) {
                    mInstance = new RowScrollHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * The driving list is skipped because it already moved. The others also fire onScrolled, but
     * their item differs from mCurrentScrollItem, so they do not propagate again and no feedback
     * loop forms.
     */
    private void synchronizeScroller(int dx, int item) {
        if (mVerticalGridView != null) {
            int childCount = mVerticalGridView.getChildCount();
            for (int i = -1; i < childCount; i++) {
                RecyclerView child;
                if (i == POSITION_TIME_LINE) {
                    child = mHeadTimeLineView;
                } else {
                    View view = mVerticalGridView.getChildAt(i);
                    child = view.findViewById(R.id.view_row_tv_program_list);
                }
                if (item != i) {
                    child.scrollBy(dx, 0);
                }
            }
        }
    }

    public void addRowItemView(int item, RecyclerView recyclerView) {
        RecyclerVieOnScrollListener listener = new RecyclerVieOnScrollListener(item);
        // Clearing first leaves a recycled row with exactly one listener, carrying its current
        // index.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(listener);
    }

    public void addTimeLineView(RecyclerView recyclerView) {
        mHeadTimeLineView = recyclerView;
        addRowItemView(POSITION_TIME_LINE, recyclerView);
    }

    /**
     * Sends ACTION_CANCEL to every list except item, which ends any touch-driven scroll in
     * progress there.
     */
    public void forceStopRecyclerViewScroll(int item) {
        if (mVerticalGridView != null) {
            int childCount = mVerticalGridView.getChildCount();
            for (int i = -1; i < childCount; i++) {
                ViewGroup child;
                if (i == POSITION_TIME_LINE) {
                    child = mHeadTimeLineView;
                } else {
                    View view = mVerticalGridView.getChildAt(i);
                    child = view.findViewById(R.id.view_row_tv_program_list);
                }
                if (item != i) {
                    long curTime = SystemClock.uptimeMillis();
                    child.dispatchTouchEvent(MotionEvent.obtain(curTime, curTime, MotionEvent.ACTION_CANCEL, 0, 0, 0));
                }
            }
        }
    }

    public void scrollToCurrentTimePosition() {
        //刷新时间线
        ((TimeLineRecyclerView) mHeadTimeLineView).scrollToCurrentTimePosition();
        if (mVerticalGridView != null) {
            int childCount = mVerticalGridView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = mVerticalGridView.getChildAt(i);
                RowRecyclerView viewById = childAt.findViewById(R.id.view_row_tv_program_list);
                // Each row jumps to the program at the shared current minute.
                viewById.setTimeLine(TVProgramTimeHelper.getInstance().getCurrentTimeLineDate());
            }
        }
    }

    public void setVerticalGridView(VerticalGridView verticalGridView) {
        mVerticalGridView = verticalGridView;
    }

    public class RecyclerVieOnScrollListener extends RecyclerView.OnScrollListener {

        public int item;

        public RecyclerVieOnScrollListener(int item) {
            super();
            this.item = item;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only a user drag changes the driver. A following fling keeps the same driver because
            // mCurrentScrollItem is left unchanged.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                forceStopRecyclerViewScroll(item);
                mCurrentScrollItem = item;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mCurrentScrollItem == item) {
                synchronizeScroller(dx, item);
            }
        }
    }
}
