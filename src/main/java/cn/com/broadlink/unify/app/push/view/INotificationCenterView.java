/*
 * View contract for the notification center screen: its presenter pushes a rebuilt category list
 * and ends a pull-to-refresh through it.
 */
package cn.com.broadlink.unify.app.push.view;

import cn.com.broadlink.unify.app.push.model.NotificationCenterListItem;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

import java.util.List;

public interface INotificationCenterView extends IBaseMvpView{

    void updateNotificationInfo(NotificationCenterListItem union, List<NotificationCenterListItem> temp);

    void onRefreshComplete();
}
