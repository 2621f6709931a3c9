/*
 * Loads one device's push message history page by page for a notification detail screen and hands
 * it to the attached view. setNotificationCenterItem must run before updateNotifications, because
 * each request reads that item's did and type. Each call builds one DeviceMessageRequest and sends
 * it through PushManager for the current family. The returned PushMessageRecord entries become
 * NotificationListItem objects appended to the shared items list. That list is also the paging
 * cursor: a load-more resumes after the record id of its last entry.
 */
package cn.com.broadlink.unify.app.push.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.push.model.NotificationCenterListItem;
import cn.com.broadlink.unify.app.push.model.NotificationListItem;
import cn.com.broadlink.unify.app.push.tools.PushTimeTransferUtil;
import cn.com.broadlink.unify.app.push.view.INotificationDeviceDetailView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.notification.impl.PushManager;
import cn.com.broadlink.unify.libs.notification.interfaces.Callback;
import cn.com.broadlink.unify.libs.notification.model.PushMessageRecord;
import cn.com.broadlink.unify.libs.notification.model.requests.DeviceMessageRequest;
import cn.com.broadlink.unify.libs.notification.model.requests.DeviceMessageResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationDeviceDetailPresenter extends IBasePresenter<INotificationDeviceDetailView> {

    public PushManager                 mPushManager;
    public NotificationCenterListItem  notificationCenterListItem;

    /**
     * Page size sent with every request. A page shorter than this, say 13 records, ends paging by
     * reporting no further data.
     */
    public static final int    allCount        = 20;
    /**
     * Record id from which the server continues. A refresh sets it to 0, which asks for the newest
     * page.
     */
    public              long   currentId       = 0;
    /**
     * Accumulates records across pages; the same instance is handed to the view on every update.
     */
    public              List<NotificationListItem> items = new ArrayList<>();


    public NotificationDeviceDetailPresenter() {
        mPushManager = PushManager.getInstance();
    }

    /**
     * With a dialog, the load was user-triggered, so only the dialog is closed. Without one, the
     * pull-to-refresh indicator is ended. Either way loadMoreFinish receives isSuccess. onSuccess
     * fills it with its more-pages flag; the other paths pass true.
     */
    private void dismissLoading(BLProgressDialog progressDialog, boolean refresh, boolean isSuccess) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            if (isViewAttached()) {
                getMvpView().loadMoreFinish(false, isSuccess);
            }
        } else {
            if (isViewAttached()) {
                getMvpView().onRefreshComplete();
                getMvpView().loadMoreFinish(false, isSuccess);
            }
        }
    }

    public void setNotificationCenterItem(NotificationCenterListItem item) {
        this.notificationCenterListItem = item;
    }


    public void updateNotifications(final BLProgressDialog progressDialog, final boolean isRefresh) {
        if (mPushManager == null) {
            dismissLoading(progressDialog, isRefresh, true);
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }

        // A load-more reads the last loaded record id, so it relies on at least one earlier page
        // in items.
        if (isRefresh) {
            currentId = 0;
        } else {
            currentId = getLastItem(items).getRecordId();
        }

        DeviceMessageRequest request = new DeviceMessageRequest();

        request.setDid(notificationCenterListItem.getDid());
        request.setCurrentId(currentId);
        request.setCount(allCount);
        request.setReadMark(true);
        if (notificationCenterListItem.getType() == 1) {
            // 场景
            request.setTag("linkage");
        }
        // Without a current family the query is skipped, but the dialog shown above still has to
        // be dismissed.
        final String curFamilyID = BLFamilyCacheHelper.curtFamilyID();
        if (TextUtils.isEmpty(curFamilyID)) {
            dismissLoading(progressDialog, isRefresh, true);
            return;
        }
        mPushManager.queryDeviceMessage(Collections.singletonList(request), curFamilyID, new Callback<List<DeviceMessageResponse>>() {
            @Override
            public void onSuccess(List<DeviceMessageResponse> deviceMessageResponse) {
                // The view may have been detached while the request was in flight; in that case
                // every view call below is skipped.
                if (!isViewAttached()) {
                    return;
                }
                boolean next = true;
                if (deviceMessageResponse == null || deviceMessageResponse.isEmpty() || deviceMessageResponse.get(0) == null) {
                    dismissLoading(progressDialog, isRefresh, true);
                    return;
                }
                // Only the first response is read, matching the single request sent. This local
                // list shadows the field, hence the qualified references below.
                List<PushMessageRecord> items = deviceMessageResponse.get(0).getMessageRecordList();
                if (items == null || items.isEmpty()) {
                    // 空数据
                    next = false;
                } else {
                    if (items != null && items.size() < allCount) {
                        next = false;
                    }
                    // 适配请求请求后的数据
                    if (isRefresh) {
                        // The old list is cleared only once a refresh brings back records, so an
                        // empty refresh leaves the previous entries in place.
                        NotificationDeviceDetailPresenter.this.items.clear();
                    }
                    for (PushMessageRecord pushMessageRecord : items) {
                        NotificationListItem item = new NotificationListItem();
                        item.setNotificationContent(pushMessageRecord.getContent());

                        String itemTime = pushMessageRecord.getPushtime();
                        // Server times are shifted to the device time zone; an empty pushtime is
                        // stored unchanged.
                        if (!TextUtils.isEmpty(itemTime)) {
                            itemTime = PushTimeTransferUtil.transferDate(itemTime);
                        }
                        item.setTime(itemTime);
                        item.setRecordId(pushMessageRecord.getRecordid());

                        NotificationDeviceDetailPresenter.this.items.add(item);
                    }

                }
                dismissLoading(progressDialog, isRefresh, next);
                // The view is updated only when something has been loaded, so an empty first
                // result leaves it untouched.
                if (NotificationDeviceDetailPresenter.this.items.isEmpty()) {
                } else {
                    getMvpView().updateNotification(NotificationDeviceDetailPresenter.this.items);
                }
            }

            @Override
            public void onFail(List<DeviceMessageResponse> deviceMessageResponse) {
                if (!isViewAttached()) {
                    return;
                }
                dismissLoading(progressDialog, isRefresh, true);
                // Only a load-more shows the server message, which is taken from the first
                // response.
                if(!isRefresh)
                    getMvpView().loadMoreError(deviceMessageResponse.get(0).getMsg());
            }

            @Override
            public void onException(String s) {
                if (!isViewAttached()) {
                    return;
                }
                dismissLoading(progressDialog, isRefresh, true);
            }
        });

    }

    private NotificationListItem getLastItem(List<NotificationListItem> list) {
        return list.get(list.size() - 1);
    }

}
