package cn.com.broadlink.unify.app.main.presenter;

import android.text.TextUtils;

import cn.com.broadlink.unify.app.main.view.IPushMsgMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.notification.impl.PushManager;
import cn.com.broadlink.unify.libs.notification.interfaces.Callback;

/**
 * Keeps the homepage's unread-notification mark: on when the family has push messages not yet
 * read. With push switched off in the app's functions, or no family, the mark stays off.
 */
public class PushMsgPresenter extends IBasePresenter<IPushMsgMvpView> {

    /**
     * Asks the push server whether the family has unread messages; the answer reaches the view on
     * the main thread. A failed or refused request turns the mark off.
     */
    public void refreshFamilyPushMsgUnreadCount(String familyId) {
        if (!AppFunctionConfigs.push.isEnable() || TextUtils.isEmpty(familyId)) {
            refreshView(false);
            return;
        }
        PushManager.getInstance().queryUnreadMessageCount(familyId, new Callback<Boolean>() {
            @Override
            public void onFail(Boolean hasUnread) {
                refreshView(false);
            }

            @Override
            public void onException(String msg) {
                refreshView(false);
            }

            @Override
            public void onSuccess(Boolean hasUnread) {
                refreshView(hasUnread != null && hasUnread);
            }
        });
    }

    private void refreshView(boolean hasUnread) {
        if (isViewAttached()) {
            getMvpView().refreshNotificationUnreadView(hasUnread);
        }
    }
}
