/*
 * Tells the view whether to show the unread notification marker.
 */
package cn.com.broadlink.unify.app.main.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IPushMsgMvpView extends IBaseMvpView {

    /**
     * 请求到新的通知
     */
    void refreshNotificationUnreadView(boolean status);
}
