package cn.com.broadlink.uiwidget.pull.loadmore;

/**
 * Loads the next page; ends with {@link LoadMoreContainer#loadMoreFinish} or
 * {@link LoadMoreContainer#loadMoreError}.
 */
public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
