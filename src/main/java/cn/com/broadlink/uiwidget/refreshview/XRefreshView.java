package cn.com.broadlink.uiwidget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh and load-more around one content view (a list or any scrolling view, its first
 * child). Pulling down at the top past the threshold calls
 * {@link XRefreshViewListener#onRefresh(boolean)} until {@link #stopRefresh()}; pulling up at the
 * bottom (or, with auto load more, reaching the bottom) calls
 * {@link XRefreshViewListener#onLoadMore(boolean)} until {@link #setLoadComplete(boolean)}, which
 * also tells whether there is anything left to load.
 */
public class XRefreshView extends LinearLayout {

    private final ProgressBar mHeaderView;
    private final ProgressBar mFooterView;
    private final int         mTouchSlop;
    private final int         mThreshold;

    private View                 mContentView;
    private XRefreshViewListener mListener;
    private boolean              mPullRefreshEnable = true;
    private boolean              mPullLoadEnable    = false;
    private boolean              mAutoLoadMore      = true;
    private boolean              mRefreshing;
    private boolean              mLoading;
    private boolean              mLoadComplete;
    private float                mDownY;
    private float                mLastY;
    private int                  mDragMode;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP   = 2;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new ProgressBar(context);
        mHeaderView.setVisibility(GONE);
        mFooterView = new ProgressBar(context);
        mFooterView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mHeaderView, 0, lp);
        LayoutParams footerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        footerLp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mFooterView, footerLp);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != mHeaderView && child != mFooterView && mFooterView != null) {
            if (mContentView == null) {
                mContentView = child;
                ((LayoutParams) child.getLayoutParams()).weight = 1;
            }
            // The footer stays the last child.
            if (indexOfChild(mFooterView) != getChildCount() - 1) {
                removeView(mFooterView);
                addView(mFooterView);
            }
            if (child instanceof AbsListView) {
                ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        if (mAutoLoadMore && total > 0 && first + visible >= total) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /** Whether pulling up / reaching the bottom loads more. */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!enable) {
            mLoading = false;
            mFooterView.setVisibility(GONE);
        }
    }

    /** true: more is loaded as soon as the list reaches its end; false: only on a pull up. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends the refresh: the header is hidden and a new pull can start one. */
    public void stopRefresh() {
        mRefreshing = false;
        mHeaderView.setVisibility(GONE);
        resetContentOffset();
    }

    /**
     * Ends the current load more. hasComplete true: everything is loaded and no further load more
     * starts (until false is set again).
     */
    public void setLoadComplete(boolean hasComplete) {
        mLoadComplete = hasComplete;
        mLoading = false;
        mFooterView.setVisibility(GONE);
        resetContentOffset();
    }

    private void startRefresh() {
        if (mRefreshing || !mPullRefreshEnable) {
            return;
        }
        mRefreshing = true;
        mHeaderView.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onRefresh(true);
        }
    }

    private void startLoadMore() {
        if (mLoading || mRefreshing || !mPullLoadEnable || mLoadComplete) {
            return;
        }
        mLoading = true;
        mFooterView.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore(false);
        }
    }

    private void resetContentOffset() {
        if (mContentView != null) {
            mContentView.setTranslationY(0);
        }
    }

    private boolean canContentScroll(int direction) {
        return mContentView != null && mContentView.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mPullRefreshEnable && !mRefreshing && !canContentScroll(-1)) {
                    mDragMode = DRAG_DOWN;
                } else if (dy < -mTouchSlop && mPullLoadEnable && !mLoading && !mLoadComplete
                        && !canContentScroll(1)) {
                    mDragMode = DRAG_UP;
                }
                mLastY = ev.getY();
                return mDragMode != DRAG_NONE;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragMode == DRAG_NONE) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mContentView != null) {
                    // Half of the finger's travel, so the pull feels resisted.
                    float offset = mDragMode == DRAG_DOWN ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2;
                    mContentView.setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragMode == DRAG_DOWN && dy / 2 >= mThreshold) {
                    startRefresh();
                } else if (mDragMode == DRAG_UP && -dy / 2 >= mThreshold) {
                    startLoadMore();
                }
                resetContentOffset();
                mDragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetContentOffset();
                mDragMode = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    /** What the refresh view asks for. */
    public interface XRefreshViewListener {

        /** A pull down asks for fresh data; call {@link #stopRefresh()} when it is there. */
        void onRefresh(boolean isPullDown);

        /** The end of the list asks for more; call {@link #setLoadComplete(boolean)} when done. */
        void onLoadMore(boolean isSilence);
    }

    /** A listener with empty callbacks, to override the ones needed. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
