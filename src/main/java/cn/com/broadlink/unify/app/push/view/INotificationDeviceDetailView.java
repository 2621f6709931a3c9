/*
 * Callbacks a presenter uses to replace the detail screen's list, stop its pull-to-refresh, and
 * report that a load-more failed or finished.
 */
package cn.com.broadlink.unify.app.push.view;

import cn.com.broadlink.unify.app.push.model.NotificationListItem;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

import java.util.List;

public interface INotificationDeviceDetailView extends IBaseMvpView{

    void updateNotification(List<NotificationListItem> loadMore);

    void onRefreshComplete();

    void loadMoreError(String message);

    void loadMoreFinish(boolean empty, boolean hasMore);
}
