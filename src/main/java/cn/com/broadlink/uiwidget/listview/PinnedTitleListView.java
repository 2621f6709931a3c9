package cn.com.broadlink.uiwidget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows fall into titled parts (groups, sections): the title of the part at the top
 * stays pinned while its rows scroll under it, and the next title pushes it up as it reaches it.
 * Subclasses say which title belongs to the top row and give its view.
 */
public abstract class PinnedTitleListView extends ListView {

    private View    mPinnedView;
    private int     mPinnedKey     = -1;
    private int     mPinnedOffset;
    private boolean mPinnedVisible = true;
    private OnScrollListener mOnScrollListener;

    public PinnedTitleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedView(firstVisibleItem);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /** The listener hears each scroll after the pinned title has followed it. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** Key of the title pinned while this row is at the top (its group or title row), -1 for none. */
    protected abstract int getPinnedKey(int firstVisibleItem);

    /** View of the title with this key; pinned is the view pinned so far (null at first), to reuse. */
    protected abstract View getPinnedView(int key, View pinned);

    /** Flat row of the title that follows the title with this key, or -1 when there is none. */
    protected abstract int getNextTitlePosition(int key, int firstVisibleItem);

    @Override
    public void setAdapter(ListAdapter adapter) {
        mPinnedView = null;
        mPinnedKey = -1;
        super.setAdapter(adapter);
    }

    /** Shows or hides the pinned title (e.g. hidden while the list is empty). */
    protected void setPinnedViewVisible(boolean visible) {
        mPinnedVisible = visible;
        invalidate();
    }

    private void updatePinnedView(int firstVisibleItem) {
        int key = getPinnedKey(firstVisibleItem);
        if (key < 0) {
            mPinnedView = null;
            mPinnedKey = -1;
            return;
        }
        if (mPinnedView == null || key != mPinnedKey) {
            mPinnedView = getPinnedView(key, mPinnedView);
            mPinnedKey = key;
        }
        int width = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0);
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
        mPinnedOffset = 0;
        int nextTitle = getNextTitlePosition(key, firstVisibleItem);
        View next = nextTitle >= 0 ? getChildAt(nextTitle - getFirstVisiblePosition()) : null;
        if (next != null && next.getTop() < mPinnedView.getMeasuredHeight()) {
            mPinnedOffset = next.getTop() - mPinnedView.getMeasuredHeight();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedVisible && mPinnedView != null && getChildCount() > 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
