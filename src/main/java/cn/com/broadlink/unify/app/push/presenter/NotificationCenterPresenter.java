/*
 * Turns one push-server query into the rows of the notification centre. updateNotificationInfo
 * collects the cached devices of the current family and asks for unread data about their ids plus
 * the family id. On success it splits the reply: the family id's entry becomes the single
 * automation row, entries for cached devices become device rows with name, icon and room, and any
 * other entry is dropped. The device rows are then sorted by push time, newest first, and passed
 * with the automation row to the view. finish runs on every outcome, before any view update.
 */
package cn.com.broadlink.unify.app.push.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.push.model.NotificationCenterListItem;
import cn.com.broadlink.unify.app.push.tools.PushTimeTransferUtil;
import cn.com.broadlink.unify.app.push.view.INotificationCenterView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.notification.impl.PushManager;
import cn.com.broadlink.unify.libs.notification.interfaces.Callback;
import cn.com.broadlink.unify.libs.notification.model.PushMessageRecord;
import cn.com.broadlink.unify.libs.notification.model.response.QueryUnreadMsgResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the notification centre of the current family: one row per device of the family that
 * has messages, newest first, and one row for the family's automation messages, which the push
 * server keeps under the family id.
 */
public class NotificationCenterPresenter extends IBasePresenter<INotificationCenterView> {

    public BLEndpointDataManager mEndpointDataManager;

    public BLRoomDataManager mRoomDataManager;

    public NotificationCenterPresenter(BLEndpointDataManager endpointDataManager, BLRoomDataManager roomDataManager) {
        mEndpointDataManager = endpointDataManager;
        mRoomDataManager = roomDataManager;
    }

    /**
     * Asks the push server for the newest message and unread count of each device and of the
     * automations. The dialog, if given, shows meanwhile; without one the pull-to-refresh ends.
     * A failed request leaves the list as it was.
     */
    public void updateNotificationInfo(final BLProgressDialog progressDialog) {
        // The family is read once and captured, so the reply is matched against the family that
        // was current when the request went out.
        final String familyId = BLFamilyCacheHelper.curtFamilyID();
        if (TextUtils.isEmpty(familyId)) {
            finish(progressDialog);
            if (isViewAttached()) {
                // With no family the view still gets an answer: no automation row and an empty
                // device list.
                getMvpView().updateNotificationInfo(null, new ArrayList<NotificationCenterListItem>());
            }
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }

        // The map lets entries in the reply be matched back to cached endpoints; a device outside
        // this family's cache gets no row.
        final Map<String, BLEndpointInfo> devices = new HashMap<>();
        List<String> dids = new ArrayList<>();
        for (BLEndpointInfo endpointInfo : mEndpointDataManager.endpointCacheList(familyId)) {
            devices.put(endpointInfo.getEndpointId(), endpointInfo);
            dids.add(endpointInfo.getEndpointId());
        }
        // Adding the family id makes the same request also return the automation messages.
        dids.add(familyId);

        PushManager.getInstance().queryUnreadMessageCount(dids, familyId, new Callback<QueryUnreadMsgResponse>() {
            @Override
            public void onFail(QueryUnreadMsgResponse response) {
                finish(progressDialog);
            }

            @Override
            public void onException(String msg) {
                finish(progressDialog);
            }

            @Override
            public void onSuccess(QueryUnreadMsgResponse response) {
                // This runs before the attach check, so the dialog is dismissed even after the
                // view has gone.
                finish(progressDialog);
                if (!isViewAttached()) {
                    return;
                }
                NotificationCenterListItem union = null;
                List<NotificationCenterListItem> items = new ArrayList<>();
                final Map<NotificationCenterListItem, String> pushTimes = new HashMap<>();
                if (response != null && response.getData() != null) {
                    for (QueryUnreadMsgResponse.UnreadMsgData data : response.getData()) {
                        // Entries without a newest message are skipped, which also keeps item from
                        // reading a null record.
                        if (data == null || data.getFirstinfo() == null) {
                            continue;
                        }
                        if (familyId.equals(data.getDid())) {
                            // A second entry under the family id would replace the first.
                            union = item(NotificationCenterListItem.TYPE_UNION, data);
                        } else if (devices.containsKey(data.getDid())) {
                            NotificationCenterListItem item = item(NotificationCenterListItem.TYPE_DEVICE, data);
                            BLEndpointInfo endpointInfo = devices.get(data.getDid());
                            item.setDeviceName(endpointInfo.getFriendlyName());
                            item.setIcon(endpointInfo.getIcon());
                            BLRoomInfo roomInfo = mRoomDataManager.roomInfo(endpointInfo.getRoomId());
                            item.setRoomName(roomInfo == null ? "" : roomInfo.getName());
                            items.add(item);
                            // The raw server time is kept aside for sorting because lastTime holds
                            // the converted text; a null time is stored as the empty string.
                            pushTimes.put(item, data.getFirstinfo().getPushtime() == null ? "" : data.getFirstinfo().getPushtime());
                        }
                    }
                }
                // The server's times ("yyyy-MM-dd HH:mm:ss") sort as text.
                Collections.sort(items, new Comparator<NotificationCenterListItem>() {
                    @Override
                    public int compare(NotificationCenterListItem a, NotificationCenterListItem b) {
                        // Comparing b to a puts the newest first. An empty time is smaller than
                        // any other string, so rows without a time end up last. Lookups work
                        // because the map is keyed by these same item objects.
                        return pushTimes.get(b).compareTo(pushTimes.get(a));
                    }
                });
                // union is null when the reply had no usable entry for the family.
                getMvpView().updateNotificationInfo(union, items);
            }
        });
    }

    private static NotificationCenterListItem item(int type, QueryUnreadMsgResponse.UnreadMsgData data) {
        PushMessageRecord record = data.getFirstinfo();
        NotificationCenterListItem item = new NotificationCenterListItem();
        item.setType(type);
        item.setDid(data.getDid());
        item.setUnreadCount(data.getNotqueried());
        item.setLastContent(record.getContent());
        String time = record.getPushtime();
        // An empty or null time is passed on unchanged, so transferDate only receives non-empty
        // text.
        item.setLastTime(TextUtils.isEmpty(time) ? time : PushTimeTransferUtil.transferDate(time));
        return item;
    }

    private void finish(BLProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (isViewAttached()) {
            // The view hears this whether or not a dialog was given.
            getMvpView().onRefreshComplete();
        }
    }
}
