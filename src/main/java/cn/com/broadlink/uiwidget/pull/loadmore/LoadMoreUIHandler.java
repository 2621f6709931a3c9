package cn.com.broadlink.uiwidget.pull.loadmore;

/**
 * Draws the state of a load-more footer.
 */
public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    /** More pages exist and wait for a click on the footer. */
    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
