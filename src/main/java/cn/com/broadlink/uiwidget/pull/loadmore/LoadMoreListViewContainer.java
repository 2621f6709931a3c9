package cn.com.broadlink.uiwidget.pull.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Load-more container around a list view (its first child, if any). Reaching the end of the list
 * loads the next page through the {@link LoadMoreHandler}; clicking the footer does too. Without a
 * list child the footer is shown in this layout and loads on click.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private AbsListView mAbsListView;
    private View mFooterView;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;
    private boolean mAutoLoadMore = true;
    private boolean mIsLoading;
    private boolean mListEmpty = true;
    private boolean mHasMore;
    private boolean mLoadError;

    public LoadMoreListViewContainer(Context context) {
        this(context, null);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && getChildAt(0) instanceof AbsListView) {
            mAbsListView = (AbsListView) getChildAt(0);
            mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        onReachBottom();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    // The footer alone is no list to reach the end of: an empty list's first page comes by refresh.
                    int footers = view instanceof ListView ? ((ListView) view).getFooterViewsCount() : 0;
                    if (totalItemCount > footers && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                        onReachBottom();
                    }
                }
            });
        }
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /**
     * The footer goes under the list (or into this layout without a list); a click on it loads the
     * next page.
     */
    @Override
    public void setLoadMoreView(View view) {
        if (mFooterView != null) {
            if (mAbsListView instanceof ListView) {
                ((ListView) mAbsListView).removeFooterView(mFooterView);
            } else {
                removeView(mFooterView);
            }
        }
        mFooterView = view;
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> tryToPerformLoadMore());
        if (mAbsListView instanceof ListView) {
            ((ListView) mAbsListView).addFooterView(view);
        } else {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    private void onReachBottom() {
        if (mLoadError) {
            return;
        }
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void tryToPerformLoadMore() {
        // nothing to load once the last page has come
        if (mIsLoading || !mHasMore) {
            return;
        }
        mIsLoading = true;
        mLoadError = false;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }
}
