// Stands in for the drag-sort-listview library's DragSortListView (the library is not served).
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place: a long press on a row picks it up, the row
 * follows the finger, and on release the {@link DropListener} hears the row's old and new
 * positions (positions in the adapter's data, headers not counted). The listener reorders the data
 * itself. Dragging is on by default and needs a drop listener.
 */
public class DragSortListView extends ListView {

    /**
     * Hears a finished drag.
     */
    public interface DropListener {
        /**
         * @param from the dragged row's data position
         * @param to   the data position it was dropped at
         */
        void drop(int from, int to);
    }

    private DropListener mDropListener;
    private boolean mDragEnabled = true;
    private final int mTouchSlop;

    private int mDownPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;
    private View mDragView;
    private boolean mDragging;
    private final Runnable mStartDrag = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
        if (!enabled) {
            cancelDrag();
        }
    }

    /**
     * Moves the checked states along with a row that moved from one data position to another, so
     * that they stay with their rows. Does nothing when the list has no choice mode.
     */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray checked = getCheckedItemPositions();
        if (checked == null || from == to) {
            return;
        }
        int header = getHeaderViewsCount();
        int low = Math.min(from, to);
        int high = Math.max(from, to);
        boolean[] states = new boolean[high - low + 1];
        for (int i = low; i <= high; i++) {
            states[i - low] = checked.get(i + header);
        }
        boolean moved = states[from - low];
        if (from < to) {
            System.arraycopy(states, 1, states, 0, states.length - 1);
            states[states.length - 1] = moved;
        } else {
            System.arraycopy(states, 0, states, 1, states.length - 1);
            states[0] = moved;
        }
        for (int i = low; i <= high; i++) {
            setItemChecked(i + header, states[i - low]);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (trackTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Follows the gesture; returns true while it is a drag. */
    private boolean trackTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelDrag();
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPosition = dataPosition(pointToPosition((int) mDownX, (int) mDownY));
                if (mDragEnabled && mDropListener != null && mDownPosition != INVALID_POSITION) {
                    postDelayed(mStartDrag, ViewConfiguration.getLongPressTimeout());
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mDragView.setTranslationY(ev.getY() - mDownY);
                    return true;
                }
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    removeCallbacks(mStartDrag);
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    int from = mDownPosition;
                    // The dragged row goes back first, so that it doesn't catch its own drop.
                    cancelDrag();
                    int to = dropPosition(ev.getY());
                    if (to != INVALID_POSITION && mDropListener != null) {
                        mDropListener.drop(from, to);
                    }
                    return true;
                }
                cancelDrag();
                return false;
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = mDragging;
                cancelDrag();
                return wasDragging;
            default:
                return mDragging;
        }
    }

    private void startDrag() {
        View child = getChildAt(mDownPosition + getHeaderViewsCount() - getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        mDragView = child;
        mDragging = true;
        mDragView.setAlpha(0.7f);
        getParent().requestDisallowInterceptTouchEvent(true);
        // The press that picked the row up must not also click it.
        setPressed(false);
        cancelPendingInputEvents();
    }

    private void cancelDrag() {
        removeCallbacks(mStartDrag);
        if (mDragView != null) {
            mDragView.setTranslationY(0);
            mDragView.setAlpha(1f);
            mDragView = null;
        }
        mDragging = false;
    }

    /** The data position under y, within the first and last data rows. */
    private int dropPosition(float y) {
        int count = dataCount();
        if (count == 0) {
            return INVALID_POSITION;
        }
        int listPosition = pointToPosition(getWidth() / 2, (int) y);
        // Over a header or footer the clamp gives the first or last row; past the rows (no list
        // position) the nearer end is taken.
        int position = listPosition != INVALID_POSITION ? listPosition - getHeaderViewsCount() : (y < getHeight() / 2f ? 0 : count - 1);
        return Math.max(0, Math.min(count - 1, position));
    }

    /** Turns a list position into a data position; INVALID_POSITION for headers and footers. */
    private int dataPosition(int listPosition) {
        if (listPosition == INVALID_POSITION) {
            return INVALID_POSITION;
        }
        int position = listPosition - getHeaderViewsCount();
        return position >= 0 && position < dataCount() ? position : INVALID_POSITION;
    }

    private int dataCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }
}
