package cn.com.broadlink.uiwidget.pull.loadmore;

import android.view.View;

/**
 * A list that loads its next page when scrolled to its end (or when its footer is clicked).
 */
public interface LoadMoreContainer {

    /** True: the next page loads on reaching the end; false: the footer must be clicked. */
    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /** Ends a page load; hasMore tells whether another page may follow. */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    /** Ends a page load with an error; the next reach of the end does not retry on its own. */
    void loadMoreError(int errorCode, String errorMessage);
}
